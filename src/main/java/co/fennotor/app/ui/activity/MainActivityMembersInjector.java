package co.fennotor.app.ui.activity;

import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.ui.BadgeCounter;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects MainActivity's five services after the NavigationActivity injector has filled the
 * inherited fields.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<NavigationActivity> superInjector;
  private final Provider<FirebaseChatClient> loaderProvider;
  private final Provider<BadgeCounter> cacheProvider;
  private final Provider<FennotorApi> apiProvider;
  private final Provider<FacebookApi> accountProvider;
  private final Provider<LocationTracker> pushProvider;

  public MainActivityMembersInjector(
      MembersInjector<NavigationActivity> superInjector,
      Provider<FirebaseChatClient> loaderProvider,
      Provider<BadgeCounter> cacheProvider,
      Provider<FennotorApi> apiProvider,
      Provider<FacebookApi> accountProvider,
      Provider<LocationTracker> pushProvider) {
    // These asserts only run with assertions enabled, so a null provider is otherwise caught only
    // when first used.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert loaderProvider != null;
    this.loaderProvider = loaderProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert pushProvider != null;
    this.pushProvider = pushProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This must run first so the base fields are set before the services.
    superInjector.injectMembers(instance);
    instance.chatClient = loaderProvider.get();
    instance.badgeCounter = cacheProvider.get();
    instance.apiService = apiProvider.get();
    instance.facebookApi = accountProvider.get();
    instance.locationTracker = pushProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<NavigationActivity> superInjector,
      Provider<FirebaseChatClient> loaderProvider,
      Provider<BadgeCounter> cacheProvider,
      Provider<FennotorApi> apiProvider,
      Provider<FacebookApi> accountProvider,
      Provider<LocationTracker> pushProvider) {
    return new MainActivityMembersInjector(
        superInjector, loaderProvider, cacheProvider, apiProvider, accountProvider, pushProvider);
  }
}
