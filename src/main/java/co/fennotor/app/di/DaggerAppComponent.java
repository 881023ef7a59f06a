/*
 * Builds the app's dependency graph once and hands its parts to the app, activities, fragments and
 * list adapters on request. A Builder collects the two modules; its build() fills in defaults and
 * calls the private constructor. That constructor runs initialize and then initializeAdapters,
 * which store scoped providers and members injectors in fields. Every Provider field is wrapped in
 * Dagger's ScopedProvider, so each dependency is created on first use and the same instance is
 * then shared by every injector that takes that field. Each public inject method forwards its
 * target to one stored injector, so these methods work only on a component returned by build().
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.FennotorApplicationMembersInjector;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.adapter.BadgeAdapter;
import co.fennotor.app.adapter.BaseAdapter;
import co.fennotor.app.adapter.BaseAdapterMembersInjector;
import co.fennotor.app.adapter.CommentAdapter;
import co.fennotor.app.adapter.ConversationAdapter;
import co.fennotor.app.adapter.FacebookAlbumAdapter;
import co.fennotor.app.adapter.FacebookOptionAdapter;
import co.fennotor.app.adapter.FacebookPhotoAdapter;
import co.fennotor.app.adapter.InstagramPhotoAdapter;
import co.fennotor.app.adapter.MessageAdapter;
import co.fennotor.app.adapter.MessageAdapterMembersInjector;
import co.fennotor.app.adapter.MutualFriendAdapter;
import co.fennotor.app.adapter.NotificationAdapter;
import co.fennotor.app.adapter.PendingLikesAdapter;
import co.fennotor.app.adapter.PhotoThumbnailAdapter;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.adapter.PostAdapterMembersInjector;
import co.fennotor.app.adapter.PostLikeAdapter;
import co.fennotor.app.adapter.VenueAdapter;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.InstagramApi;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.net.ReferralManager;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.activity.BaseActivity;
import co.fennotor.app.ui.activity.BaseActivityMembersInjector;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.MainActivityMembersInjector;
import co.fennotor.app.ui.activity.NavigationActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.app.ui.fragment.BaseFragment;
import co.fennotor.app.ui.fragment.BaseFragmentMembersInjector;
import co.fennotor.app.ui.fragment.BaseListFragment;
import co.fennotor.app.ui.fragment.ContainerFragment;
import co.fennotor.app.ui.fragment.ComposeFragment;
import co.fennotor.app.ui.fragment.ComposeFragmentMembersInjector;
import co.fennotor.app.ui.fragment.ConnectInstagramFragment;
import co.fennotor.app.ui.fragment.ConnectInstagramFragmentMembersInjector;
import co.fennotor.app.ui.fragment.ConversationFragment;
import co.fennotor.app.ui.fragment.ConversationFragmentMembersInjector;
import co.fennotor.app.ui.fragment.ConversationsFragment;
import co.fennotor.app.ui.fragment.CropScaleFragment;
import co.fennotor.app.ui.fragment.EducationFragment;
import co.fennotor.app.ui.fragment.FacebookAlbumFragment;
import co.fennotor.app.ui.fragment.FacebookOptionFragment;
import co.fennotor.app.ui.fragment.FacebookPhotoFragment;
import co.fennotor.app.ui.fragment.FeedTabFragment;
import co.fennotor.app.ui.fragment.FilterSettingsFragment;
import co.fennotor.app.ui.fragment.HotspotFragment;
import co.fennotor.app.ui.fragment.HotspotFragmentMembersInjector;
import co.fennotor.app.ui.fragment.HotspotTabFragment;
import co.fennotor.app.ui.fragment.LocationFragment;
import co.fennotor.app.ui.fragment.LogFragment;
import co.fennotor.app.ui.fragment.LogFragmentMembersInjector;
import co.fennotor.app.ui.fragment.LoginFragment;
import co.fennotor.app.ui.fragment.MediaCaptureFragment;
import co.fennotor.app.ui.fragment.MessagesFragment;
import co.fennotor.app.ui.fragment.MessagesTabFragment;
import co.fennotor.app.ui.fragment.NotificationListFragment;
import co.fennotor.app.ui.fragment.OccupationFragment;
import co.fennotor.app.ui.fragment.PendingLikesFragment;
import co.fennotor.app.ui.fragment.PostFragment;
import co.fennotor.app.ui.fragment.PostListFragment;
import co.fennotor.app.ui.fragment.ProfileAboutFragment;
import co.fennotor.app.ui.fragment.ProfileAboutFragmentMembersInjector;
import co.fennotor.app.ui.fragment.ProfileBaseFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragmentMembersInjector;
import co.fennotor.app.ui.fragment.ProfileFragment;
import co.fennotor.app.ui.fragment.ProfilePostsFragment;
import co.fennotor.app.ui.fragment.PushSettingsFragment;
import co.fennotor.app.ui.fragment.SettingsFragment;
import co.fennotor.app.ui.fragment.SettingsFragmentMembersInjector;
import co.fennotor.app.ui.fragment.SettingsTabFragment;
import co.fennotor.app.ui.fragment.SettingsTabFragmentMembersInjector;
import co.fennotor.app.ui.fragment.TabHomeFragment;
import co.fennotor.app.ui.fragment.TabsFragment;
import co.fennotor.app.ui.fragment.TermsPrivacyFragment;
import co.fennotor.app.ui.fragment.VideoCaptureFragment;
import co.fennotor.app.ui.fragment.ViewPhotoFragment;
import co.fennotor.app.ui.fragment.ViewVideoFragment;
import co.fennotor.app.ui.fragment.WebFragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The fields fall into two kinds. Provider fields yield shared dependencies. MembersInjector
 * fields fill the injectable fields of one target type, and most are chained to a parent-type
 * injector.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Injector for the Application object. It is built with a no-op parent and three scoped
   * providers: location tracker, referral manager and Instabug helper.
   */
  private MembersInjector<FennotorApplication> fennotorApplicationMembersInjector;
  private Provider<Context> contextProvider;
  private Provider<com.bumptech.glide.RequestManager> glideProvider;
  private Provider<FennotorApi> fennotorApiProvider;
  private Provider<FennotorApplication> applicationProvider;
  /**
   * Holds the PreferenceStore under the name sessionProvider. BaseActivity, BaseFragment, the
   * location tracker, the HTTP client and Glide all take this field, so they share one store.
   */
  private Provider<PreferenceStore> sessionProvider;
  private Provider<LocationTracker> locationTrackerProvider;
  private Provider<FirebaseChatClient> firebaseChatClientProvider;
  private Provider<BadgeCounter> provideBadgeCounterProvider;
  private Provider<com.google.gson.Gson> gsonProvider;
  private MembersInjector<StartupActivity> startupActivityMembersInjector;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<LoginFragment> loginFragmentMembersInjector;
  private MembersInjector<PostListFragment> postListFragmentMembersInjector;
  private MembersInjector<NotificationListFragment> notificationListFragmentMembersInjector;
  private MembersInjector<ContainerFragment> containerFragmentMembersInjector;
  private MembersInjector<FeedTabFragment> feedTabFragmentMembersInjector;
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  private MembersInjector<HotspotFragment> hotspotFragmentMembersInjector;
  private MembersInjector<ConversationsFragment> conversationsFragmentMembersInjector;
  private MembersInjector<VideoCaptureFragment> videoCaptureFragmentMembersInjector;
  private MembersInjector<MediaCaptureFragment> mediaCaptureFragmentMembersInjector;
  private Provider<ImageUploader> provideImageUploaderProvider;
  private MembersInjector<ConversationFragment> conversationFragmentMembersInjector;
  private MembersInjector<SettingsTabFragment> settingsTabFragmentMembersInjector;
  private MembersInjector<MessagesTabFragment> messagesTabFragmentMembersInjector;
  private MembersInjector<HotspotTabFragment> hotspotTabFragmentMembersInjector;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  private MembersInjector<ViewVideoFragment> viewVideoFragmentMembersInjector;
  private MembersInjector<ViewPhotoFragment> viewPhotoFragmentMembersInjector;
  private MembersInjector<ProfileEditFragment> profileEditFragmentMembersInjector;
  private MembersInjector<ProfileBaseFragment> profileBaseFragmentMembersInjector;
  private MembersInjector<ProfilePostsFragment> profilePostsFragmentMembersInjector;
  private Provider<InstagramApi> provideInstagramAPIProvider;
  private MembersInjector<ProfileAboutFragment> profileAboutFragmentMembersInjector;
  private MembersInjector<PostFragment> postFragmentMembersInjector;
  private MembersInjector<LogFragment> logFragmentMembersInjector;
  private MembersInjector<FilterSettingsFragment> filterSettingsFragmentMembersInjector;
  private MembersInjector<FacebookAlbumFragment> facebookAlbumFragmentMembersInjector;
  private MembersInjector<FacebookPhotoFragment> facebookPhotoFragmentMembersInjector;
  private MembersInjector<FacebookOptionFragment> facebookOptionFragmentMembersInjector;
  private MembersInjector<OccupationFragment> occupationFragmentMembersInjector;
  private MembersInjector<EducationFragment> educationFragmentMembersInjector;
  private MembersInjector<ComposeFragment> composeFragmentMembersInjector;
  private MembersInjector<PushSettingsFragment> pushSettingsFragmentMembersInjector;
  private MembersInjector<TermsPrivacyFragment> termsPrivacyFragmentMembersInjector;
  private MembersInjector<CropScaleFragment> cropScaleFragmentMembersInjector;
  private MembersInjector<WebFragment> webFragmentMembersInjector;
  private MembersInjector<ConnectInstagramFragment> connectInstagramFragmentMembersInjector;
  private MembersInjector<TabsFragment> tabsFragmentMembersInjector;
  private MembersInjector<PendingLikesFragment> pendingLikesFragmentMembersInjector;
  private MembersInjector<MessagesFragment> messagesFragmentMembersInjector;
  /**
   * BaseAdapter is generic over its view holder, so each adapter type gets its own BaseAdapter
   * injector, numbered by the suffix (none, then 1 to 14). Each is built from the same event bus
   * and Glide providers, so all of them inject the same two instances.
   */
  private MembersInjector<BaseAdapter<PostAdapter.ViewHolder>> baseAdapterMembersInjector;
  private MembersInjector<PostAdapter> postAdapterMembersInjector;
  private MembersInjector<BaseAdapter<NotificationAdapter.ViewHolder>> baseAdapterMembersInjector1;
  private MembersInjector<NotificationAdapter> notificationAdapterMembersInjector;
  private MembersInjector<BaseAdapter<ConversationAdapter.ViewHolder>> baseAdapterMembersInjector2;
  private MembersInjector<ConversationAdapter> conversationAdapterMembersInjector;
  private MembersInjector<BaseAdapter<MessageAdapter.BindingViewHolder>> baseAdapterMembersInjector3;
  private MembersInjector<MessageAdapter> messageAdapterMembersInjector;
  private MembersInjector<BaseAdapter<PhotoThumbnailAdapter.ThumbnailViewHolder>> baseAdapterMembersInjector4;
  private MembersInjector<PhotoThumbnailAdapter> photoThumbnailAdapterMembersInjector;
  private MembersInjector<BaseAdapter<FacebookAlbumAdapter.ViewHolder>> baseAdapterMembersInjector5;
  private MembersInjector<FacebookAlbumAdapter> facebookAlbumAdapterMembersInjector;
  private MembersInjector<BaseAdapter<FacebookPhotoAdapter.ViewHolder>> baseAdapterMembersInjector6;
  private MembersInjector<FacebookPhotoAdapter> facebookPhotoAdapterMembersInjector;
  private MembersInjector<BaseAdapter<FacebookOptionAdapter.ViewHolder>> baseAdapterMembersInjector7;
  private MembersInjector<FacebookOptionAdapter> facebookOptionAdapterMembersInjector;
  private MembersInjector<BaseAdapter<InstagramPhotoAdapter.ViewHolder>> baseAdapterMembersInjector8;
  private MembersInjector<InstagramPhotoAdapter> instagramPhotoAdapterMembersInjector;
  private MembersInjector<BaseAdapter<CommentAdapter.ViewHolder>> baseAdapterMembersInjector9;
  private MembersInjector<CommentAdapter> commentAdapterMembersInjector;
  private MembersInjector<BaseAdapter<PostLikeAdapter.ViewHolder>> baseAdapterMembersInjector10;
  private MembersInjector<PostLikeAdapter> postLikeAdapterMembersInjector;
  private MembersInjector<BaseAdapter<MutualFriendAdapter.ViewHolder>> baseAdapterMembersInjector11;
  private MembersInjector<MutualFriendAdapter> mutualFriendAdapterMembersInjector;
  private MembersInjector<BaseAdapter<BadgeAdapter.ViewHolder>> baseAdapterMembersInjector12;
  private MembersInjector<BadgeAdapter> badgeAdapterMembersInjector;
  private MembersInjector<BaseAdapter<PendingLikesAdapter.ViewHolder>> baseAdapterMembersInjector13;
  private MembersInjector<PendingLikesAdapter> pendingLikesAdapterMembersInjector;
  private MembersInjector<BaseAdapter<VenueAdapter.ViewHolder>> baseAdapterMembersInjector14;
  private MembersInjector<VenueAdapter> venueAdapterMembersInjector;
  /**
   * Event bus shared by the base activity, base fragment and base adapter injectors, the chat
   * client and the badge counter. The same bus instance links all of them.
   */
  private Provider<de.greenrobot.event.EventBus> provideEventBusProvider;
  /**
   * Root of the activity chain: the navigation activity delegates to it, and the startup activity
   * delegates to the navigation activity.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<NavigationActivity> navigationActivityMembersInjector;
  private Provider<FacebookApi> facebookApiProvider;
  private Provider<ReferralManager> provideReferralManagerProvider;
  private Provider<InstabugHelper> provideInstabugHelperProvider;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<LocationFragment> locationFragmentMembersInjector;
  private MembersInjector<TabHomeFragment> tabHomeFragmentMembersInjector;
  /**
   * No inject method takes BaseListFragment directly. This field serves only as the parent for the
   * post list, notification list, Facebook and pending likes fragment injectors.
   */
  private MembersInjector<BaseListFragment> baseListFragmentMembersInjector;

  /**
   * Only Builder.build() calls this. By then applicationModule has been checked and appModule
   * has been filled in, so both module fields are non-null.
   */
  private DaggerAppComponent(Builder builder) {
    // The assert runs only when the JVM enables assertions; it is not a guard in normal runs.
    assert builder != null;
    // Must run before initializeAdapters, because that method reads provideEventBusProvider,
    // glideProvider and baseAdapterMembersInjector8, which are assigned here. Reversing the two
    // calls would hand null to those factories.
    initialize(builder);
    initializeAdapters(builder);
  }

  /**
   * Each call returns a fresh Builder with both module fields null, so separate builders share no
   * state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments run in dependency order. Each create call receives the value its argument fields
   * hold at that moment, so a field used as an argument must already be assigned above. Moving an
   * assignment below its first use hands null to that factory. For example, sessionProvider needs
   * contextProvider; provideOkHttpClientProvider needs applicationProvider and sessionProvider;
   * fennotorApiProvider needs gsonProvider and provideOkHttpClientProvider. Those four must keep
   * this relative order.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because the session, location tracker, Instabug helper, referral manager,
    // badge counter, Facebook API and image uploader factories all take it.
    this.contextProvider =
        ScopedProvider.create(
            ApplicationModule_ContextFactory.create(builder.applicationModule));

    // Gson reaches the Fennotor API, the Instagram API and the Hotspot fragment injector through
    // this one scoped provider, so all three parse with the same instance.
    this.gsonProvider =
        ScopedProvider.create(
            GsonFactory.create(builder.appModule));

    // Only the HTTP client and Glide factories take this provider; everything else uses
    // contextProvider.
    this.applicationProvider =
        ScopedProvider.create(
            ApplicationModule_ApplicationFactory.create(builder.applicationModule));

    // Built from applicationModule with contextProvider, so the store is created lazily from the
    // context on its first get().
    this.sessionProvider =
        ScopedProvider.create(
            ApplicationModule_SessionFactory.create(builder.applicationModule, contextProvider));

    // Both fennotorApiProvider and provideInstagramAPIProvider later take this same field, so the
    // two APIs draw their HTTP client from one provider.
    this.provideOkHttpClientProvider =
        ScopedProvider.create(
            OkHttpClientFactory.create(
                builder.appModule, applicationProvider, sessionProvider));

    // The first get() on this provider also triggers the first get() on the Gson and OkHttp
    // providers. Later calls return the cached API without touching them again.
    this.fennotorApiProvider =
        ScopedProvider.create(
            FennotorApiFactory.create(
                builder.appModule, gsonProvider, provideOkHttpClientProvider));

    // Takes the API and session providers, so it must follow both. The Application, MainActivity,
    // HotspotFragment and LogFragment injectors all reuse this one tracker.
    this.locationTrackerProvider =
        ScopedProvider.create(
            LocationTrackerFactory.create(
                builder.appModule, contextProvider, fennotorApiProvider, sessionProvider));

    // Needs only the context. It must still come before fennotorApplicationMembersInjector and
    // settingsFragmentMembersInjector, which both take it.
    this.provideInstabugHelperProvider =
        ScopedProvider.create(
            AppModule_ProvideInstabugHelperFactory.create(builder.appModule, contextProvider));

    // Shared by the Application, SettingsTabFragment and SettingsFragment injectors, so all three
    // see the same referral manager.
    this.provideReferralManagerProvider =
        ScopedProvider.create(
            ReferralManagerFactory.create(
                builder.appModule, contextProvider));

    // Needs locationTrackerProvider, provideInstabugHelperProvider and
    // provideReferralManagerProvider to be assigned first, which is why those three precede it.
    this.fennotorApplicationMembersInjector =
        FennotorApplicationMembersInjector.create(
            MembersInjectors.noOp(),
            locationTrackerProvider,
            provideReferralManagerProvider,
            provideInstabugHelperProvider);

    // Comes from applicationModule, not appModule. It must precede the base activity, chat client,
    // badge counter, base fragment and every base adapter injector.
    this.provideEventBusProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));

    // The no-op parent means nothing is injected above BaseActivity. The chain for any activity
    // starts here with the event bus and the session store.
    this.baseActivityMembersInjector =
        BaseActivityMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, sessionProvider);

    // The navigation activity gets exactly what BaseActivity gets, with nothing of its own.
    // delegatingTo reuses the given injector for the subtype.
    this.navigationActivityMembersInjector =
        MembersInjectors.delegatingTo(baseActivityMembersInjector);

    // Delegates two levels up. A StartupActivity therefore receives only the event bus and the
    // session store, none of MainActivity's extra providers.
    this.startupActivityMembersInjector =
        MembersInjectors.delegatingTo(navigationActivityMembersInjector);

    // The chat client takes the event bus, so chat events can travel on the same bus the UI
    // injectors receive.
    this.firebaseChatClientProvider =
        ScopedProvider.create(
            FirebaseChatClientFactory.create(
                builder.appModule, provideEventBusProvider));

    // Depends on the context, the event bus and the API, so it must follow fennotorApiProvider.
    // MainActivity and every fragment share this one counter.
    this.provideBadgeCounterProvider =
        ScopedProvider.create(
            ApplicationModule_ProvideBadgeCounterFactory.create(
                builder.applicationModule,
                contextProvider,
                provideEventBusProvider,
                fennotorApiProvider));

    // Needs only the context. It precedes mainActivityMembersInjector and
    // baseFragmentMembersInjector, which both take it.
    this.facebookApiProvider =
        ScopedProvider.create(
            FacebookApiFactory.create(builder.appModule, contextProvider));

    // Parent is the navigation injector, so a MainActivity first gets the BaseActivity fields. It
    // then adds the chat client, badge counter, both APIs and the location tracker.
    this.mainActivityMembersInjector =
        MainActivityMembersInjector.create(
            navigationActivityMembersInjector,
            firebaseChatClientProvider,
            provideBadgeCounterProvider,
            fennotorApiProvider,
            facebookApiProvider,
            locationTrackerProvider);

    // Glide takes the application and the session store, not the plain context. The base fragment
    // and all fifteen BaseAdapter injectors take this field, so they share one RequestManager.
    this.glideProvider =
        ScopedProvider.create(
            GlideFactory.create(
                builder.appModule, applicationProvider, sessionProvider));

    // The BaseFragment injector is the root of every fragment injector that follows. Each fragment
    // field is built from it either directly or through the LocationFragment, BaseListFragment,
    // ContainerFragment, ProfileBaseFragment, MediaCaptureFragment or FacebookOptionFragment
    // injectors. glideProvider and the other providers listed here must already be assigned.
    this.baseFragmentMembersInjector =
        BaseFragmentMembersInjector.create(
            MembersInjectors.noOp(),
            provideEventBusProvider,
            sessionProvider,
            fennotorApiProvider,
            facebookApiProvider,
            glideProvider,
            firebaseChatClientProvider,
            provideBadgeCounterProvider);

    // No inject method takes LocationFragment. It exists so the login and hotspot fragment
    // injectors can sit on it, and it adds nothing to BaseFragment.
    this.locationFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.loginFragmentMembersInjector =
        MembersInjectors.delegatingTo(locationFragmentMembersInjector);

    // Tab home gets only the BaseFragment fields.
    this.tabHomeFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.baseListFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Two hops: post list to base list to base fragment. The result injects exactly the
    // BaseFragment fields.
    this.postListFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    this.notificationListFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    // No inject method takes ContainerFragment. It is the parent of the feed, settings, messages
    // and hotspot tab injectors.
    this.containerFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.feedTabFragmentMembersInjector =
        MembersInjectors.delegatingTo(containerFragmentMembersInjector);

    this.profileFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Sits on the location fragment chain, so a HotspotFragment receives the BaseFragment fields
    // plus the shared Gson and location tracker.
    this.hotspotFragmentMembersInjector =
        HotspotFragmentMembersInjector.create(
            locationFragmentMembersInjector, gsonProvider, locationTrackerProvider);

    this.conversationsFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.videoCaptureFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Never injected directly. It is the parent that gives the conversation and compose fragments
    // their BaseFragment fields before the image uploader is added.
    this.mediaCaptureFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Shared by the conversation, compose and profile edit fragment injectors and by the message
    // adapter injector. All uploads therefore go through one instance.
    this.provideImageUploaderProvider =
        ScopedProvider.create(
            ImageUploaderFactory.create(builder.appModule, contextProvider));

    // Depends on mediaCaptureFragmentMembersInjector and provideImageUploaderProvider, both assigned
    // just above. ComposeFragment is wired the same way further down.
    this.conversationFragmentMembersInjector =
        ConversationFragmentMembersInjector.create(
            mediaCaptureFragmentMembersInjector, provideImageUploaderProvider);

    // Adds the referral manager on top of the container chain, which itself adds nothing to
    // BaseFragment.
    this.settingsTabFragmentMembersInjector =
        SettingsTabFragmentMembersInjector.create(
            containerFragmentMembersInjector, provideReferralManagerProvider);

    this.messagesTabFragmentMembersInjector =
        MembersInjectors.delegatingTo(containerFragmentMembersInjector);

    this.hotspotTabFragmentMembersInjector =
        MembersInjectors.delegatingTo(containerFragmentMembersInjector);

    // Built on BaseFragment directly, not on the container chain, and adds both the referral
    // manager and the Instabug helper.
    this.settingsFragmentMembersInjector =
        SettingsFragmentMembersInjector.create(
            baseFragmentMembersInjector, provideReferralManagerProvider, provideInstabugHelperProvider);

    this.viewVideoFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.viewPhotoFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Profile edit attaches to BaseFragment, not to the profile base chain. It uses the same
    // uploader as the compose and conversation screens.
    this.profileEditFragmentMembersInjector =
        ProfileEditFragmentMembersInjector.create(
            baseFragmentMembersInjector, provideImageUploaderProvider);

    // Adds nothing itself; it is the common parent for the profile posts and profile about
    // injectors.
    this.profileBaseFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.profilePostsFragmentMembersInjector =
        MembersInjectors.delegatingTo(profileBaseFragmentMembersInjector);

    // Uses the same gsonProvider and provideOkHttpClientProvider as fennotorApiProvider. It must be
    // assigned before the ProfileAbout and ConnectInstagram fragment injectors that take it.
    this.provideInstagramAPIProvider =
        ScopedProvider.create(
            InstagramApiFactory.create(
                builder.appModule, gsonProvider, provideOkHttpClientProvider));

    // A ProfileAboutFragment gets the BaseFragment fields through the profile base chain and then
    // the shared Instagram API.
    this.profileAboutFragmentMembersInjector =
        ProfileAboutFragmentMembersInjector.create(
            profileBaseFragmentMembersInjector, provideInstagramAPIProvider);

    this.postFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Adds the shared location tracker to the BaseFragment fields, so the log screen sees the same
    // tracker the app and hotspot screens use.
    this.logFragmentMembersInjector =
        LogFragmentMembersInjector.create(baseFragmentMembersInjector, locationTrackerProvider);

    this.filterSettingsFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // The three Facebook fragment injectors hang off the base list chain and add nothing to the
    // BaseFragment fields.
    this.facebookAlbumFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    this.facebookPhotoFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    this.facebookOptionFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    // Occupation goes through three hops (Facebook option, base list, base fragment), yet it still
    // injects only the BaseFragment fields.
    this.occupationFragmentMembersInjector =
        MembersInjectors.delegatingTo(facebookOptionFragmentMembersInjector);

    this.educationFragmentMembersInjector =
        MembersInjectors.delegatingTo(facebookOptionFragmentMembersInjector);

    // Same shape as conversationFragmentMembersInjector: media capture parent plus the shared
    // image uploader.
    this.composeFragmentMembersInjector =
        ComposeFragmentMembersInjector.create(
            mediaCaptureFragmentMembersInjector, provideImageUploaderProvider);

    this.pushSettingsFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.termsPrivacyFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.cropScaleFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.webFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // Attaches to BaseFragment directly but takes the same Instagram provider as the profile about
    // injector, so both screens use one Instagram API.
    this.connectInstagramFragmentMembersInjector =
        ConnectInstagramFragmentMembersInjector.create(
            baseFragmentMembersInjector, provideInstagramAPIProvider);

    this.tabsFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    this.pendingLikesFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseListFragmentMembersInjector);

    this.messagesFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseFragmentMembersInjector);

    // The adapter chain starts with a no-op parent, so a BaseAdapter gets only the event bus and
    // Glide. This first instance is the parent for PostAdapter.
    this.baseAdapterMembersInjector =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    // PostAdapter is the only adapter here that also receives the Fennotor API.
    this.postAdapterMembersInjector =
        PostAdapterMembersInjector.create(baseAdapterMembersInjector, fennotorApiProvider);

    this.baseAdapterMembersInjector1 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    // Notification adapters receive just the event bus and Glide from their own BaseAdapter
    // injector.
    this.notificationAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector1);

    this.baseAdapterMembersInjector2 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.conversationAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector2);

    this.baseAdapterMembersInjector3 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    // MessageAdapter adds the shared image uploader on top of its BaseAdapter fields.
    this.messageAdapterMembersInjector =
        MessageAdapterMembersInjector.create(baseAdapterMembersInjector3, provideImageUploaderProvider);

    this.baseAdapterMembersInjector4 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.photoThumbnailAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector4);

    this.baseAdapterMembersInjector5 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.facebookAlbumAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector5);

    this.baseAdapterMembersInjector6 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.facebookPhotoAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector6);

    this.baseAdapterMembersInjector7 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.facebookOptionAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector7);

    // Assigned here but first read in initializeAdapters. Moving this below that call, or swapping
    // the two constructor calls, would leave the Instagram photo adapter delegating to null.
    this.baseAdapterMembersInjector8 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);
  }

  /**
   * Continues the wiring begun in initialize and relies on the fields that method has already
   * assigned.
   */
  @SuppressWarnings("unchecked")
  private void initializeAdapters(final Builder builder) {
    // Uses the BaseAdapter injector created at the end of initialize. The remaining adapters each
    // create their own just before use.
    this.instagramPhotoAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector8);

    this.baseAdapterMembersInjector9 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    // Comment adapters gain no fields beyond the event bus and Glide.
    this.commentAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector9);

    this.baseAdapterMembersInjector10 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.postLikeAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector10);

    this.baseAdapterMembersInjector11 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.mutualFriendAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector11);

    // Badge adapters use a separate BaseAdapter injector built from the same two shared providers.
    this.baseAdapterMembersInjector12 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.badgeAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector12);

    this.baseAdapterMembersInjector13 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    this.pendingLikesAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector13);

    this.baseAdapterMembersInjector14 =
        BaseAdapterMembersInjector.create(
            MembersInjectors.noOp(), provideEventBusProvider, glideProvider);

    // Last assignment. After it every injector field read by an inject method is non-null.
    this.venueAdapterMembersInjector =
        MembersInjectors.delegatingTo(baseAdapterMembersInjector14);
  }

  /**
   * Fills the Application's location tracker, referral manager and Instabug helper from the scoped
   * providers. The first call creates those instances, and later callers share them.
   */
  @Override
  public void inject(FennotorApplication application) {
    fennotorApplicationMembersInjector.injectMembers(application);
  }

  @Override
  public void inject(StartupActivity startupActivity) {
    // Injects only the event bus and session store, through the navigation and base activity
    // chain.
    startupActivityMembersInjector.injectMembers(startupActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Reads the fully built chain. Calling it creates any of MainActivity's scoped dependencies
    // not yet created.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(LoginFragment fragment) {
    // Login goes through the location fragment injector, which adds nothing to the BaseFragment
    // fields.
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TabHomeFragment fragment) {
    tabHomeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PostListFragment fragment) {
    postListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(NotificationListFragment fragment) {
    notificationListFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FeedTabFragment fragment) {
    feedTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HotspotFragment fragment) {
    // This one call fills the BaseFragment fields plus Gson and the location tracker.
    hotspotFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ConversationsFragment fragment) {
    conversationsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VideoCaptureFragment fragment) {
    videoCaptureFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ConversationFragment fragment) {
    // The fragment receives the BaseFragment fields via media capture, plus the image uploader
    // shared with compose and profile edit.
    conversationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsTabFragment fragment) {
    // Fills the BaseFragment fields through the container chain and adds the referral manager.
    settingsTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MessagesTabFragment fragment) {
    messagesTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HotspotTabFragment fragment) {
    hotspotTabFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ViewVideoFragment fragment) {
    viewVideoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ViewPhotoFragment fragment) {
    viewPhotoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileEditFragment fragment) {
    profileEditFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfilePostsFragment fragment) {
    profilePostsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ProfileAboutFragment fragment) {
    // Fills the BaseFragment fields through the profile base chain and adds the Instagram API.
    profileAboutFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PostFragment fragment) {
    postFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LogFragment fragment) {
    logFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FilterSettingsFragment fragment) {
    filterSettingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FacebookAlbumFragment fragment) {
    facebookAlbumFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(FacebookPhotoFragment fragment) {
    facebookPhotoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(OccupationFragment fragment) {
    // Occupation and education share the Facebook option chain and receive identical fields.
    occupationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(EducationFragment fragment) {
    educationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ComposeFragment fragment) {
    composeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PushSettingsFragment fragment) {
    pushSettingsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TermsPrivacyFragment fragment) {
    termsPrivacyFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(CropScaleFragment fragment) {
    cropScaleFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(WebFragment fragment) {
    webFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(ConnectInstagramFragment fragment) {
    connectInstagramFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TabsFragment fragment) {
    tabsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PendingLikesFragment fragment) {
    pendingLikesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MessagesFragment fragment) {
    messagesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PostAdapter adapter) {
    // Fills the event bus and Glide, then the Fennotor API specific to posts.
    postAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(NotificationAdapter adapter) {
    notificationAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(ConversationAdapter adapter) {
    conversationAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(MessageAdapter adapter) {
    // Fills the event bus and Glide, then the shared image uploader.
    messageAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(PhotoThumbnailAdapter photoThumbnailAdapter) {
    photoThumbnailAdapterMembersInjector.injectMembers(photoThumbnailAdapter);
  }

  @Override
  public void inject(FacebookAlbumAdapter adapter) {
    facebookAlbumAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(FacebookPhotoAdapter adapter) {
    facebookPhotoAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(FacebookOptionAdapter adapter) {
    facebookOptionAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(InstagramPhotoAdapter adapter) {
    // Uses baseAdapterMembersInjector8, the one BaseAdapter injector created in initialize rather
    // than in initializeAdapters.
    instagramPhotoAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(CommentAdapter adapter) {
    commentAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(PostLikeAdapter adapter) {
    postLikeAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(MutualFriendAdapter adapter) {
    mutualFriendAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(BadgeAdapter adapter) {
    badgeAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(PendingLikesAdapter adapter) {
    pendingLikesAdapterMembersInjector.injectMembers(adapter);
  }

  @Override
  public void inject(VenueAdapter adapter) {
    // Venue adapters get the same event bus and Glide instances as every other adapter.
    venueAdapterMembersInjector.injectMembers(adapter);
  }
  /**
   * applicationModule is mandatory, while appModule falls back to a new AppModule when it was
   * never set.
   */
  public static final class Builder {
    /**
     * Has no default; build() throws if it is still null.
     */
    private ApplicationModule applicationModule;

    /**
     * May stay unset; build() then supplies a new AppModule.
     */
    private AppModule appModule;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {}

    /**
     * Checks applicationModule before defaulting appModule, so a missing applicationModule fails
     * fast without allocating an AppModule. Each call creates a new component whose scoped
     * providers are independent of any earlier component's.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // The setter rejects null, so this default applies only when appModule(...) was never
      // called.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Passes this builder to the constructor, which reads both module fields during initialize.
      return new DaggerAppComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at the call site rather than deferring the failure to build().
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      // Returns the same builder so calls can be chained. Calling this again replaces the earlier
      // module.
      return this;
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      // A later call overwrites an earlier module; only the last one set reaches the factories.
      this.appModule = appModule;
      return this;
    }
  }
}
