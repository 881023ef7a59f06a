package co.fennotor.app;

import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.net.ReferralManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FennotorApplicationMembersInjector implements MembersInjector<FennotorApplication> {
  private final MembersInjector<android.app.Application> applicationProvider;
  private final Provider<LocationTracker> apiClientProvider;
  private final Provider<ReferralManager> realtimeClientProvider;
  private final Provider<InstabugHelper> syncManagerProvider;

  public FennotorApplicationMembersInjector(MembersInjector<android.app.Application> applicationProvider, Provider<LocationTracker> apiClientProvider, Provider<ReferralManager> realtimeClientProvider, Provider<InstabugHelper> syncManagerProvider) {  
    // These checks only run when assertions are enabled. Otherwise a null provider fails later, at
    // injection time.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;  
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;  
    assert realtimeClientProvider != null;
    this.realtimeClientProvider = realtimeClientProvider;  
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;  
  }

  @Override
  public void injectMembers(FennotorApplication instance) {  
    // Fails fast instead of part-way through assigning fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Application members are injected first, then the three fields. Each Provider.get() is called
    // once per injection.
    applicationProvider.injectMembers(instance);    instance.apiClient = apiClientProvider.get();    instance.realtimeClient = realtimeClientProvider.get();    instance.syncManager = syncManagerProvider.get();  }

  public static MembersInjector<FennotorApplication> create(MembersInjector<android.app.Application> applicationProvider, Provider<LocationTracker> apiClientProvider, Provider<ReferralManager> realtimeClientProvider, Provider<InstabugHelper> syncManagerProvider) {  
    return new FennotorApplicationMembersInjector(applicationProvider, apiClientProvider, realtimeClientProvider, syncManagerProvider);
  }
}
