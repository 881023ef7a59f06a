package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.ReferralManager;

/**
 * Provider for ReferralManager via provideMediaStore. Every b() call constructs a new
 * ReferralManager from the context provider.
 */
public final class MediaStoreFactory implements a.a.a_2<ReferralManager> {
  private final AppModule module;
  private final c.a.a_2<Context> contextProvider;

  public MediaStoreFactory(AppModule module, c.a.a_2<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferralManager b() {
    ReferralManager provided = module.provideMediaStore(contextProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<ReferralManager> create(AppModule module, c.a.a_2<Context> contextProvider) {
    return new MediaStoreFactory(module, contextProvider);
  }
}
