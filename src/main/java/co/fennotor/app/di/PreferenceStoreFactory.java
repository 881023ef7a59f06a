package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.ImageUploader;

/**
 * Provider for ImageUploader via providePreferenceStore. Every b() call constructs a new
 * ImageUploader from the context provider.
 */
public final class PreferenceStoreFactory implements a.a.a_2<ImageUploader> {
  private final AppModule module;
  private final c.a.a_2<Context> contextProvider;

  public PreferenceStoreFactory(AppModule module, c.a.a_2<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageUploader b() {
    ImageUploader provided = module.providePreferenceStore(contextProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<ImageUploader> create(AppModule module, c.a.a_2<Context> contextProvider) {
    return new PreferenceStoreFactory(module, contextProvider);
  }
}
