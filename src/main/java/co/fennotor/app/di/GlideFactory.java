package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;

import com.bumptech.glide.RequestManager;

/**
 * Provider for RequestManager. Each b() call rebuilds the image client and registers it with Glide
 * again, replacing the earlier loader.
 */
public final class GlideFactory implements a.a.a_2<RequestManager> {
  private final AppModule module;
  private final c.a.a_2<FennotorApplication> applicationProvider;
  private final c.a.a_2<PreferenceStore> sessionProvider;

  /**
   * sessionProvider supplies the PreferenceStore whose login state decides the Authorization
   * header on image requests.
   */
  public GlideFactory(AppModule module, c.a.a_2<FennotorApplication> applicationProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public RequestManager b() {
    RequestManager provided = module.provideGlide(applicationProvider.b(), sessionProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<RequestManager> create(AppModule module, c.a.a_2<FennotorApplication> applicationProvider, c.a.a_2<PreferenceStore> sessionProvider) {
    return new GlideFactory(module, applicationProvider, sessionProvider);
  }
}
