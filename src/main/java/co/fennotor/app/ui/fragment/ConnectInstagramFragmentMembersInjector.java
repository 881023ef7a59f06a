/*
 * Injects a ConnectInstagramFragment in two steps. The BaseFragment injector fills the shared
 * fields first, then instagramApi is taken from its provider. create forwards to the constructor.
 */
package co.fennotor.app.ui.fragment;

import co.fennotor.app.net.InstagramApi;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectInstagramFragmentMembersInjector implements MembersInjector<ConnectInstagramFragment> {
    private final MembersInjector<BaseFragment> supertypeInjector;
    private final Provider<InstagramApi> instagramApiProvider;

    /**
     * The null checks on both arguments run only when Java assertions are enabled.
     */
    public ConnectInstagramFragmentMembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<InstagramApi> instagramApiProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert instagramApiProvider != null;
        this.instagramApiProvider = instagramApiProvider;
    }

    @Override
    public void injectMembers(ConnectInstagramFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The BaseFragment fields are assigned before instagramApi.
        supertypeInjector.injectMembers(instance);
        instance.instagramApi = instagramApiProvider.get();
    }

    public static MembersInjector<ConnectInstagramFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<InstagramApi> instagramApiProvider) {
        return new ConnectInstagramFragmentMembersInjector(supertypeInjector, instagramApiProvider);
    }
}
