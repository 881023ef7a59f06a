/*
 * Copies dependencies into the package-private helper fields of a FennotorApplication. It is built
 * through create with one Provider per field, plus an injector for the Application supertype.
 * injectMembers runs the supertype injector first and then takes one value from each provider.
 * Every call to injectMembers calls get again, so whether instances are shared depends on how each
 * Provider is scoped.
 */
package co.fennotor.app;

import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.net.ReferralManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FennotorApplicationMembersInjector implements MembersInjector<FennotorApplication> {
  private final MembersInjector<android.app.Application> supertypeInjector;
  private final Provider<LocationTracker> locationTrackerProvider;
  private final Provider<ReferralManager> referralManagerProvider;
  private final Provider<InstabugHelper> instabugHelperProvider;

  /**
   * The null checks are Java assert statements, which run only when the JVM has assertions
   * enabled.
   */
  public FennotorApplicationMembersInjector(MembersInjector<android.app.Application> supertypeInjector, Provider<LocationTracker> locationTrackerProvider, Provider<ReferralManager> referralManagerProvider, Provider<InstabugHelper> instabugHelperProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert locationTrackerProvider != null;
    this.locationTrackerProvider = locationTrackerProvider;  
    assert referralManagerProvider != null;
    this.referralManagerProvider = referralManagerProvider;  
    assert instabugHelperProvider != null;
    this.instabugHelperProvider = instabugHelperProvider;  
  }

  @Override
  public void injectMembers(FennotorApplication instance) {  
    // A null target is rejected before any provider is asked for a value, so no dependency is
    // created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, then the three fields in declaration order;
    // FennotorApplication.onCreate calls init or start on each of these fields right after
    // injection.
    supertypeInjector.injectMembers(instance);    instance.locationTracker = locationTrackerProvider.get();    instance.referralManager = referralManagerProvider.get();    instance.instabugHelper = instabugHelperProvider.get();  }

  /**
   * Static factory that only calls the constructor with the same four arguments.
   */
  public static MembersInjector<FennotorApplication> create(MembersInjector<android.app.Application> supertypeInjector, Provider<LocationTracker> locationTrackerProvider, Provider<ReferralManager> referralManagerProvider, Provider<InstabugHelper> instabugHelperProvider) {  
    return new FennotorApplicationMembersInjector(supertypeInjector, locationTrackerProvider, referralManagerProvider, instabugHelperProvider);
  }
}
