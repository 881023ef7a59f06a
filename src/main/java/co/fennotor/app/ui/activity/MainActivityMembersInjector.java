/*
 * Fills MainActivity's injected fields by first running the NavigationActivity members injector
 * and then assigning the chat client, badge counter, API service, Facebook API and location
 * tracker from their providers. The instance passed in must not be null. Because the superclass
 * fields are injected first, a subclass assignment never gets overwritten by them. The static
 * create method returns the same injector the constructor builds.
 */
package co.fennotor.app.ui.activity;

import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.ui.BadgeCounter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<NavigationActivity> superInjector;
  private final Provider<FirebaseChatClient> chatClientProvider;
  private final Provider<BadgeCounter> badgeCounterProvider;
  private final Provider<FennotorApi> apiProvider;
  private final Provider<FacebookApi> facebookApiProvider;
  private final Provider<LocationTracker> locationTrackerProvider;

  public MainActivityMembersInjector(
      MembersInjector<NavigationActivity> superInjector,
      Provider<FirebaseChatClient> chatClientProvider,
      Provider<BadgeCounter> badgeCounterProvider,
      Provider<FennotorApi> apiProvider,
      Provider<FacebookApi> facebookApiProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    // These asserts only run when JVM assertions are enabled, and otherwise a null provider is
    // kept until injectMembers calls it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert chatClientProvider != null;
    this.chatClientProvider = chatClientProvider;
    assert badgeCounterProvider != null;
    this.badgeCounterProvider = badgeCounterProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert facebookApiProvider != null;
    this.facebookApiProvider = facebookApiProvider;
    assert locationTrackerProvider != null;
    this.locationTrackerProvider = locationTrackerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any provider is called, so no instance is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injection runs first, so the fields it owns are filled before this class's
    // five fields.
    superInjector.injectMembers(instance);
    // Each field takes a fresh get() on every injection, and whether that is a shared instance
    // depends on the provider's scope.
    instance.chatClient = chatClientProvider.get();
    instance.badgeCounter = badgeCounterProvider.get();
    instance.apiService = apiProvider.get();
    instance.facebookApi = facebookApiProvider.get();
    instance.locationTracker = locationTrackerProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<NavigationActivity> superInjector,
      Provider<FirebaseChatClient> chatClientProvider,
      Provider<BadgeCounter> badgeCounterProvider,
      Provider<FennotorApi> apiProvider,
      Provider<FacebookApi> facebookApiProvider,
      Provider<LocationTracker> locationTrackerProvider) {
    // The arguments are forwarded unchanged in constructor order.
    return new MainActivityMembersInjector(
        superInjector, chatClientProvider, badgeCounterProvider, apiProvider, facebookApiProvider, locationTrackerProvider);
  }
}
