/*
 * Settings tab rooted at SettingsFragment. Bus events from SettingsFragment, ProfileEditFragment
 * and TermsPrivacyFragment push a new child through showChildFragment with the back stack, so back
 * returns to the previous screen. The share event is the exception and calls referralService
 * instead. onCreate also fetches the current user once. Through userCallback it copies the
 * returned settings into UserData.CurrentUser, saves the user and posts UserUpdatedEvent.
 */
package co.fennotor.app.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

import co.fennotor.app.R;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.ReferralManager;

public class SettingsTabFragment extends ContainerFragment implements CropScaleFragment.CropListener {

    /**
     * Set by getAppComponent().inject in onCreate, so it is null until then.
     */
    @Inject
    ReferralManager referralService;

    private ApiCallback<GetUserResponse> userCallback = new ApiCallback<GetUserResponse>() {
        @Override
        protected void onSuccess(GetUserResponse response) {
            // Only UserSettings is replaced; the other fields of the current user keep their local
            // values.
            UserData.CurrentUser.UserSettings = response.User.UserSettings;
            // The user is saved before the event is posted, so listeners reacting to
            // UserUpdatedEvent see the stored settings.
            userSession.saveUser(UserData.CurrentUser);
            eventBus.post(new UserUpdatedEvent());
        }
    };

    public static SettingsTabFragment newInstance() {
        return new SettingsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        // The fetch runs after injection, so userApi and userSession are set. It happens once per
        // fragment instance, not per view.
        userApi.getUser(userSession.getUser().UID).enqueue(userCallback);
    }

    @Override
    protected Fragment createRootFragment() {
        return SettingsFragment.newInstance();
    }

    public void onEvent(SettingsFragment.EditProfileEvent event) {
        showChildFragment(ProfileEditFragment.newInstance(), true);
    }

    public void onEvent(SettingsFragment.FilterSettingsEvent event) {
        showChildFragment(FilterSettingsFragment.newInstance(), true);
    }

    public void onEvent(SettingsFragment.PushSettingsEvent event) {
        showChildFragment(PushSettingsFragment.newInstance(), true);
    }

    public void onEvent(ProfileEditFragment.CareerEvent event) {
        // The current occupation is passed as the preselected option, and OccupationFragment
        // writes the new choice back into this same field.
        showChildFragment(OccupationFragment.newInstance(UserData.CurrentUser.UserSettings.Occupation), true);
    }

    public void onEvent(ProfileEditFragment.EducationEvent event) {
        // Works like the career event, using the Education field.
        showChildFragment(EducationFragment.newInstance(UserData.CurrentUser.UserSettings.Education), true);
    }

    public void onEvent(SettingsFragment.ShareEvent event) {
        // Pushes no child; the invite code goes to referralService with the hosting activity.
        referralService.shareInvite(getActivity(), userSession.getRefCode());
    }

    public void onEvent(SettingsFragment.AmbassadorEvent event) {
        // WebFragment gets a title from resources and a fixed address; the help, privacy and terms
        // pages below follow the same pattern.
        showChildFragment(WebFragment.newInstance(getString(R.string.become_ambassador), "http://rep.app.example"), true);
    }

    public void onEvent(SettingsFragment.HelpEvent event) {
        showChildFragment(WebFragment.newInstance(getString(R.string.need_help), "http://app.example/contact/"), true);
    }

    public void onEvent(SettingsFragment.TermsEvent event) {
        // TermsPrivacyFragment's own PrivacyEvent and TermsEvent then open the two web pages
        // handled below.
        showChildFragment(TermsPrivacyFragment.newInstance(), true);
    }

    public void onEvent(TermsPrivacyFragment.PrivacyEvent event) {
        showChildFragment(WebFragment.newInstance(getString(R.string.privacy_policy), "http://app.example/legal/privacy/"), true);
    }

    public void onEvent(TermsPrivacyFragment.TermsEvent event) {
        showChildFragment(WebFragment.newInstance(getString(R.string.terms_of_service), "http://app.example/legal/terms/"), true);
    }

    @Override
    public void onCropped(Bitmap bitmap) {
        // Because showChildFragment replaces, tab_root holds whichever child was shown last; the
        // bitmap reaches it only if it implements CropListener.
        final BaseFragment rootFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.tab_root);
        if (rootFragment instanceof CropScaleFragment.CropListener) {
            ((ProfileEditFragment) rootFragment).onCropped(bitmap);
        }
    }

    /**
     * Posted after the refreshed settings are saved; it carries no data.
     */
    public class UserUpdatedEvent {

    }
}
