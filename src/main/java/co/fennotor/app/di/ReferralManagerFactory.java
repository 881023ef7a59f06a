/*
 * Bridges AppModule.provideReferralManager into the dependency graph. get() reads a Context from
 * contextProvider, calls the module with it and returns the ReferralManager, throwing
 * NullPointerException when the module yields null. The factory holds nothing beyond its two final
 * references, so repeated get() calls differ only in what the module and provider return.
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.ReferralManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for ReferralManager via provideReferralManager. Every get() call constructs a new
 * ReferralManager from the context provider.
 */
public final class ReferralManagerFactory implements Factory<ReferralManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ReferralManagerFactory(AppModule module, Provider<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferralManager get() {
    ReferralManager provided = module.provideReferralManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory on every call; it does not reuse instances.
   */
  public static Factory<ReferralManager> create(AppModule module, Provider<Context> contextProvider) {
    return new ReferralManagerFactory(module, contextProvider);
  }
}
