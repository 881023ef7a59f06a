package co.fennotor.app.di;

import co.fennotor.app.net.InstagramApi;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Provider for InstagramApi. Each b() call builds a new Retrofit instance around whatever client
 * clientProvider returns at that moment.
 */
public final class InstagramApiFactory implements a.a.a_2<InstagramApi> {
  private final AppModule module;
  private final c.a.a_2<Gson> gsonProvider;
  private final c.a.a_2<OkHttpClient> clientProvider;

  /**
   * Asserts are skipped unless enabled, so null providers are not rejected here.
   */
  public InstagramApiFactory(AppModule module, c.a.a_2<Gson> gsonProvider, c.a.a_2<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public InstagramApi b() {
    InstagramApi provided = module.provideInstagramApi(gsonProvider.b(), clientProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<InstagramApi> create(AppModule module, c.a.a_2<Gson> gsonProvider, c.a.a_2<OkHttpClient> clientProvider) {
    return new InstagramApiFactory(module, gsonProvider, clientProvider);
  }
}
