/*
 * Fills the seven injected fields of a BaseFragment. injectMembers first runs the Fragment
 * supertype injector, then assigns each field from its Provider. The providers are stored at
 * construction, and every injectMembers call asks each one again. create is a static factory
 * equivalent to the constructor.
 */
package co.fennotor.app.ui.fragment;

import android.support.v4.app.Fragment;

import co.fennotor.app.PreferenceStore;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.ui.BadgeCounter;
import dagger.MembersInjector;
import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<Fragment> supertypeInjector;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<PreferenceStore> userSessionProvider;
    private final Provider<FennotorApi> userApiProvider;
    private final Provider<FacebookApi> facebookApiProvider;
    private final Provider<com.bumptech.glide.RequestManager> glideManagerProvider;
    private final Provider<FirebaseChatClient> chatClientProvider;
    private final Provider<BadgeCounter> badgeCounterProvider;

    /**
     * The asserts check for null providers only when Java assertions are enabled. Otherwise a null
     * argument is stored and surfaces as a NullPointerException in injectMembers.
     */
    public BaseFragmentMembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<EventBus> eventBusProvider, Provider<PreferenceStore> userSessionProvider, Provider<FennotorApi> userApiProvider, Provider<FacebookApi> facebookApiProvider, Provider<com.bumptech.glide.RequestManager> glideManagerProvider, Provider<FirebaseChatClient> chatClientProvider, Provider<BadgeCounter> badgeCounterProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert userApiProvider != null;
        this.userApiProvider = userApiProvider;
        assert facebookApiProvider != null;
        this.facebookApiProvider = facebookApiProvider;
        assert glideManagerProvider != null;
        this.glideManagerProvider = glideManagerProvider;
        assert chatClientProvider != null;
        this.chatClientProvider = chatClientProvider;
        assert badgeCounterProvider != null;
        this.badgeCounterProvider = badgeCounterProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // A null instance fails fast with a message, before the supertype injector is reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector runs first, so whatever it sets is in place before the subclass
        // fields. The direct field writes work because the fields are package-private and this
        // class is in their package.
        supertypeInjector.injectMembers(instance);
        instance.eventBus = eventBusProvider.get();
        instance.userSession = userSessionProvider.get();
        instance.userApi = userApiProvider.get();
        instance.facebookApi = facebookApiProvider.get();
        instance.glideManager = glideManagerProvider.get();
        instance.chatClient = chatClientProvider.get();
        instance.badgeCounter = badgeCounterProvider.get();
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<EventBus> eventBusProvider, Provider<PreferenceStore> userSessionProvider, Provider<FennotorApi> userApiProvider, Provider<FacebookApi> facebookApiProvider, Provider<com.bumptech.glide.RequestManager> glideManagerProvider, Provider<FirebaseChatClient> chatClientProvider, Provider<BadgeCounter> badgeCounterProvider) {
        return new BaseFragmentMembersInjector(supertypeInjector, eventBusProvider, userSessionProvider, userApiProvider, facebookApiProvider, glideManagerProvider, chatClientProvider, badgeCounterProvider);
    }
}
