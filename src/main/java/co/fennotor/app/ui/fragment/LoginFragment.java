/*
 * Runs Facebook sign-in for the onboarding screen and turns it into an app session. A tap on the
 * login button starts the SDK's permission flow, and its activity result is forwarded to
 * callbackManager, which calls loginCallback. The chain then runs fetchFacebookProfile,
 * loginWithFacebookUser (validation and chat sign-in), sendLogin (backend login) and
 * onLoginSuccess. onLoginSuccess stores session data, fills empty profile fields from Facebook and
 * posts LoginSuccessEvent. A progress indicator appears once the profile fetch starts and is
 * cleared by showError or onLoginSuccess. Terms and privacy taps are only turned into events
 * posted on eventBus.
 */
package co.fennotor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.OnboardSlidesAdapter;
import co.fennotor.app.model.api.LoginRequest;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.model.facebook.FacebookUser;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.text.TypefaceUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginFragment extends LocationFragment {

    @Bind(R.id.login_info) TextView info;

    @Bind(R.id.login_slides) ViewPager pager;
    @Bind(R.id.login_slides_indicator) CirclePageIndicator indicator;

    private OnboardSlidesAdapter adapter;
    private CallbackManager callbackManager;

    /**
     * Read permissions passed to logInWithReadPermissions on each login tap. They include the
     * birthday, education and work history scopes whose data the age check and profile fill below
     * read.
     */
    private List<String> permissions = Arrays.asList("public_profile", "user_birthday", "email", "user_friends",
            "user_photos", "user_likes", "user_education_history", "user_posts", "user_work_history");

    public LoginFragment(){
    }

    /**
     * Returns a fresh instance with no arguments.
     */
    public static LoginFragment newInstance(){
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);

        // The callback manager is created per fragment and registered on the shared LoginManager
        // before any login can start. onActivityResult depends on it being non-null.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.inflateView(R.layout.fragment_login, inflater, container);

        // The slides adapter is created once and kept when the view is recreated, while the pager
        // and indicator are rebound on every new view.
        if(adapter == null) { adapter = new OnboardSlidesAdapter(getActivity(), pager); }

        info.setTypeface(TypefaceUtils.light);

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login result would never reach loginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick (R.id.login_terms) public void clickTos(){
        eventBus.post(new TosEvent());
    }

    @OnClick (R.id.login_privacy) public void clickPrivacy(){
        eventBus.post(new PrivacyEvent());
    }

    @OnClick (R.id.login_facebook) public void clickLogin(){
        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
    }

    /**
     * onCancel does nothing because progress is only shown later, in fetchFacebookProfile, so a
     * cancel leaves nothing to undo.
     */
    private FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onCancel() {}

        @Override
        public void onSuccess(LoginResult result) {
            // The token is read from the SDK's current access token rather than from result. A
            // missing token, user ID or token string is handled like an SDK error and shows
            // login_fail.
            AccessToken token = AccessToken.getCurrentAccessToken();
            if(token == null || token.getUserId() == null || token.getToken() == null){ onError(null); return; }
            fetchFacebookProfile(token);
        }
        @Override
        public void onError(FacebookException error) {
            showError(R.string.login_fail);
        }
    };

    private void fetchFacebookProfile(final AccessToken token) {
        // Progress starts here. The error paths later in this chain call showError, which hides
        // it, and onLoginSuccess hides it on success.
        showProgress();
        facebookApi.fetchUserProfile(token, new FacebookApi.ResultCallback<FacebookUser>() {
            @Override
            public void onResult(FacebookUser user) { loginWithFacebookUser(token, user); }
        });
    }

    private void loginWithFacebookUser(final AccessToken token, final FacebookUser user) {
        // Checks run in order: null profile, then a first name of at least two characters, then a
        // birth date giving an age of 18 or more. For example, a user for whom getAge returns 17
        // gets login_fail_birthday, and no chat sign-in is attempted.
        if (user == null) { showError(R.string.login_fail); return; }
        if (user.FirstName == null || user.FirstName.length() < 2) { showError(R.string.login_fail_no_name); return; }
        if (user.DateOfBirth == null || AppUtils.getAge(user.DateOfBirth) < 18) { showError(R.string.login_fail_birthday); return; }

        final LoginRequest request = LoginRequest.create(getContext(), token, user, location);

        // Chat sign-in comes first because its uid becomes request.EntityID before the backend
        // login is sent. A chat failure ends the flow with unable_to_login.
        chatClient.signIn(token.getToken(), new FirebaseChatClient.SignInCallback() {
            @Override
            public void onSuccess(String uid) {
                request.EntityID = uid;
                sendLogin(token, user, request);
            }

            @Override
            public void onFailure(String error) {
                showError(R.string.unable_to_login);
            }
        });
    }

    private void sendLogin(final AccessToken token, final FacebookUser user, LoginRequest request) {
        // The push token is stored in the session before the login request is enqueued.
        userSession.setPushToken(FirebaseInstanceId.getInstance().getToken());

        // Only the success case is overridden here; it hands the returned user on together with
        // the Facebook profile and token.
        userApi.login(request).enqueue(new ApiCallback<LoginResponse>() {
            @Override
            protected void onSuccess(LoginResponse result) { onLoginSuccess(result.User, user, token); }
        });
    }

    private void onLoginSuccess(UserLogin user, FacebookUser facebookUser, AccessToken token) {
        hideProgress();
        // The current user is set before updateProfileFromFacebook runs, and that method builds
        // its request with UpdateProfileRequest.fromCurrentUser rather than from user.
        UserData.setCurrentUser(user);

        userSession.setAuthToken(user.AuthToken);
        userSession.setRefCode(user.ReferralCode);
        userSession.saveUser(user);
        userSession.setFbToken(token.getToken());

        updateProfileFromFacebook(user, facebookUser, token);

        // The chat user is initialised with the backend UID once the session is stored.
        // LoginSuccessEvent is posted last, after all session fields are set.
        chatClient.initializeUser(user.UID);

        eventBus.post(new LoginSuccessEvent());
    }

    private void updateProfileFromFacebook(UserLogin user, FacebookUser facebookUser, AccessToken token){
        // Each of the three fields is filled only when it is empty on the user and present on
        // Facebook. For example, an empty Education with Facebook Education ["A","B"] sets both
        // UserSettings.Education and user.Education to "A". Photos gets the profile image URL as
        // its entry, and the list is created when it is null. A single updateProfile call covers
        // all changes, and none is made when nothing changed.
        boolean modified = false;
        if((user.UserSettings.Education == null || user.UserSettings.Education.length() == 0)
                && facebookUser.Education != null && facebookUser.Education.size() > 0) {
            user.UserSettings.Education = user.Education = facebookUser.Education.get(0);
            modified = true;
        }

        if((user.UserSettings.Occupation == null || user.UserSettings.Occupation.length() == 0)
                && facebookUser.Occupation != null && facebookUser.Occupation.size() > 0) {
            user.UserSettings.Occupation = user.Occupation = facebookUser.Occupation.get(0);
            modified = true;
        }

        if((user.UserSettings.Photos == null || user.UserSettings.Photos.size() == 0)
                && facebookUser.ImageUrl != null && facebookUser.ImageUrl.length() > 0) {
            if(user.UserSettings.Photos == null){ user.UserSettings.Photos = new ArrayList<>(); }
            user.UserSettings.Photos.add(facebookUser.ImageUrl);
            modified = true;
        }

        if(modified) {
            userApi.updateProfile(UpdateProfileRequest.fromCurrentUser()).enqueue(new ApiCallback<UpdateProfileResponse>() {
                @Override
                protected void onSuccess(UpdateProfileResponse result) {
                    Log.i("LOGIN", "User profile fields automatically udpated");
                }
            });
        }
    }

    private void showError(int errorMsgId) {
        // Progress is hidden before the dialog opens; the dialog title is always login_fail_title
        // and only the message varies.
        hideProgress();
        showMessageDialog(R.string.login_fail_title, errorMsgId);
    }

    /**
     * Payload-free events: posting one is the fragment's whole response to the matching tap or to
     * a completed login.
     */
    public static class TosEvent { }
    public static class PrivacyEvent { }
    public static class LoginSuccessEvent { }
}
