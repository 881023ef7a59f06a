package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.PreferenceStore;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;

/**
 * Provider for LocationTracker via provideFennotorRepository. It needs a context, the FennotorApi
 * service and the PreferenceStore.
 */
public final class FennotorRepositoryFactory implements a.a.a_2<LocationTracker> {
  private final AppModule module;
  private final c.a.a_2<Context> contextProvider;
  private final c.a.a_2<FennotorApi> apiProvider;
  private final c.a.a_2<PreferenceStore> sessionProvider;

  /**
   * Asserts are skipped unless enabled. A null provider would then only fail when b() is first
   * called.
   */
  public FennotorRepositoryFactory(AppModule module, c.a.a_2<Context> contextProvider, c.a.a_2<FennotorApi> apiProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public LocationTracker b() {
    // The three providers are queried in argument order on every call. A new LocationTracker
    // results each time.
    LocationTracker provided = module.provideFennotorRepository(contextProvider.b(), apiProvider.b(), sessionProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<LocationTracker> create(AppModule module, c.a.a_2<Context> contextProvider, c.a.a_2<FennotorApi> apiProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    return new FennotorRepositoryFactory(module, contextProvider, apiProvider, sessionProvider);
  }
}
