package co.fennotor.app.di;

import co.fennotor.app.net.FennotorApi;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Provider for FennotorApi. Each b() call runs provideFennotorApi again, building a new Retrofit
 * instance and service.
 */
public final class FennotorApiFactory implements a.a.a_2<FennotorApi> {
  private final AppModule module;
  private final c.a.a_2<Gson> gsonProvider;
  private final c.a.a_2<OkHttpClient> clientProvider;

  public FennotorApiFactory(AppModule module, c.a.a_2<Gson> gsonProvider, c.a.a_2<OkHttpClient> clientProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later in b().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public FennotorApi b() {
    FennotorApi provided = module.provideFennotorApi(gsonProvider.b(), clientProvider.b());
    // A null from the module becomes an immediate exception instead of reaching callers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<FennotorApi> create(AppModule module, c.a.a_2<Gson> gsonProvider, c.a.a_2<OkHttpClient> clientProvider) {
    return new FennotorApiFactory(module, gsonProvider, clientProvider);
  }
}
