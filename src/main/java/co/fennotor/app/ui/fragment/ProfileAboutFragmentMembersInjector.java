package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.InstagramApi;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a ProfileAboutFragment: ProfileBaseFragment fields first, then api from the InstagramApi
 * provider.
 */
public final class ProfileAboutFragmentMembersInjector implements MembersInjector<ProfileAboutFragment> {
  private final MembersInjector<ProfileBaseFragment> parentInjector;
  private final Provider<InstagramApi> apiProvider;

  public ProfileAboutFragmentMembersInjector(
      MembersInjector<ProfileBaseFragment> parentInjector,
      Provider<InstagramApi> apiProvider) {
    // Asserts only run when assertions are enabled; a null provider otherwise fails inside
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ProfileAboutFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before api.
    parentInjector.injectMembers(instance);
    instance.api = apiProvider.get();
  }

  public static MembersInjector<ProfileAboutFragment> create(
      MembersInjector<ProfileBaseFragment> parentInjector,
      Provider<InstagramApi> apiProvider) {
    return new ProfileAboutFragmentMembersInjector(parentInjector, apiProvider);
  }
}
