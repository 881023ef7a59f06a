/*
 * Dagger members injector for SettingsTabFragment: create or the constructor pairs the base
 * injector with the ReferralManager provider, and injectMembers uses both on each call.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.ReferralManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a SettingsTabFragment: first the members it inherits from ContainerFragment, then its
 * own ReferralManager field.
 */
public final class SettingsTabFragmentMembersInjector implements MembersInjector<SettingsTabFragment> {
  private final MembersInjector<ContainerFragment> baseInjector;
  private final Provider<ReferralManager> referralManagerProvider;

  public SettingsTabFragmentMembersInjector(
      MembersInjector<ContainerFragment> baseInjector, Provider<ReferralManager> referralManagerProvider) {
    // Java asserts run only with assertions enabled, so without them a null argument is stored and
    // fails later in injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert referralManagerProvider != null;
    this.referralManagerProvider = referralManagerProvider;
  }

  @Override
  public void injectMembers(SettingsTabFragment instance) {
    // A null target fails at once instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members go first, then the provider is queried once per injection.
    baseInjector.injectMembers(instance);
    // The provider's result is written into the fragment's referralService field.
    instance.referralService = referralManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same two arguments.
   */
  public static MembersInjector<SettingsTabFragment> create(
      MembersInjector<ContainerFragment> baseInjector, Provider<ReferralManager> referralManagerProvider) {
    return new SettingsTabFragmentMembersInjector(baseInjector, referralManagerProvider);
  }
}
