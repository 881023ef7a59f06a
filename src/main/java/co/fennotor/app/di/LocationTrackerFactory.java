/*
 * Bridges AppModule.provideLocationTracker into the dependency graph. It stores the module and
 * three providers (Context, FennotorApi, PreferenceStore) and touches them only in get(), which
 * feeds their current values to the module and returns the LocationTracker it builds. If
 * sessionProvider is an unscoped ApplicationModule_SessionFactory, each tracker receives its own
 * PreferenceStore instance, because ApplicationModule.session builds a new one per call.
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.PreferenceStore;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for LocationTracker via provideLocationTracker. It needs a context, the FennotorApi
 * service and the PreferenceStore.
 */
public final class LocationTrackerFactory implements Factory<LocationTracker> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<FennotorApi> apiProvider;
  private final Provider<PreferenceStore> sessionProvider;

  /**
   * Asserts are skipped unless enabled. A null provider would then only fail when get() is first
   * called.
   */
  public LocationTrackerFactory(AppModule module, Provider<Context> contextProvider, Provider<FennotorApi> apiProvider, Provider<PreferenceStore> sessionProvider) {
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
  public LocationTracker get() {
    // The three providers are queried in argument order on every call. A new LocationTracker
    // results each time.
    LocationTracker provided = module.provideLocationTracker(contextProvider.get(), apiProvider.get(), sessionProvider.get());
    // A null LocationTracker is refused here, so consumers can assume a non-null instance.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Plain wrapper around the constructor, with the arguments in the same order.
   */
  public static Factory<LocationTracker> create(AppModule module, Provider<Context> contextProvider, Provider<FennotorApi> apiProvider, Provider<PreferenceStore> sessionProvider) {
    return new LocationTrackerFactory(module, contextProvider, apiProvider, sessionProvider);
  }
}
