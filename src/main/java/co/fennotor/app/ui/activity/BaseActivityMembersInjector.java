/*
 * Fills the injected fields of a BaseActivity by first running the injector for its
 * AppCompatActivity superclass and then assigning eventBus and userSession from their providers.
 * The static create method builds the same injector as the constructor.
 */
package co.fennotor.app.ui.activity;

import android.support.v7.app.AppCompatActivity;

import co.fennotor.app.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;
import de.greenrobot.event.EventBus;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final MembersInjector<AppCompatActivity> baseInjector;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<PreferenceStore> sessionProvider;

  public BaseActivityMembersInjector(
      MembersInjector<AppCompatActivity> baseInjector,
      Provider<EventBus> eventBusProvider,
      Provider<PreferenceStore> sessionProvider) {
    // These asserts only run when JVM assertions are enabled, so without them a null argument is
    // stored as is.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, and this class's own two fields are assigned after
    // them.
    baseInjector.injectMembers(instance);
    // Each providers' get() is called on every injectMembers, so what instance is returned depends
    // on the provider's scope.
    instance.eventBus = eventBusProvider.get();
    instance.userSession = sessionProvider.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<AppCompatActivity> baseInjector,
      Provider<EventBus> eventBusProvider,
      Provider<PreferenceStore> sessionProvider) {
    return new BaseActivityMembersInjector(baseInjector, eventBusProvider, sessionProvider);
  }
}
