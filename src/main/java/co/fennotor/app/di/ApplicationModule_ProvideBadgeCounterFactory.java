/*
 * Builds a BadgeCounter for the dependency graph from three other bindings. get() pulls a Context,
 * an EventBus and a FennotorApi from their providers, in that order, and hands them to
 * ApplicationModule.provideBadgeCounter, which constructs a new BadgeCounter with them. Nothing is
 * cached here, so every get() yields a new counter, and a null result is turned into
 * NullPointerException.
 */
package co.fennotor.app.di;

import android.content.Context;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.ui.BadgeCounter;
import de.greenrobot.event.EventBus;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for BadgeCounter via provideBadgeCounter.
 */
public final class ApplicationModule_ProvideBadgeCounterFactory implements Factory<BadgeCounter> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<FennotorApi> apiProvider;

  /**
   * The assert checks run only when assertions are enabled; otherwise a null provider is stored
   * and fails on the first get().
   */
  public ApplicationModule_ProvideBadgeCounterFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<FennotorApi> apiProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BadgeCounter get() {
    BadgeCounter provided = module.provideBadgeCounter(contextProvider.get(), eventBusProvider.get(), apiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BadgeCounter> create(ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider, Provider<FennotorApi> apiProvider) {
    return new ApplicationModule_ProvideBadgeCounterFactory(module, contextProvider, eventBusProvider, apiProvider);
  }
}
