package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;

import okhttp3.OkHttpClient;

/**
 * Provider for the shared OkHttpClient. Each b() call builds a new client with its own
 * interceptor.
 */
public final class OkHttpClientFactory implements a.a.a_2<OkHttpClient> {
  private final AppModule module;
  private final c.a.a_2<FennotorApplication> applicationProvider;
  private final c.a.a_2<PreferenceStore> sessionProvider;

  /**
   * sessionProvider supplies the PreferenceStore the interceptor reads on every request, not just
   * once at build time.
   */
  public OkHttpClientFactory(AppModule module, c.a.a_2<FennotorApplication> applicationProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient b() {
    // The application provider is queried first, then the store, on every call.
    OkHttpClient provided = module.provideOkHttpClient(applicationProvider.b(), sessionProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<OkHttpClient> create(AppModule module, c.a.a_2<FennotorApplication> applicationProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    return new OkHttpClientFactory(module, applicationProvider, sessionProvider);
  }
}
