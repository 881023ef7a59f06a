/*
 * Bridges AppModule.provideImageUploader into the dependency graph, passing it the Context taken
 * from contextProvider when get() runs. The module call is the only work done: its result is
 * returned unchanged, and if it is null get() throws NullPointerException instead of returning.
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.ImageUploader;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider for ImageUploader via provideImageUploader. Every get() call constructs a new
 * ImageUploader from the context provider.
 */
public final class ImageUploaderFactory implements Factory<ImageUploader> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ImageUploaderFactory(AppModule module, Provider<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageUploader get() {
    ImageUploader provided = module.provideImageUploader(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns the factory typed as Factory<ImageUploader>, which is all callers need.
   */
  public static Factory<ImageUploader> create(AppModule module, Provider<Context> contextProvider) {
    return new ImageUploaderFactory(module, contextProvider);
  }
}
