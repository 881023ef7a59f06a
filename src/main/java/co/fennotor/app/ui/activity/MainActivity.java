/*
 * Runs the signed-in screen. On create it injects its services, shows a TabsFragment as the
 * untagged root and starts location tracking. It then reloads the current user from the API and
 * sends the push token to the server when it differs from the stored one. Most methods are
 * event-bus handlers that turn fragment events into navigation through NavigationActivity's
 * showFragment and popAllFragments, while photo and video viewers are added straight over
 * content_root. Incoming notification data slides in a banner that a shared Handler and Runnable
 * hide after five seconds. A FinishEvent clears the session, signs out of chat and returns result
 * 201 to the caller.
 */
package co.fennotor.app.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.transition.Fade;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.UpdatePushTokenRequest;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.service.NotificationHandlerService;
import co.fennotor.app.ui.BadgeCounter;
import co.fennotor.app.ui.fragment.BaseFragment;
import co.fennotor.app.ui.fragment.ComposeFragment;
import co.fennotor.app.ui.fragment.ConnectInstagramFragment;
import co.fennotor.app.ui.fragment.ConversationFragment;
import co.fennotor.app.ui.fragment.ConversationsFragment;
import co.fennotor.app.ui.fragment.CropScaleFragment;
import co.fennotor.app.ui.fragment.FacebookAlbumFragment;
import co.fennotor.app.ui.fragment.FacebookPhotoFragment;
import co.fennotor.app.ui.fragment.PostFragment;
import co.fennotor.app.ui.fragment.PostListFragment;
import co.fennotor.app.ui.fragment.ProfileAboutFragment;
import co.fennotor.app.ui.fragment.ProfileBaseFragment;
import co.fennotor.app.ui.fragment.ProfileEditFragment;
import co.fennotor.app.ui.fragment.ProfileFragment;
import co.fennotor.app.ui.fragment.ProfilePostsFragment;
import co.fennotor.app.ui.fragment.SettingsFragment;
import co.fennotor.app.ui.fragment.TabHomeFragment;
import co.fennotor.app.ui.fragment.TabsFragment;
import co.fennotor.app.ui.fragment.VideoCaptureFragment;
import co.fennotor.app.ui.fragment.ViewPhotoFragment;
import co.fennotor.app.ui.fragment.ViewVideoFragment;

import com.google.firebase.iid.FirebaseInstanceId;

public class MainActivity extends NavigationActivity {
    /**
     * These views are set by the view binder during bindViews and cleared on unbind, so they can
     * be null outside that span.
     */
    @Bind(R.id.notification_container) View notification;
    @Bind(R.id.notification_title) TextView notificationTitle;
    @Bind(R.id.notification_text) TextView notificationText;

    /**
     * These services are assigned by MainActivityMembersInjector when
     * getAppComponent().inject(this) runs in onCreate.
     */
    FirebaseChatClient chatClient;
    BadgeCounter badgeCounter;
    FennotorApi apiService;
    FacebookApi facebookApi;
    LocationTracker locationTracker;

    /**
     * The Handler is created with the activity on the main thread, so hideRunnable runs on that
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * A single shared Runnable lets removeCallbacks cancel a pending auto-hide, both on re-show
     * and on manual close.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideNotification();
        }
    };

    /**
     * The order matters: inject before anything reads apiService, locationTracker or userSession, and
     * call bindViews before any fragment is shown.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getAppComponent().inject(this);

        setContentView(R.layout.activity_content_fullscreen);

        // add a hidden, zero-sized SurfaceView to the window on pre-M devices
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SurfaceView view = new SurfaceView(this);
            view.setVisibility(View.GONE);
            ViewGroup rootView = (ViewGroup)getWindow().getDecorView();
            rootView.addView(view, new ViewGroup.LayoutParams(0, 0));
        }

        bindViews(savedInstanceState);

        // A restored activity gets its fragments back from the FragmentManager, so the root is
        // added only on a fresh start to avoid a duplicate.
        if(savedInstanceState == null) {
            // A null tag keeps the root off the back stack and gives it no enter animation.
            showFragmentWithTag(new TabsFragment(), null);
        }

        // An existing static user is kept, and only a missing one is filled from the stored
        // session.
        if(UserData.CurrentUser == null)
            UserData.setCurrentUser(userSession.getUser());

        locationTracker.start();

        // The request always uses the stored session's UID, and its response replaces CurrentUser
        // asynchronously in handleUserResponse.
        apiService.getUser(userSession.getUser().UID).enqueue(new ApiCallback<GetUserResponse>() {
            @Override protected void onSuccess(GetUserResponse response) {
                    handleUserResponse(response);
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, which the view updates in
     * showNotification require.
     */
    public void onEventMainThread(NotificationHandlerService.NotificationData event) {
        showNotification(event.title, event.body);
    }

    private void showNotification(String title, String text) {
        // The banner is skipped while views are unbound.
        if(notification != null) {
            notificationTitle.setText(title);
            notificationText.setText(text);

            notification.setVisibility(View.VISIBLE);
            // The banner starts one measured height above its place and slides down to zero, and
            // if it has not been measured yet the height is 0 and no slide is visible.
            notification.setTranslationY(-notification.getMeasuredHeight());
            notification.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();

            // A banner shown again starts its five seconds anew.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000);
        }
    }

    @OnClick(R.id.notification_container) public void clickClose() {
        hideNotification();
    }

    private void hideNotification() {
        // Cancelling first means a manual close does not run the hide a second time later.
        handler.removeCallbacks(hideRunnable);

        if(notification != null) {
            // The banner is only translated off screen and stays VISIBLE, which is why
            // showNotification resets its translation before animating.
            notification.animate().translationY(-notification.getMeasuredHeight()).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
        }
    }

    private void handleUserResponse(GetUserResponse response) {
        UserData.setCurrentUser(response.User);
        // Subscribers learn that UserData.CurrentUser has changed.
        eventBus.post(new UserData.EventUserUpdated());

        final String pushToken = FirebaseInstanceId.getInstance().getToken();
        String prevToken = userSession.getPushToken();
        // The token is sent when one exists and either none was stored or the stored one differs.
        // With stored "a" and current "a" nothing is sent, with stored "a" and current "b" an
        // update goes out, and with no current token nothing is sent.
        if(pushToken != null && (prevToken == null || !prevToken.equals(pushToken))) {
            UpdatePushTokenRequest updateRequest = new UpdatePushTokenRequest();
            updateRequest.PushToken = pushToken;
            apiService.updatePushToken(updateRequest).enqueue(new ApiCallback<Void>() {
                @Override protected void onSuccess(Void aVoid) {
                    // The new token is stored only after the server accepts it, so a failed call
                    // leaves the old value and the comparison sends it again on the next user
                    // load.
                    userSession.setPushToken(pushToken);
                }
            });
        }
    }

    public void onEvent(PostListFragment.PostOpenEvent event) {
        showFragment(PostFragment.newInstance(event.openedPost));
    }

    public void onEvent(PostListFragment.MediaOpenEvent event) {
        showPhoto(event.mediaUrl);
    }

    public void onEvent(ConversationFragment.ImageClickEvent event) {
        showPhoto(event.imageUrl);
    }

    public void onEvent(ProfilePostsFragment.PostEvent event) {
        showFragment(PostFragment.newInstance(event.post));
    }

    public void onEvent(ProfileEditFragment.PhotoPickEvent event) {
        showFragment(FacebookAlbumFragment.newInstance());
    }

    public void onEvent(ProfileBaseFragment.RefreshEvent event) {
        // This pops only the topmost back-stack entry.
        getSupportFragmentManager().popBackStack();
    }

    public void onEvent(FacebookAlbumFragment.AlbumSelectedEvent event) {
        showFragment(FacebookPhotoFragment.newInstance(event.album.ID, event.album.Name));
    }

    public void onEvent(FacebookPhotoFragment.PhotoSelectedEvent event) {
        showFragment(CropScaleFragment.newInstance(event.photo.Source));
    }

    public void onEvent(ComposeFragment.ImageFileEvent event) {
        // crop the picked file, passed on as a file: URI
        showFragment(CropScaleFragment.newInstance(Uri.fromFile(event.file).toString()));
    }

    public void onEvent(TabHomeFragment.ComposeEvent event) {
        showFragment(ComposeFragment.newInstance());
    }

    public void onEvent(PostFragment.VideoViewEvent event) {
        showVideo(event.url, event.thumbnailUrl, event.imageView);
    }

    public void onEvent(ProfileAboutFragment.UrlEvent event) {
        showPhoto(event.url);
    }

    public void onEvent(PostFragment.ImageViewEvent event) {
        showPhoto(event.url);
    }

    public void onEvent(VideoCaptureFragment.VideoInfo event) {
        showCapturedVideo(event.videoPath, event.thumbnailPath, event.width);
    }

    public void onEvent(ComposeFragment.VideoRequestEvent event) {
        showFragment(VideoCaptureFragment.newInstance());
    }

    public void onEvent(PostListFragment.UserOpenEvent event) {
        showProfile(event.userId.AuthID, event.userId.UID);
    }

    public void onEvent(PostFragment.UserClickEvent event) {
        showProfile(event.userId.AuthID, event.userId.UID);
    }

    public void onEvent(ConversationFragment.ProfileRequestEvent event) {
        showProfile(event.authId, event.uid);
    }

    public void onEvent(ProfileEditFragment.ConnectInstagramRequest event) {
        showFragment(ConnectInstagramFragment.newInstance());
    }

    public void onEvent(SettingsFragment.ViewProfileEvent event) {
        // This reads UserData.CurrentUser, which onCreate fills from the session when it is
        // missing.
        showProfile(UserData.CurrentUser.AuthID, UserData.CurrentUser.UID);
    }

    public void onEvent(ComposeFragment.PostCreatedEvent event) {
        // Back to first main fragment
        popAllFragments(getSupportFragmentManager());

        // hand the new post to the post list
        PostListFragment.NewPostEvent eventMsg = new PostListFragment.NewPostEvent();
        eventMsg.newPost = event.post;
        eventBus.post(eventMsg);
    }

    public void onEvent(CropScaleFragment.CropResultEvent event) {
        // The crop fragment is popped synchronously so that currentFragment() returns the fragment
        // that sat below it.
        getSupportFragmentManager().popBackStackImmediate();

        // show result on top
        BaseFragment f = currentFragment();
        if(f instanceof CropScaleFragment.CropListener) {
            ((CropScaleFragment.CropListener) f).onCropped(event.bitmap);
        } else
        {
            // When the revealed fragment cannot take the bitmap, the stack is unwound to the root,
            // whose cast to TabsFragment requires that root.
            popAllFragments(getSupportFragmentManager());

            // show on root fragment
            f = ((TabsFragment)currentFragment()).getCurrentFragment();
            if(f instanceof CropScaleFragment.CropListener) {
                ((CropScaleFragment.CropListener) f).onCropped(event.bitmap);
            }
        }
    }

    public void onEvent(ConversationsFragment.UserConversationEvent event) {
        // An event without a user opens nothing.
        if(event.user != null) {
            String firstName = event.user.FirstName;
            String name = event.user.getNameAndAge();
            String profileUrl = event.user.getImageUrl();

            showFragment(ConversationFragment.newInstance(event.conversation.getKey(), name, profileUrl, firstName, event.user.UID, event.user.AuthID, event.user.EntityID));
        }
    }

    /**
     * Cleanup runs before finish, and the order of session clear, chat offline, sign-out and badge
     * reset keeps the chat calls after the stored session is gone.
     */
    @Override public void onEvent(FinishEvent unused) {
        userSession.clear();
        chatClient.setOnline(false);
        chatClient.signOut();
        badgeCounter.resetLastNotified();
        // StartupActivity treats result 201 as a sign-out and returns to its login root, while any
        // other result makes it finish.
        setResult(201);
        finish();
    }

    public void onEvent(ReloadEvent event) {
        // After revoking Facebook permissions, the posted FinishEvent reaches this activity's own
        // FinishEvent handler.
        facebookApi.revokePermissions();
        eventBus.post(new FinishEvent());
    }

    private void showProfile(String authId, String uid) {
        showFragment(ProfileFragment.newInstance(authId, uid));
    }

    private void showPhoto(String url) {
        ViewPhotoFragment fragment = ViewPhotoFragment.newInstance(url);
        // The photo viewer is added over the current fragment instead of replacing it, so back
        // removes just the viewer and reveals the untouched fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.content_root, fragment).addToBackStack(ViewPhotoFragment.class.getName()).commit();
    }

    private void showVideo(String url, String thumbnailUrl, View imageView) {
        // The fragment currently in the container gets the exit fade on Lollipop and later,
        // alongside the viewer's enter fade.
        Fragment prevFragment = getSupportFragmentManager().findFragmentById(R.id.content_root);
        ViewVideoFragment fragment = ViewVideoFragment.newInstance(url, thumbnailUrl, 0, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setEnterTransition(new Fade());
            prevFragment.setExitTransition(new Fade());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.content_root, fragment).addToBackStack(ViewVideoFragment.class.getName()).commit();
    }

    private void showCapturedVideo(String videoPath, String thumbnailPath, int thumbSize) {
        ViewVideoFragment fragment = ViewVideoFragment.newInstance(videoPath, thumbnailPath, thumbSize, true);
        // Unlike showVideo, a captured video replaces the container content, so the capture screen
        // below is torn down until back restores it.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_root, fragment).addToBackStack(ViewVideoFragment.class.getName()).commit();
    }

}
