/*
 * Bridges AppModule.provideFacebookApi into the dependency graph. The Context comes from
 * contextProvider at get() time, not at construction, so the factory can be created before any
 * Context is requested.
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.FacebookApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for FacebookApi via provideFacebookApi. Every get() call constructs a new
 * FacebookApi from the context provider.
 */
public final class FacebookApiFactory implements Factory<FacebookApi> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public FacebookApiFactory(AppModule module, Provider<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookApi get() {
    // A null from the module is rejected here rather than handed to injected fields.
    FacebookApi provided = module.provideFacebookApi(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FacebookApi> create(AppModule module, Provider<Context> contextProvider) {
    return new FacebookApiFactory(module, contextProvider);
  }
}
