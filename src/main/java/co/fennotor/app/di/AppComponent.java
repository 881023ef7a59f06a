/*
 * Declares the member-injection entry points for the app's objects: one inject overload for the
 * application class, then one for each list adapter, each activity and each fragment. An
 * implementation of the interface fills the injected fields of whatever object it is given. Java
 * picks among the overloads at compile time by the argument's declared type, so each class that
 * needs injection must have its own overload.
 */
package co.fennotor.app.di;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.adapter.BadgeAdapter;
import co.fennotor.app.adapter.CommentAdapter;
import co.fennotor.app.adapter.ConversationAdapter;
import co.fennotor.app.adapter.FacebookAlbumAdapter;
import co.fennotor.app.adapter.FacebookOptionAdapter;
import co.fennotor.app.adapter.FacebookPhotoAdapter;
import co.fennotor.app.adapter.InstagramPhotoAdapter;
import co.fennotor.app.adapter.MessageAdapter;
import co.fennotor.app.adapter.MutualFriendAdapter;
import co.fennotor.app.adapter.NotificationAdapter;
import co.fennotor.app.adapter.PendingLikesAdapter;
import co.fennotor.app.adapter.PhotoThumbnailAdapter;
import co.fennotor.app.adapter.PostAdapter;
import co.fennotor.app.adapter.PostLikeAdapter;
import co.fennotor.app.adapter.VenueAdapter;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.app.ui.fragment.ComposeFragment;
import co.fennotor.app.ui.fragment.ConnectInstagramFragment;
import co.fennotor.app.ui.fragment.ConversationFragment;
import co.fennotor.app.ui.fragment.ConversationsFragment;
import co.fennotor.app.ui.fragment.CropScaleFragment;
import co.fennotor.app.ui.fragment.FacebookPhotoFragment;
import co.fennotor.app.ui.fragment.FilterSettingsFragment;
import co.fennotor.app.ui.fragment.HotspotFragment;
import co.fennotor.app.ui.fragment.LogFragment;
import co.fennotor.app.ui.fragment.LoginFragment;
import co.fennotor.app.ui.fragment.MessagesFragment;
import co.fennotor.app.ui.fragment.PostFragment;
import co.fennotor.app.ui.fragment.ProfileAboutFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragment;
import co.fennotor.app.ui.fragment.ProfileFragment;
import co.fennotor.app.ui.fragment.ProfilePostsFragment;
import co.fennotor.app.ui.fragment.PushSettingsFragment;
import co.fennotor.app.ui.fragment.SettingsFragment;
import co.fennotor.app.ui.fragment.TabHomeFragment;
import co.fennotor.app.ui.fragment.TabsFragment;
import co.fennotor.app.ui.fragment.TermsPrivacyFragment;
import co.fennotor.app.ui.fragment.VideoCaptureFragment;
import co.fennotor.app.ui.fragment.ViewPhotoFragment;
import co.fennotor.app.ui.fragment.ViewVideoFragment;
import co.fennotor.app.ui.fragment.WebFragment;
import co.fennotor.app.ui.fragment.HotspotTabFragment;
import co.fennotor.app.ui.fragment.MessagesTabFragment;
import co.fennotor.app.ui.fragment.SettingsTabFragment;
import co.fennotor.app.ui.fragment.FacebookAlbumFragment;
import co.fennotor.app.ui.fragment.EducationFragment;
import co.fennotor.app.ui.fragment.OccupationFragment;
import co.fennotor.app.ui.fragment.FeedTabFragment;
import co.fennotor.app.ui.fragment.PostListFragment;
import co.fennotor.app.ui.fragment.NotificationListFragment;
import co.fennotor.app.ui.fragment.PendingLikesFragment;

/**
 * A class that has no matching overload here cannot be passed to inject unless one of its
 * supertypes has an overload. In that case the supertype's overload is chosen, and it fills only
 * the members that the supertype declares.
 */
public interface AppComponent {

    /**
     * Injecting the application class gives it the same dependencies that the screens and adapters
     * receive.
     */
    void inject(FennotorApplication application);

    /**
     * Adapters are listed here as well as screens, so list rows can get services such as image
     * loading or the API directly, without the hosting fragment passing them in.
     */
    void inject(BadgeAdapter adapter);
    void inject(CommentAdapter adapter);
    void inject(ConversationAdapter adapter);
    void inject(FacebookAlbumAdapter adapter);
    void inject(FacebookOptionAdapter adapter);
    void inject(FacebookPhotoAdapter adapter);
    void inject(InstagramPhotoAdapter adapter);
    void inject(MessageAdapter adapter);
    void inject(MutualFriendAdapter adapter);
    void inject(NotificationAdapter adapter);
    void inject(PendingLikesAdapter adapter);
    void inject(PhotoThumbnailAdapter adapter);
    void inject(PostAdapter adapter);
    void inject(PostLikeAdapter adapter);
    void inject(VenueAdapter adapter);

    /**
     * Both activities need their own entry point. Declaring a parameter of a shared base type
     * instead would leave any fields declared in the subclasses unfilled.
     */
    void inject(MainActivity activity);
    void inject(StartupActivity activity);

    /**
     * The fragment overloads are not kept in alphabetical order. A new fragment can be added
     * anywhere in the list, because overload resolution does not depend on declaration order.
     */
    void inject(ComposeFragment fragment);
    void inject(ConnectInstagramFragment fragment);
    void inject(ConversationFragment fragment);
    void inject(ConversationsFragment fragment);
    void inject(CropScaleFragment fragment);
    void inject(FacebookPhotoFragment fragment);
    void inject(FilterSettingsFragment fragment);
    void inject(HotspotFragment fragment);
    void inject(LogFragment fragment);
    void inject(LoginFragment fragment);
    void inject(MessagesFragment fragment);
    void inject(PostFragment fragment);
    void inject(ProfileAboutFragment fragment);
    void inject(ProfileEditFragment fragment);
    void inject(ProfileFragment fragment);
    void inject(ProfilePostsFragment fragment);
    void inject(PushSettingsFragment fragment);
    void inject(SettingsFragment fragment);
    void inject(TabHomeFragment fragment);
    void inject(TabsFragment fragment);
    void inject(TermsPrivacyFragment fragment);
    void inject(VideoCaptureFragment fragment);
    void inject(ViewPhotoFragment fragment);
    void inject(ViewVideoFragment fragment);
    void inject(WebFragment fragment);
    void inject(FacebookAlbumFragment fragment);
    void inject(EducationFragment fragment);
    void inject(OccupationFragment fragment);
    void inject(FeedTabFragment fragment);

    /**
     * These list and tab fragments follow the same rule as the fragments above. Each one is
     * injected through its own exact type, so they keep working as long as each class keeps a
     * matching overload.
     */
    void inject(PostListFragment fragment);
    void inject(NotificationListFragment fragment);
    void inject(PendingLikesFragment fragment);
    void inject(HotspotTabFragment fragment);
    void inject(MessagesTabFragment fragment);
    void inject(SettingsTabFragment fragment);

}
