package co.fennotor.app.di;

import co.fennotor.app.net.FirebaseChatClient;

/**
 * Provider for FirebaseChatClient via providePhotoRepository. Each b() call fetches a fresh
 * argument from requestProvider and builds a new client.
 */
public final class PhotoRepositoryFactory implements a.a.a_2<FirebaseChatClient> {
  private final AppModule module;
  private final c.a.a_2<b.a.a.c_2> requestProvider;

  /**
   * Skipped unless assertions are enabled.
   */
  public PhotoRepositoryFactory(AppModule module, c.a.a_2<b.a.a.c_2> requestProvider) {
    assert module != null;
    this.module = module;
    assert requestProvider != null;
    this.requestProvider = requestProvider;
  }

  @Override
  public FirebaseChatClient b() {
    FirebaseChatClient provided = module.providePhotoRepository(requestProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<FirebaseChatClient> create(AppModule module, c.a.a_2<b.a.a.c_2> requestProvider) {
    return new PhotoRepositoryFactory(module, requestProvider);
  }
}
