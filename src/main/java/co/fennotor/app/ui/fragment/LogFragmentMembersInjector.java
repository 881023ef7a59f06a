package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.LocationTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a LogFragment: inherited BaseFragment fields first, then locationTracker from its provider.
 */
public final class LogFragmentMembersInjector implements MembersInjector<LogFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<LocationTracker> apiProvider;

  public LogFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector, Provider<LocationTracker> apiProvider) {
    // Asserts only run when assertions are enabled; a null provider otherwise fails inside
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(LogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field.
    parentInjector.injectMembers(instance);
    instance.locationTracker = apiProvider.get();
  }

  public static MembersInjector<LogFragment> create(
      MembersInjector<BaseFragment> parentInjector, Provider<LocationTracker> apiProvider) {
    return new LogFragmentMembersInjector(parentInjector, apiProvider);
  }
}
