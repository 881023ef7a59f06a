package co.fennotor.app.ui.activity;

import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.ui.BadgeCounter;

/**
 * Injects MainActivity's five services after the NavigationActivity injector has filled the
 * inherited fields.
 */
public final class MainActivityMembersInjector implements a.a_2<MainActivity> {
  private final a.a_2<NavigationActivity> superInjector;
  private final c.a.a_2<FirebaseChatClient> loaderProvider;
  private final c.a.a_2<BadgeCounter> cacheProvider;
  private final c.a.a_2<FennotorApi> apiProvider;
  private final c.a.a_2<FacebookApi> accountProvider;
  private final c.a.a_2<LocationTracker> pushProvider;

  public MainActivityMembersInjector(
      a.a_2<NavigationActivity> superInjector,
      c.a.a_2<FirebaseChatClient> loaderProvider,
      c.a.a_2<BadgeCounter> cacheProvider,
      c.a.a_2<FennotorApi> apiProvider,
      c.a.a_2<FacebookApi> accountProvider,
      c.a.a_2<LocationTracker> pushProvider) {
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
  public void a(MainActivity instance) {
    // A null activity is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This must run first so the base fields are set before the services.
    superInjector.a(instance);
    instance.loader = loaderProvider.b();
    instance.cacheManager = cacheProvider.b();
    instance.apiService = apiProvider.b();
    instance.accountManager = accountProvider.b();
    instance.pushService = pushProvider.b();
  }

  public static a.a_2<MainActivity> create(
      a.a_2<NavigationActivity> superInjector,
      c.a.a_2<FirebaseChatClient> loaderProvider,
      c.a.a_2<BadgeCounter> cacheProvider,
      c.a.a_2<FennotorApi> apiProvider,
      c.a.a_2<FacebookApi> accountProvider,
      c.a.a_2<LocationTracker> pushProvider) {
    return new MainActivityMembersInjector(
        superInjector, loaderProvider, cacheProvider, apiProvider, accountProvider, pushProvider);
  }
}
