/*
 * Dagger members injector for HotspotFragment. The component builds it with create, passing the
 * LocationFragment injector and one provider per field. injectMembers runs the parent injector on
 * the same instance and then assigns one get() result to each field, so HotspotFragment's own
 * fields are set after the fields it inherits.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.LocationTracker;
import com.google.gson.Gson;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a HotspotFragment: inherited LocationFragment fields first, then gson and locationTracker from
 * their providers.
 */
public final class HotspotFragmentMembersInjector implements MembersInjector<HotspotFragment> {
  private final MembersInjector<LocationFragment> parentInjector;
  private final Provider<Gson> gsonProvider;
  private final Provider<LocationTracker> locationTrackerProvider;

  public HotspotFragmentMembersInjector(
      MembersInjector<LocationFragment> parentInjector,
      Provider<Gson> gsonProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    // These asserts check anything only when Java assertions are enabled at run time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert locationTrackerProvider != null;
    this.locationTrackerProvider = locationTrackerProvider;
  }

  @Override
  public void injectMembers(HotspotFragment instance) {
    // A null instance fails here with a message, before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get() is called once per injection, so whether two fragments share one Gson depends on how
    // the provider is scoped.
    instance.gson = gsonProvider.get();
    instance.locationTracker = locationTrackerProvider.get();
  }

  public static MembersInjector<HotspotFragment> create(
      MembersInjector<LocationFragment> parentInjector,
      Provider<Gson> gsonProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    return new HotspotFragmentMembersInjector(parentInjector, gsonProvider, locationTrackerProvider);
  }
}
