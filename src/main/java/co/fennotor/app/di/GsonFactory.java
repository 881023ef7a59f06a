package co.fennotor.app.di;

import com.google.gson.Gson;

/**
 * Needs nothing but the module. Each b() call builds a new Gson with the same date pattern.
 */
public final class GsonFactory implements a.a.a_2<Gson> {
  private final AppModule module;

  public GsonFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson b() {
    Gson provided = module.provideGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<Gson> create(AppModule module) {
    return new GsonFactory(module);
  }
}
