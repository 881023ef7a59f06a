/*
 * Dagger members injector for LogFragment, built by create from the BaseFragment injector and a
 * LocationTracker provider. injectMembers runs the parent injector on the same instance and then
 * sets locationTracker, so the BaseFragment fields are in place first.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.LocationTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a LogFragment: inherited BaseFragment fields first, then locationTracker from its provider.
 */
public final class LogFragmentMembersInjector implements MembersInjector<LogFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<LocationTracker> locationTrackerProvider;

  public LogFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector, Provider<LocationTracker> locationTrackerProvider) {
    // These asserts check anything only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert locationTrackerProvider != null;
    this.locationTrackerProvider = locationTrackerProvider;
  }

  @Override
  public void injectMembers(LogFragment instance) {
    // A null target is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.locationTracker = locationTrackerProvider.get();
  }

  public static MembersInjector<LogFragment> create(
      MembersInjector<BaseFragment> parentInjector, Provider<LocationTracker> locationTrackerProvider) {
    return new LogFragmentMembersInjector(parentInjector, locationTrackerProvider);
  }
}
