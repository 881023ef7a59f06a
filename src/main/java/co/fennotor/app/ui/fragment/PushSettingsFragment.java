/*
 * Edits the signed-in user's four push-notification switches. The toggles are filled from
 * UserData.CurrentUser.UserSettings when the view is created and again when onEvent receives a
 * UserUpdatedEvent, and nothing is sent while the user flips them. In onStop the toggles are
 * compared with the stored flags. Only if one differs is a profile update with the new values
 * sent, and the shared CurrentUser settings change once that request succeeds.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import butterknife.Bind;

import co.fennotor.app.R;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserSettings;
import co.fennotor.app.net.ApiCallback;

public class PushSettingsFragment extends BaseFragment {

    @Bind(R.id.push_direct_messages)
    ToggleButton messages;

    @Bind(R.id.push_news_feed)
    ToggleButton newsfeed;

    @Bind(R.id.push_matches)
    ToggleButton matches;

    @Bind(R.id.push_general)
    ToggleButton general;

    public static PushSettingsFragment newInstance() {
        return new PushSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(SettingsTabFragment.UserUpdatedEvent event) {
        // Overwrites the toggles with the stored flags, so any flips not yet saved are lost.
        showCurrentSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_push_settings, inflater, container);
        showCurrentSettings();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving waits until the screen stops, so many flips cost at most one request, and if all
        // four match what is stored, nothing is sent.
        if (hasUnsavedChanges()) {
            saveSettings(UpdateProfileRequest.fromCurrentUser());
        }
    }

    private boolean hasUnsavedChanges() {
        UserSettings settings = UserData.CurrentUser.UserSettings;
        // True if at least one toggle differs, e.g. general switched on while the stored flag is
        // false gives true even if the other three match.
        return settings.PushNotificationsGeneral != general.isChecked() ||
                settings.PushNotificationsMatch != matches.isChecked() ||
                settings.PushNotificationsNewsfeed != newsfeed.isChecked() ||
                settings.PushNotificationsMessages != messages.isChecked();

    }

    private void saveSettings(UpdateProfileRequest profile) {
        // The states are read into finals before the request, so the success handler stores
        // exactly what was sent even if the toggles change meanwhile.
        final boolean generalEnabled = general.isChecked();
        final boolean matchesEnabled = matches.isChecked();
        final boolean newsfeedEnabled = newsfeed.isChecked();
        final boolean messagesEnabled = messages.isChecked();

        // A copy, so that CurrentUser's settings change only on success.
        profile.UserSettings = profile.UserSettings.copy();
        profile.UserSettings.PushNotificationsGeneral = generalEnabled;
        profile.UserSettings.PushNotificationsMatch = matchesEnabled;
        profile.UserSettings.PushNotificationsNewsfeed = newsfeedEnabled;
        profile.UserSettings.PushNotificationsMessages = messagesEnabled;

        userApi.updateProfile(profile).enqueue(new ApiCallback<UpdateProfileResponse>() {
            @Override
            protected void onSuccess(UpdateProfileResponse response) {
                // Mirrors the sent values into CurrentUser so hasUnsavedChanges sees no difference
                // next time; if onSuccess is never reached, the next onStop with the same toggles
                // sends again.
                UserData.CurrentUser.UserSettings.PushNotificationsGeneral = generalEnabled;
                UserData.CurrentUser.UserSettings.PushNotificationsMatch = matchesEnabled;
                UserData.CurrentUser.UserSettings.PushNotificationsNewsfeed = newsfeedEnabled;
                UserData.CurrentUser.UserSettings.PushNotificationsMessages = messagesEnabled;
            }
        });
    }

    /**
     * Requires CurrentUser and its UserSettings to be set; each toggle takes its matching stored
     * flag.
     */
    private void showCurrentSettings() {
        messages.setChecked(UserData.CurrentUser.UserSettings.PushNotificationsMessages);
        newsfeed.setChecked(UserData.CurrentUser.UserSettings.PushNotificationsNewsfeed);
        matches.setChecked(UserData.CurrentUser.UserSettings.PushNotificationsMatch);
        general.setChecked(UserData.CurrentUser.UserSettings.PushNotificationsGeneral);
    }
}
