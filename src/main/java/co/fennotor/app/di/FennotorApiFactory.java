package co.fennotor.app.di;

import co.fennotor.app.net.FennotorApi;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for FennotorApi. Each get() call runs provideFennotorApi again, building a new Retrofit
 * instance and service.
 */
public final class FennotorApiFactory implements Factory<FennotorApi> {
  private final AppModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> clientProvider;

  public FennotorApiFactory(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later in get().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public FennotorApi get() {
    FennotorApi provided = module.provideFennotorApi(gsonProvider.get(), clientProvider.get());
    // A null from the module becomes an immediate exception instead of reaching callers.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FennotorApi> create(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new FennotorApiFactory(module, gsonProvider, clientProvider);
  }
}
