/*
 * Supplies the OkHttpClient used by the Retrofit services by passing the application and the
 * preference store to AppModule.provideOkHttpClient. It throws NullPointerException if that method
 * returns null.
 */
package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;

import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for the shared OkHttpClient. Each get() call builds a new client with its own
 * interceptor.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppModule module;
  private final Provider<FennotorApplication> applicationProvider;
  private final Provider<PreferenceStore> sessionProvider;

  /**
   * When assertions are disabled, a null provider passes through here and only fails later, in
   * get().
   */
  public OkHttpClientFactory(AppModule module, Provider<FennotorApplication> applicationProvider, Provider<PreferenceStore> sessionProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The application is fetched on every call because its user agent is fixed into each client as
    // that client is built.
    OkHttpClient provided = module.provideOkHttpClient(applicationProvider.get(), sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(AppModule module, Provider<FennotorApplication> applicationProvider, Provider<PreferenceStore> sessionProvider) {
    return new OkHttpClientFactory(module, applicationProvider, sessionProvider);
  }
}
