/*
 * Supplies InstagramApi by passing the current Gson and OkHttpClient from its providers to
 * AppModule.provideInstagramApi. It throws NullPointerException if that method returns null.
 */
package co.fennotor.app.di;

import co.fennotor.app.net.InstagramApi;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for InstagramApi. Each get() call builds a new Retrofit instance around whatever client
 * clientProvider returns at that moment.
 */
public final class InstagramApiFactory implements Factory<InstagramApi> {
  private final AppModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<OkHttpClient> clientProvider;

  /**
   * The asserts check for null providers only when assertions are enabled.
   */
  public InstagramApiFactory(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public InstagramApi get() {
    // Because the client is fetched from its provider on every call, the service uses the shared
    // auth interceptor and therefore sends User-Agent and Accept headers.
    InstagramApi provided = module.provideInstagramApi(gsonProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InstagramApi> create(AppModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new InstagramApiFactory(module, gsonProvider, clientProvider);
  }
}
