package co.fennotor.app.di;

import co.fennotor.app.net.FirebaseChatClient;
import dagger.internal.Factory;
import javax.inject.Provider;
import de.greenrobot.event.EventBus;

/**
 * Provider for FirebaseChatClient via providePhotoRepository. Each get() call fetches a fresh
 * argument from requestProvider and builds a new client.
 */
public final class PhotoRepositoryFactory implements Factory<FirebaseChatClient> {
  private final AppModule module;
  private final Provider<EventBus> requestProvider;

  /**
   * Skipped unless assertions are enabled.
   */
  public PhotoRepositoryFactory(AppModule module, Provider<EventBus> requestProvider) {
    assert module != null;
    this.module = module;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public FirebaseChatClient get() {
    FirebaseChatClient provided = module.providePhotoRepository(requestProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FirebaseChatClient> create(AppModule module, Provider<EventBus> requestProvider) {
    return new PhotoRepositoryFactory(module, requestProvider);
  }
}
