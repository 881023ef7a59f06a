/*
 * Dagger members injector for ProfileEditFragment. create wraps the BaseFragment injector and an
 * ImageUploader provider. injectMembers runs the parent injector first and then sets imageUploader
 * from one provider get().
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.ImageUploader;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ProfileEditFragmentMembersInjector implements MembersInjector<ProfileEditFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<ImageUploader> imageUploaderProvider;

  public ProfileEditFragmentMembersInjector(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ImageUploader> imageUploaderProvider) {
    // These asserts check anything only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert imageUploaderProvider != null;
    this.imageUploaderProvider = imageUploaderProvider;
  }

  @Override
  public void injectMembers(ProfileEditFragment instance) {
    if (instance == null) {
      // A null target fails before the parent injector or the provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.imageUploader = imageUploaderProvider.get();
  }

  public static MembersInjector<ProfileEditFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<ImageUploader> imageUploaderProvider) {
    return new ProfileEditFragmentMembersInjector(parentInjector, imageUploaderProvider);
  }
}
