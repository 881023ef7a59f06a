/*
 * Builds an InstabugHelper on demand for the dependency graph. get() takes a Context from
 * contextProvider, passes it to AppModule.provideInstabugHelper and returns the result, throwing
 * NullPointerException if the module hands back null. Nothing is cached, so each get() repeats the
 * module call; create() is a static shortcut for the constructor.
 */
package co.fennotor.app.di;

import android.content.Context;
import co.fennotor.app.net.InstabugHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for InstabugHelper via provideInstabugHelper.
 */
public final class AppModule_ProvideInstabugHelperFactory implements Factory<InstabugHelper> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProvideInstabugHelperFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InstabugHelper get() {
    InstabugHelper provided = module.provideInstabugHelper(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InstabugHelper> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideInstabugHelperFactory(module, contextProvider);
  }
}
