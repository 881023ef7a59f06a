/*
 * Dagger members injector for ProfileAboutFragment, made by create from the ProfileBaseFragment
 * injector and an InstagramApi provider. Each injectMembers call passes the instance to the parent
 * injector and then sets instagramApi from one provider get().
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.InstagramApi;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a ProfileAboutFragment: ProfileBaseFragment fields first, then instagramApi from its
 * provider.
 */
public final class ProfileAboutFragmentMembersInjector implements MembersInjector<ProfileAboutFragment> {
  private final MembersInjector<ProfileBaseFragment> parentInjector;
  private final Provider<InstagramApi> instagramApiProvider;

  public ProfileAboutFragmentMembersInjector(
      MembersInjector<ProfileBaseFragment> parentInjector,
      Provider<InstagramApi> instagramApiProvider) {
    // These asserts check anything only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert instagramApiProvider != null;
    this.instagramApiProvider = instagramApiProvider;
  }

  @Override
  public void injectMembers(ProfileAboutFragment instance) {
    // A null target throws NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before instagramApi.
    parentInjector.injectMembers(instance);
    // get() runs on every injection, so whether fragments share one InstagramApi depends on the
    // provider's scope.
    instance.instagramApi = instagramApiProvider.get();
  }

  public static MembersInjector<ProfileAboutFragment> create(
      MembersInjector<ProfileBaseFragment> parentInjector,
      Provider<InstagramApi> instagramApiProvider) {
    return new ProfileAboutFragmentMembersInjector(parentInjector, instagramApiProvider);
  }
}
