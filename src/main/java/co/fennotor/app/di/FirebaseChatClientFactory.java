/*
 * Bridges AppModule.provideFirebaseChatClient into the dependency graph, with an EventBus as its
 * only input. The bus is requested lazily inside get(), and the module's result is checked for
 * null before return, so a consumer never receives a null FirebaseChatClient from this factory.
 */
package co.fennotor.app.di;

import co.fennotor.app.net.FirebaseChatClient;
import dagger.internal.Factory;
import javax.inject.Provider;
import de.greenrobot.event.EventBus;

/**
 * Provider for FirebaseChatClient via provideFirebaseChatClient. Each get() call fetches a fresh
 * argument from eventBusProvider and builds a new client.
 */
public final class FirebaseChatClientFactory implements Factory<FirebaseChatClient> {
  private final AppModule module;
  private final Provider<EventBus> eventBusProvider;

  /**
   * Its null checks are asserts, skipped unless assertions are enabled.
   */
  public FirebaseChatClientFactory(AppModule module, Provider<EventBus> eventBusProvider) {
    assert module != null;
    this.module = module;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public FirebaseChatClient get() {
    FirebaseChatClient provided = module.provideFirebaseChatClient(eventBusProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point equivalent to the constructor; it takes the module and provider as they
   * are, with the same assert-only checks.
   */
  public static Factory<FirebaseChatClient> create(AppModule module, Provider<EventBus> eventBusProvider) {
    return new FirebaseChatClientFactory(module, eventBusProvider);
  }
}
