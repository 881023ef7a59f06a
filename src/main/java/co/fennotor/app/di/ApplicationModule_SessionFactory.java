/*
 * Supplies a PreferenceStore: get() takes the Context from contextProvider and passes it to
 * ApplicationModule.session, which constructs a new PreferenceStore each time, so two get() calls
 * give two separate store objects. A null result becomes NullPointerException; create() wraps the
 * constructor for callers that hold only the module and provider.
 */
package co.fennotor.app.di;

import android.content.Context;
import co.fennotor.app.PreferenceStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for PreferenceStore via session.
 */
public final class ApplicationModule_SessionFactory implements Factory<PreferenceStore> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_SessionFactory(ApplicationModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    PreferenceStore provided = module.session(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferenceStore> create(ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_SessionFactory(module, contextProvider);
  }
}
