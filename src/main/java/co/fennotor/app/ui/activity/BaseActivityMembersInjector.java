package co.fennotor.app.ui.activity;

import android.support.v7.a.d_2;

import co.fennotor.app.PreferenceStore;

/**
 * Fills BaseActivity's eventBus and userSession after the base injector has run.
 */
public final class BaseActivityMembersInjector implements a.a_2<BaseActivity> {
  private final a.a_2<d_2> baseInjector;
  private final c.a.a_2<b.a.a.c_2> eventBusProvider;
  private final c.a.a_2<PreferenceStore> sessionProvider;

  public BaseActivityMembersInjector(
      a.a_2<d_2> baseInjector,
      c.a.a_2<b.a.a.c_2> eventBusProvider,
      c.a.a_2<PreferenceStore> sessionProvider) {
    // These asserts only run with assertions enabled, so null providers otherwise pass through
    // unchecked.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void a(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.a(instance);
    // Providers are asked anew on every injection call.
    instance.eventBus = eventBusProvider.b();
    instance.userSession = sessionProvider.b();
  }

  public static a.a_2<BaseActivity> create(
      a.a_2<d_2> baseInjector,
      c.a.a_2<b.a.a.c_2> eventBusProvider,
      c.a.a_2<PreferenceStore> sessionProvider) {
    return new BaseActivityMembersInjector(baseInjector, eventBusProvider, sessionProvider);
  }
}
