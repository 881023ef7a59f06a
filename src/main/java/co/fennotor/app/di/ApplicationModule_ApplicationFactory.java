/*
 * Supplies the FennotorApplication held by ApplicationModule. get() returns module.application()
 * and throws NullPointerException if it is null, which happens only when the module was
 * constructed with null; create() just calls the constructor.
 */
package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import dagger.internal.Factory;

/**
 * Provider for FennotorApplication via application.
 */
public final class ApplicationModule_ApplicationFactory implements Factory<FennotorApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FennotorApplication get() {
    FennotorApplication provided = module.application();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FennotorApplication> create(ApplicationModule module) {
    return new ApplicationModule_ApplicationFactory(module);
  }
}
