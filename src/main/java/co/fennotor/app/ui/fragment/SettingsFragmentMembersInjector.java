package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.ReferralManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a SettingsFragment: BaseFragment fields first, then referralService and reportService from
 * their providers.
 */
public final class SettingsFragmentMembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<ReferralManager> authServiceProvider;
  private final Provider<InstabugHelper> settingsServiceProvider;

  public SettingsFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ReferralManager> authServiceProvider,
      Provider<InstabugHelper> settingsServiceProvider) {
    // Asserts only run when assertions are enabled; a null provider otherwise fails inside
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before referralService and reportService.
    parentInjector.injectMembers(instance);
    instance.referralService = authServiceProvider.get();
    instance.reportService = settingsServiceProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ReferralManager> authServiceProvider,
      Provider<InstabugHelper> settingsServiceProvider) {
    return new SettingsFragmentMembersInjector(parentInjector, authServiceProvider, settingsServiceProvider);
  }
}
