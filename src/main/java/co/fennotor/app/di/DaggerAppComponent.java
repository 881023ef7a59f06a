package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.FennotorApplication_MembersInjector;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.adapter.BadgeAdapter;
import co.fennotor.app.adapter.BaseAdapter;
import co.fennotor.app.adapter.BaseAdapter_MembersInjector;
import co.fennotor.app.adapter.CommentAdapter;
import co.fennotor.app.adapter.ConversationAdapter;
import co.fennotor.app.adapter.FacebookAlbumAdapter;
import co.fennotor.app.adapter.FacebookOptionAdapter;
import co.fennotor.app.adapter.FacebookPhotoAdapter;
import co.fennotor.app.adapter.InstagramPhotoAdapter;
import co.fennotor.app.adapter.MessageAdapter;
import co.fennotor.app.adapter.MessageAdapter_MembersInjector;
import co.fennotor.app.adapter.MutualFriendAdapter;
import co.fennotor.app.adapter.NotificationAdapter;
import co.fennotor.app.adapter.PendingLikesAdapter;
import co.fennotor.app.adapter.PhotoThumbnailAdapter;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.adapter.PostAdapter_MembersInjector;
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
import co.fennotor.app.ui.activity.BaseActivity_MembersInjector;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.MainActivity_MembersInjector;
import co.fennotor.app.ui.activity.NavigationActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.app.ui.fragment.BaseFragment;
import co.fennotor.app.ui.fragment.BaseFragment_MembersInjector;
import co.fennotor.app.ui.fragment.BaseListFragment;
import co.fennotor.app.ui.fragment.BaseTabFragment;
import co.fennotor.app.ui.fragment.ComposeFragment;
import co.fennotor.app.ui.fragment.ComposeFragment_MembersInjector;
import co.fennotor.app.ui.fragment.ConnectInstagramFragment;
import co.fennotor.app.ui.fragment.ConnectInstagramFragment_MembersInjector;
import co.fennotor.app.ui.fragment.ConversationFragment;
import co.fennotor.app.ui.fragment.ConversationFragment_MembersInjector;
import co.fennotor.app.ui.fragment.ConversationsFragment;
import co.fennotor.app.ui.fragment.CropScaleFragment;
import co.fennotor.app.ui.fragment.EducationFragment;
import co.fennotor.app.ui.fragment.FacebookAlbumFragment;
import co.fennotor.app.ui.fragment.FacebookOptionFragment;
import co.fennotor.app.ui.fragment.FacebookPhotoFragment;
import co.fennotor.app.ui.fragment.FeedTabFragment;
import co.fennotor.app.ui.fragment.FilterSettingsFragment;
import co.fennotor.app.ui.fragment.HotspotFragment;
import co.fennotor.app.ui.fragment.HotspotFragment_MembersInjector;
import co.fennotor.app.ui.fragment.HotspotTabFragment;
import co.fennotor.app.ui.fragment.LocationFragment;
import co.fennotor.app.ui.fragment.LogFragment;
import co.fennotor.app.ui.fragment.LogFragment_MembersInjector;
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
import co.fennotor.app.ui.fragment.ProfileAboutFragment_MembersInjector;
import co.fennotor.app.ui.fragment.ProfileBaseFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragment_MembersInjector;
import co.fennotor.app.ui.fragment.ProfileFragment;
import co.fennotor.app.ui.fragment.ProfilePostsFragment;
import co.fennotor.app.ui.fragment.PushSettingsFragment;
import co.fennotor.app.ui.fragment.SettingsFragment;
import co.fennotor.app.ui.fragment.SettingsFragment_MembersInjector;
import co.fennotor.app.ui.fragment.SettingsTabFragment;
import co.fennotor.app.ui.fragment.SettingsTabFragment_MembersInjector;
import co.fennotor.app.ui.fragment.TabHomeFragment;
import co.fennotor.app.ui.fragment.TabsFragment;
import co.fennotor.app.ui.fragment.TermsPrivacyFragment;
import co.fennotor.app.ui.fragment.VideoCaptureFragment;
import co.fennotor.app.ui.fragment.ViewPhotoFragment;
import co.fennotor.app.ui.fragment.ViewVideoFragment;
import co.fennotor.app.ui.fragment.WebFragment;

import okhttp3.OkHttpClient;

/**
 * Holds one provider per dependency and one members injector per injectable type. Every field is
 * assigned once, during construction, and the inject methods only read them afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  private a.a_2<FennotorApplication> fennotorApplicationMembersInjector;
  private c.a.a_2<Context> contextProvider;
  private c.a.a_2<com.bumptech.glide.j> glideProvider;
  private c.a.a_2<FennotorApi> fennotorApiProvider;
  private c.a.a_2<FennotorApplication> applicationProvider;
  private c.a.a_2<PreferenceStore> sessionProvider;
  private c.a.a_2<LocationTracker> locationTrackerProvider;
  private c.a.a_2<FirebaseChatClient> firebaseChatClientProvider;
  private c.a.a_2<BadgeCounter> provideBadgeCounterProvider;
  private c.a.a_2<com.google.a.f_2> gsonProvider;
  private a.a_2<StartupActivity> startupActivityMembersInjector;
  private c.a.a_2<OkHttpClient> provideOkHttpClientProvider;
  private a.a_2<MainActivity> mainActivityMembersInjector;
  private a.a_2<LoginFragment> loginFragmentMembersInjector;
  private a.a_2<PostListFragment> postListFragmentMembersInjector;
  private a.a_2<NotificationListFragment> notificationListFragmentMembersInjector;
  private a.a_2<BaseTabFragment> baseTabFragmentMembersInjector;
  private a.a_2<FeedTabFragment> feedTabFragmentMembersInjector;
  private a.a_2<ProfileFragment> profileFragmentMembersInjector;
  private a.a_2<HotspotFragment> hotspotFragmentMembersInjector;
  private a.a_2<ConversationsFragment> conversationsFragmentMembersInjector;
  private a.a_2<VideoCaptureFragment> videoCaptureFragmentMembersInjector;
  private a.a_2<MediaCaptureFragment> mediaCaptureFragmentMembersInjector;
  private c.a.a_2<ImageUploader> provideGeneralAPIProvider;
  private a.a_2<ConversationFragment> conversationFragmentMembersInjector;
  private a.a_2<SettingsTabFragment> settingsTabFragmentMembersInjector;
  private a.a_2<MessagesTabFragment> messagesTabFragmentMembersInjector;
  private a.a_2<HotspotTabFragment> hotspotTabFragmentMembersInjector;
  private a.a_2<SettingsFragment> settingsFragmentMembersInjector;
  private a.a_2<ViewVideoFragment> viewVideoFragmentMembersInjector;
  private a.a_2<ViewPhotoFragment> viewPhotoFragmentMembersInjector;
  private a.a_2<ProfileEditFragment> profileEditFragmentMembersInjector;
  private a.a_2<ProfileBaseFragment> profileBaseFragmentMembersInjector;
  private a.a_2<ProfilePostsFragment> profilePostsFragmentMembersInjector;
  private c.a.a_2<InstagramApi> provideInstagramAPIProvider;
  private a.a_2<ProfileAboutFragment> profileAboutFragmentMembersInjector;
  private a.a_2<PostFragment> postFragmentMembersInjector;
  private a.a_2<LogFragment> logFragmentMembersInjector;
  private a.a_2<FilterSettingsFragment> filterSettingsFragmentMembersInjector;
  private a.a_2<FacebookAlbumFragment> facebookAlbumFragmentMembersInjector;
  private a.a_2<FacebookPhotoFragment> facebookPhotoFragmentMembersInjector;
  private a.a_2<FacebookOptionFragment> facebookOptionFragmentMembersInjector;
  private a.a_2<OccupationFragment> occupationFragmentMembersInjector;
  private a.a_2<EducationFragment> educationFragmentMembersInjector;
  private a.a_2<ComposeFragment> composeFragmentMembersInjector;
  private a.a_2<PushSettingsFragment> pushSettingsFragmentMembersInjector;
  private a.a_2<TermsPrivacyFragment> termsPrivacyFragmentMembersInjector;
  private a.a_2<CropScaleFragment> cropScaleFragmentMembersInjector;
  private a.a_2<WebFragment> webFragmentMembersInjector;
  private a.a_2<ConnectInstagramFragment> connectInstagramFragmentMembersInjector;
  private a.a_2<TabsFragment> tabsFragmentMembersInjector;
  private a.a_2<PendingLikesFragment> pendingLikesFragmentMembersInjector;
  private a.a_2<MessagesFragment> messagesFragmentMembersInjector;
  private a.a_2<BaseAdapter<PostAdapter.ViewHolder>> baseAdapterMembersInjector;
  private a.a_2<PostAdapter> postAdapterMembersInjector;
  private a.a_2<BaseAdapter<NotificationAdapter.ViewHolder>> baseAdapterMembersInjector1;
  private a.a_2<NotificationAdapter> postAdapterMembersInjector1;
  private a.a_2<BaseAdapter<ConversationAdapter.ViewHolder>> baseAdapterMembersInjector2;
  private a.a_2<ConversationAdapter> postAdapterMembersInjector2;
  private a.a_2<BaseAdapter<MessageAdapter.BindingViewHolder>> baseAdapterMembersInjector3;
  private a.a_2<MessageAdapter> messageAdapterMembersInjector;
  private a.a_2<BaseAdapter<PhotoThumbnailAdapter.ThumbnailViewHolder>> baseAdapterMembersInjector4;
  private a.a_2<PhotoThumbnailAdapter> photoThumbnailAdapterMembersInjector;
  private a.a_2<BaseAdapter<FacebookAlbumAdapter.ViewHolder>> baseAdapterMembersInjector5;
  private a.a_2<FacebookAlbumAdapter> facebookAlbumAdapterMembersInjector;
  private a.a_2<BaseAdapter<FacebookPhotoAdapter.ViewHolder>> baseAdapterMembersInjector6;
  private a.a_2<FacebookPhotoAdapter> facebookPhotoAdapterMembersInjector;
  private a.a_2<BaseAdapter<FacebookOptionAdapter.ViewHolder>> baseAdapterMembersInjector7;
  private a.a_2<FacebookOptionAdapter> facebookOptionAdapterMembersInjector;
  private a.a_2<BaseAdapter<InstagramPhotoAdapter.ViewHolder>> baseAdapterMembersInjector8;
  private a.a_2<InstagramPhotoAdapter> instagramPhotoAdapterMembersInjector;
  private a.a_2<BaseAdapter<CommentAdapter.ViewHolder>> baseAdapterMembersInjector9;
  private a.a_2<CommentAdapter> commentAdapterMembersInjector;
  private a.a_2<BaseAdapter<PostLikeAdapter.ViewHolder>> baseAdapterMembersInjector10;
  private a.a_2<PostLikeAdapter> postLikeAdapterMembersInjector;
  private a.a_2<BaseAdapter<MutualFriendAdapter.ViewHolder>> baseAdapterMembersInjector11;
  private a.a_2<MutualFriendAdapter> mutualFriendAdapterMembersInjector;
  private a.a_2<BaseAdapter<BadgeAdapter.ViewHolder>> baseAdapterMembersInjector12;
  private a.a_2<BadgeAdapter> badgeAdapterMembersInjector;
  private a.a_2<BaseAdapter<PendingLikesAdapter.ViewHolder>> baseAdapterMembersInjector13;
  private a.a_2<PendingLikesAdapter> pendingLikesAdapterMembersInjector;
  private a.a_2<BaseAdapter<VenueAdapter.ViewHolder>> baseAdapterMembersInjector14;
  private a.a_2<VenueAdapter> venueAdapterMembersInjector;
  private c.a.a_2<b.a.a.c_2> provideEventBusProvider;
  private a.a_2<BaseActivity> baseActivityMembersInjector;
  private a.a_2<NavigationActivity> navigationActivityMembersInjector;
  private c.a.a_2<FacebookApi> facebookApiProvider;
  /**
   * The declared types, not the names, say what these fields yield: this one yields
   * ReferralManager and the next yields InstabugHelper.
   */
  private c.a.a_2<ReferralManager> provideMediaStoreProvider;
  private c.a.a_2<InstabugHelper> provideSyncManagerProvider;
  private a.a_2<BaseFragment> baseFragmentMembersInjector;
  private a.a_2<LocationFragment> locationFragmentMembersInjector;
  private a.a_2<TabHomeFragment> tabHomeFragmentMembersInjector;
  private a.a_2<BaseListFragment> baseListFragmentMembersInjector;

  /**
   * Only Builder.build() calls this. By then applicationModule has been checked and networkModule
   * has been filled in, so both module fields are non-null.
   */
  private DaggerAppComponent(Builder builder) {
    // This check runs only when assertions are enabled. Without it, a null builder would fail at
    // the first module read inside initialize.
    assert builder != null;
    // initialize must run before initializeAdapters. The latter reads baseAdapterMembersInjector8,
    // provideEventBusProvider and glideProvider, which only initialize assigns, and would
    // otherwise pass null into every adapter injector it builds.
    initialize(builder);
    initializeAdapters(builder);
  }

  /**
   * The Builder constructor is private, so this method is the only way to obtain a Builder and,
   * through build(), a component.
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
    this.contextProvider =
        a.a.c_2.a(
            ApplicationModule_ContextFactory.create(builder.applicationModule));

    this.gsonProvider =
        a.a.c_2.a(
            AppModule_GsonFactory.create(builder.networkModule));

    this.applicationProvider =
        a.a.c_2.a(
            ApplicationModule_ApplicationFactory.create(builder.applicationModule));

    this.sessionProvider =
        a.a.c_2.a(
            ApplicationModule_SessionFactory.create(builder.applicationModule, contextProvider));

    // Both fennotorApiProvider and provideInstagramAPIProvider later take this same field, so the
    // two APIs draw their HTTP client from one provider.
    this.provideOkHttpClientProvider =
        a.a.c_2.a(
            AppModule_ProvideOkHttpClientFactory.create(
                builder.networkModule, applicationProvider, sessionProvider));

    this.fennotorApiProvider =
        a.a.c_2.a(
            AppModule_FennotorApiFactory.create(
                builder.networkModule, gsonProvider, provideOkHttpClientProvider));

    this.locationTrackerProvider =
        a.a.c_2.a(
            AppModule_LocationTrackerFactory.create(
                builder.networkModule, contextProvider, fennotorApiProvider, sessionProvider));

    this.provideSyncManagerProvider =
        a.a.c_2.a(
            AppModule_ProvideSyncManagerFactory.create(builder.networkModule, contextProvider));

    this.provideMediaStoreProvider =
        a.a.c_2.a(
            ApplicationModule_ProvideMediaStoreFactory.create(
                builder.applicationModule, applicationProvider));

    // Needs locationTrackerProvider, provideSyncManagerProvider and provideMediaStoreProvider to
    // be assigned first, which is why those three precede it.
    this.fennotorApplicationMembersInjector =
        FennotorApplication_MembersInjector.create(
            a.a.b_2.a(),
            locationTrackerProvider,
            provideSyncManagerProvider,
            provideMediaStoreProvider);

    this.provideEventBusProvider =
        a.a.c_2.a(
            ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));

    // NavigationActivity's injector is built from this one, and StartupActivity's from
    // NavigationActivity's. These three assignments must stay in this order.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, sessionProvider);

    this.navigationActivityMembersInjector =
        a.a.b_2.a(baseActivityMembersInjector);

    this.startupActivityMembersInjector =
        a.a.b_2.a(navigationActivityMembersInjector);

    this.firebaseChatClientProvider =
        a.a.c_2.a(
            AppModule_FirebaseChatClientFactory.create(
                builder.networkModule, provideEventBusProvider));

    this.provideBadgeCounterProvider =
        a.a.c_2.a(
            ApplicationModule_ProvideBadgeCounterFactory.create(
                builder.applicationModule,
                contextProvider,
                provideEventBusProvider,
                fennotorApiProvider));

    this.facebookApiProvider =
        a.a.c_2.a(
            AppModule_FacebookApiFactory.create(builder.networkModule, contextProvider));

    // The first argument is the NavigationActivity injector, so MainActivity wiring sits on the
    // activity chain above. The five providers after it must also be assigned earlier, which is
    // why the chat client, badge counter and Facebook providers are set just before.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            navigationActivityMembersInjector,
            firebaseChatClientProvider,
            provideBadgeCounterProvider,
            fennotorApiProvider,
            facebookApiProvider,
            locationTrackerProvider);

    this.glideProvider =
        a.a.c_2.a(
            AppModule_GlideFactory.create(
                builder.networkModule, applicationProvider, sessionProvider));

    // The BaseFragment injector is the root of every fragment injector that follows. Each fragment
    // field is built from it either directly or through the LocationFragment, BaseListFragment,
    // BaseTabFragment, ProfileBaseFragment, MediaCaptureFragment or FacebookOptionFragment
    // injectors. glideProvider and the other providers listed here must already be assigned.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            a.a.b_2.a(),
            provideEventBusProvider,
            sessionProvider,
            fennotorApiProvider,
            facebookApiProvider,
            glideProvider,
            firebaseChatClientProvider,
            provideBadgeCounterProvider);

    this.locationFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    // LoginFragment is wired through the LocationFragment injector rather than straight from
    // BaseFragment.
    this.loginFragmentMembersInjector =
        a.a.b_2.a(locationFragmentMembersInjector);

    this.tabHomeFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.baseListFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.postListFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    this.notificationListFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    this.baseTabFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.feedTabFragmentMembersInjector =
        a.a.b_2.a(baseTabFragmentMembersInjector);

    this.profileFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    // Also builds on the LocationFragment injector, and adds gsonProvider and
    // locationTrackerProvider on top of it.
    this.hotspotFragmentMembersInjector =
        HotspotFragment_MembersInjector.create(
            locationFragmentMembersInjector, gsonProvider, locationTrackerProvider);

    this.conversationsFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.videoCaptureFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.mediaCaptureFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.provideGeneralAPIProvider =
        a.a.c_2.a(
            AppModule_ProvideGeneralAPIFactory.create(builder.networkModule, contextProvider));

    // Depends on mediaCaptureFragmentMembersInjector and provideGeneralAPIProvider, both assigned
    // just above. ComposeFragment is wired the same way further down.
    this.conversationFragmentMembersInjector =
        ConversationFragment_MembersInjector.create(
            mediaCaptureFragmentMembersInjector, provideGeneralAPIProvider);

    this.settingsTabFragmentMembersInjector =
        SettingsTabFragment_MembersInjector.create(
            baseTabFragmentMembersInjector, provideSyncManagerProvider);

    this.messagesTabFragmentMembersInjector =
        a.a.b_2.a(baseTabFragmentMembersInjector);

    this.hotspotTabFragmentMembersInjector =
        a.a.b_2.a(baseTabFragmentMembersInjector);

    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideSyncManagerProvider, provideMediaStoreProvider);

    this.viewVideoFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.viewPhotoFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.profileEditFragmentMembersInjector =
        ProfileEditFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideGeneralAPIProvider);

    this.profileBaseFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.profilePostsFragmentMembersInjector =
        a.a.b_2.a(profileBaseFragmentMembersInjector);

    // Uses the same gsonProvider and provideOkHttpClientProvider as fennotorApiProvider. It must be
    // assigned before the ProfileAbout and ConnectInstagram fragment injectors that take it.
    this.provideInstagramAPIProvider =
        a.a.c_2.a(
            AppModule_ProvideInstagramAPIFactory.create(
                builder.networkModule, gsonProvider, provideOkHttpClientProvider));

    this.profileAboutFragmentMembersInjector =
        ProfileAboutFragment_MembersInjector.create(
            profileBaseFragmentMembersInjector, provideInstagramAPIProvider);

    this.postFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.logFragmentMembersInjector =
        LogFragment_MembersInjector.create(baseFragmentMembersInjector, locationTrackerProvider);

    this.filterSettingsFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.facebookAlbumFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    this.facebookPhotoFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    this.facebookOptionFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    // The Occupation and Education injectors hang off the FacebookOption injector, which comes
    // from the BaseList one, which comes from the BaseFragment one. That chain fixes their order.
    this.occupationFragmentMembersInjector =
        a.a.b_2.a(facebookOptionFragmentMembersInjector);

    this.educationFragmentMembersInjector =
        a.a.b_2.a(facebookOptionFragmentMembersInjector);

    this.composeFragmentMembersInjector =
        ComposeFragment_MembersInjector.create(
            mediaCaptureFragmentMembersInjector, provideGeneralAPIProvider);

    this.pushSettingsFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.termsPrivacyFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.cropScaleFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.webFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.connectInstagramFragmentMembersInjector =
        ConnectInstagramFragment_MembersInjector.create(
            baseFragmentMembersInjector, provideInstagramAPIProvider);

    this.tabsFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    this.pendingLikesFragmentMembersInjector =
        a.a.b_2.a(baseListFragmentMembersInjector);

    this.messagesFragmentMembersInjector =
        a.a.b_2.a(baseFragmentMembersInjector);

    // There is one BaseAdapter injector per adapter ViewHolder type because each field has a
    // different BaseAdapter type argument. All fifteen (the unsuffixed one plus 1 to 14) are built
    // from the same two providers, provideEventBusProvider and glideProvider, so both must be
    // assigned before the first of them.
    this.baseAdapterMembersInjector =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.postAdapterMembersInjector =
        PostAdapter_MembersInjector.create(baseAdapterMembersInjector, fennotorApiProvider);

    this.baseAdapterMembersInjector1 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    // This field serves NotificationAdapter, and postAdapterMembersInjector2 below serves
    // ConversationAdapter. The matching inject overloads select them by parameter type.
    this.postAdapterMembersInjector1 =
        a.a.b_2.a(baseAdapterMembersInjector1);

    this.baseAdapterMembersInjector2 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.postAdapterMembersInjector2 =
        a.a.b_2.a(baseAdapterMembersInjector2);

    this.baseAdapterMembersInjector3 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.messageAdapterMembersInjector =
        MessageAdapter_MembersInjector.create(baseAdapterMembersInjector3, provideGeneralAPIProvider);

    this.baseAdapterMembersInjector4 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.photoThumbnailAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector4);

    this.baseAdapterMembersInjector5 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.facebookAlbumAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector5);

    this.baseAdapterMembersInjector6 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.facebookPhotoAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector6);

    this.baseAdapterMembersInjector7 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.facebookOptionAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector7);

    // baseAdapterMembersInjector8 is assigned here but first read in initializeAdapters. It has to
    // stay on this side of the split, or move together with the InstagramPhotoAdapter injector
    // that uses it.
    this.baseAdapterMembersInjector8 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);
  }

  /**
   * Continues initialize and depends on fields already set there. The constructor calls the two
   * methods in that order.
   */
  @SuppressWarnings("unchecked")
  private void initializeAdapters(final Builder builder) {
    this.instagramPhotoAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector8);

    this.baseAdapterMembersInjector9 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.commentAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector9);

    this.baseAdapterMembersInjector10 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.postLikeAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector10);

    this.baseAdapterMembersInjector11 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.mutualFriendAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector11);

    this.baseAdapterMembersInjector12 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.badgeAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector12);

    this.baseAdapterMembersInjector13 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.pendingLikesAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector13);

    this.baseAdapterMembersInjector14 =
        BaseAdapter_MembersInjector.create(
            a.a.b_2.a(), provideEventBusProvider, glideProvider);

    this.venueAdapterMembersInjector =
        a.a.b_2.a(baseAdapterMembersInjector14);
  }

  /**
   * Each overload forwards to the injector for its exact parameter type. Java picks the overload
   * by the argument's static type at compile time. A subclass of, say, ProfilePostsFragment that
   * has no overload of its own therefore gets only the ProfilePostsFragment injection.
   */
  @Override
  public void inject(FennotorApplication application) {
    fennotorApplicationMembersInjector.a(application);
  }

  @Override
  public void inject(StartupActivity mainActivity) {
    startupActivityMembersInjector.a(mainActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.a(mainActivity);
  }

  @Override
  public void inject(LoginFragment fragment) {
    loginFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(TabHomeFragment fragment) {
    tabHomeFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(PostListFragment fragment) {
    postListFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(NotificationListFragment fragment) {
    notificationListFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(FeedTabFragment fragment) {
    feedTabFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(HotspotFragment fragment) {
    hotspotFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ConversationsFragment fragment) {
    conversationsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(VideoCaptureFragment fragment) {
    videoCaptureFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ConversationFragment fragment) {
    conversationFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(SettingsTabFragment fragment) {
    settingsTabFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(MessagesTabFragment fragment) {
    messagesTabFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(HotspotTabFragment fragment) {
    hotspotTabFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    settingsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ViewVideoFragment fragment) {
    viewVideoFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ViewPhotoFragment fragment) {
    viewPhotoFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ProfileEditFragment fragment) {
    profileEditFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ProfilePostsFragment fragment) {
    profilePostsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ProfileAboutFragment fragment) {
    profileAboutFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(PostFragment fragment) {
    postFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(LogFragment fragment) {
    logFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(FilterSettingsFragment fragment) {
    filterSettingsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(FacebookAlbumFragment fragment) {
    facebookAlbumFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(FacebookPhotoFragment fragment) {
    facebookPhotoFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(OccupationFragment fragment) {
    occupationFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(EducationFragment fragment) {
    educationFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ComposeFragment fragment) {
    composeFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(PushSettingsFragment fragment) {
    pushSettingsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(TermsPrivacyFragment fragment) {
    termsPrivacyFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(CropScaleFragment fragment) {
    cropScaleFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(WebFragment fragment) {
    webFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(ConnectInstagramFragment fragment) {
    connectInstagramFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(TabsFragment fragment) {
    tabsFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(PendingLikesFragment fragment) {
    pendingLikesFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(MessagesFragment fragment) {
    messagesFragmentMembersInjector.a(fragment);
  }

  @Override
  public void inject(PostAdapter adapter) {
    postAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(NotificationAdapter adapter) {
    postAdapterMembersInjector1.a(adapter);
  }

  @Override
  public void inject(ConversationAdapter adapter) {
    postAdapterMembersInjector2.a(adapter);
  }

  @Override
  public void inject(MessageAdapter adapter) {
    messageAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(PhotoThumbnailAdapter photoThumbnailAdapter) {
    photoThumbnailAdapterMembersInjector.a(photoThumbnailAdapter);
  }

  @Override
  public void inject(FacebookAlbumAdapter adapter) {
    facebookAlbumAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(FacebookPhotoAdapter adapter) {
    facebookPhotoAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(FacebookOptionAdapter adapter) {
    facebookOptionAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(InstagramPhotoAdapter adapter) {
    instagramPhotoAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(CommentAdapter adapter) {
    commentAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(PostLikeAdapter adapter) {
    postLikeAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(MutualFriendAdapter adapter) {
    mutualFriendAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(BadgeAdapter adapter) {
    badgeAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(PendingLikesAdapter adapter) {
    pendingLikesAdapterMembersInjector.a(adapter);
  }

  @Override
  public void inject(VenueAdapter adapter) {
    venueAdapterMembersInjector.a(adapter);
  }
  /**
   * applicationModule is mandatory, while networkModule falls back to a new AppModule when it was
   * never set.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private AppModule networkModule;

    private Builder() {}

    public AppComponent build() {
      // No default exists for applicationModule, so skipping its setter makes build() throw
      // IllegalStateException.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // The setter rejects null, so this default applies only when networkModule(...) was never
      // called.
      if (networkModule == null) {
        this.networkModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Fails at once with a NullPointerException naming the argument. A second call replaces the
     * module set earlier.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Same null rule as applicationModule. A module passed here takes the place of the default
     * AppModule that build() would otherwise create.
     */
    public Builder networkModule(AppModule networkModule) {
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }
  }
}
