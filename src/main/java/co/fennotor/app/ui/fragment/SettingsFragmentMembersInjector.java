/*
 * Dagger members injector for SettingsFragment. create stores the BaseFragment injector and two
 * providers. injectMembers fills the inherited fields first and then assigns referralService and
 * reportService, one get() each.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.ReferralManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsFragmentMembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<ReferralManager> referralServiceProvider;
  private final Provider<InstabugHelper> reportServiceProvider;

  public SettingsFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ReferralManager> referralServiceProvider,
      Provider<InstabugHelper> reportServiceProvider) {
    // These asserts check anything only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert referralServiceProvider != null;
    this.referralServiceProvider = referralServiceProvider;
    assert reportServiceProvider != null;
    this.reportServiceProvider = reportServiceProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null target fails before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The field names differ from the provider types; each field gets the provider passed in the
    // same position to create.
    instance.referralService = referralServiceProvider.get();
    instance.reportService = reportServiceProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ReferralManager> referralServiceProvider,
      Provider<InstabugHelper> reportServiceProvider) {
    return new SettingsFragmentMembersInjector(parentInjector, referralServiceProvider, reportServiceProvider);
  }
}
