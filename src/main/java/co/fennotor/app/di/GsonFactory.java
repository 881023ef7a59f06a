package co.fennotor.app.di;

import com.google.gson.Gson;
import dagger.internal.Factory;

/**
 * Needs nothing but the module. Each get() call builds a new Gson with the same date pattern.
 */
public final class GsonFactory implements Factory<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(AppModule module) {
    return new GsonFactory(module);
  }
}
