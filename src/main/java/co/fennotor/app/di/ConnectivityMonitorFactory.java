package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.net.FacebookApi;

/**
 * Provider for FacebookApi via provideConnectivityMonitor. Every b() call constructs a new
 * FacebookApi from the context provider.
 */
public final class ConnectivityMonitorFactory implements a.a.a_2<FacebookApi> {
  private final AppModule module;
  private final c.a.a_2<Context> contextProvider;

  public ConnectivityMonitorFactory(AppModule module, c.a.a_2<Context> contextProvider) {
    // Skipped unless assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacebookApi b() {
    FacebookApi provided = module.provideConnectivityMonitor(contextProvider.b());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a.a.a_2<FacebookApi> create(AppModule module, c.a.a_2<Context> contextProvider) {
    return new ConnectivityMonitorFactory(module, contextProvider);
  }
}
