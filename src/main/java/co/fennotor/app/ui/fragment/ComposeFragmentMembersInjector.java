/*
 * Injects a ComposeFragment from two parts supplied at construction or through create: the
 * injector for MediaCaptureFragment and a provider that is asked for an ImageUploader on each
 * call.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.ImageUploader;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills imageUploader after the MediaCaptureFragment injector has set the inherited fields.
 */
public final class ComposeFragmentMembersInjector implements MembersInjector<ComposeFragment> {
    private final MembersInjector<MediaCaptureFragment> supertypeInjector;
    private final Provider<ImageUploader> imageUploaderProvider;

    /**
     * The asserts reject null arguments only when Java assertions are enabled.
     */
    public ComposeFragmentMembersInjector(MembersInjector<MediaCaptureFragment> supertypeInjector, Provider<ImageUploader> imageUploaderProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert imageUploaderProvider != null;
        this.imageUploaderProvider = imageUploaderProvider;
    }

    @Override
    public void injectMembers(ComposeFragment instance) {
        // A null target throws NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype first, so inherited fields are in place before imageUploader is assigned.
        supertypeInjector.injectMembers(instance);
        instance.imageUploader = imageUploaderProvider.get();
    }

    /**
     * Static factory that forwards to the constructor with the same arguments.
     */
    public static MembersInjector<ComposeFragment> create(MembersInjector<MediaCaptureFragment> supertypeInjector, Provider<ImageUploader> imageUploaderProvider) {
        return new ComposeFragmentMembersInjector(supertypeInjector, imageUploaderProvider);
    }
}
