/*
 * Supplies a RequestManager by passing the application and the preference store from its two
 * providers to AppModule.provideGlide. It throws NullPointerException if that method returns null.
 */
package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;

import com.bumptech.glide.RequestManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for RequestManager. Each get() call rebuilds the image client and registers it with Glide
 * again, replacing the earlier loader.
 */
public final class GlideFactory implements Factory<RequestManager> {
  private final AppModule module;
  private final Provider<FennotorApplication> applicationProvider;
  private final Provider<PreferenceStore> sessionProvider;

  /**
   * The constructor only stores its arguments. Nothing is built until get() is called.
   */
  public GlideFactory(AppModule module, Provider<FennotorApplication> applicationProvider, Provider<PreferenceStore> sessionProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public RequestManager get() {
    // Java evaluates arguments left to right, so the application provider is called before the
    // preference store provider on each call.
    RequestManager provided = module.provideGlide(applicationProvider.get(), sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The static create method does the same thing as the constructor, for callers that only hold
   * the Factory type.
   */
  public static Factory<RequestManager> create(AppModule module, Provider<FennotorApplication> applicationProvider, Provider<PreferenceStore> sessionProvider) {
    return new GlideFactory(module, applicationProvider, sessionProvider);
  }
}
