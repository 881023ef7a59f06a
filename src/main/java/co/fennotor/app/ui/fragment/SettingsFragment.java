/*
 * Renders the account settings screen for UserData.CurrentUser and turns taps into actions.
 * onCreateView fills in the image, first name, app version and referral code. It shows the debug
 * section only while the static FennotorApplication.debugEnabled flag is set. Most taps just post
 * one of the marker event classes at the bottom on eventBus for another component to act on. A few
 * act directly: deactivation, resetting likes, sharing the push token, reporting and sending a
 * referral code. Dialog results return through onPositiveClick, which tells dialogs apart by
 * request codes 200 and 202, and through onInputSubmitted.
 */
package co.fennotor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.R;
import co.fennotor.app.model.api.DeactivateResponse;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.ReferralManager;
import co.fennotor.app.text.TypefaceUtils;
import co.fennotor.app.ui.activity.BaseActivity;

import com.google.firebase.iid.FirebaseInstanceId;

public class SettingsFragment extends BaseFragment {

    /**
     * Used by onInputSubmitted and clickReport; nothing in this class assigns them, so they must
     * be set before those handlers run.
     */
    ReferralManager referralService;
    InstabugHelper reportService;

    @Bind(R.id.profile_view_image)
    ImageView profileImage;

    @Bind(R.id.profile_view_name)
    TextView profileName;

    @Bind(R.id.profile_view_debug)
    View debug;

    @Bind(R.id.profile_view_version)
    TextView version;

    @Bind(R.id.profile_view_referral_prompt)
    TextView referralPrompt;

    @Bind(R.id.profile_view_referral_value)
    TextView referralCode;

    /**
     * Counts image taps for this fragment instance only, so it starts at 0 for each new instance,
     * while debugEnabled is static and stays set.
     */
    int clickCount = 0;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_settings, inflater, container);
        // Requires UserData.CurrentUser to be set before the view is created.
        glideManager.load(UserData.CurrentUser.getImageUrl()).into(profileImage);
        profileName.setText(UserData.CurrentUser.FirstName);
        // Assumes the activity's Application is a FennotorApplication, or the cast throws.
        String appVersion = ((FennotorApplication) getActivity().getApplication()).getAppVersion();
        version.setText("Version " + appVersion);
        referralPrompt.setTypeface(TypefaceUtils.light);
        referralCode.setTypeface(TypefaceUtils.medium);
        referralCode.setText(" " + userSession.getRefCode());
        // Reapplies the static flag, so a view rebuilt after debugging was enabled shows the debug
        // section at once.
        updateDebugVisibility();
        return view;
    }

    @OnClick(R.id.profile_view_image)
    public void clickImage() {
        // Tap on the profile image 7 times to enable debug
        clickCount++;
        // Fires on taps 7, 14, 21 and so on, each time setting the flag again, showing the toast
        // and posting another DebugEnabledEvent; taps 1 to 6 only count.
        if (clickCount % 7 == 0) {
            FennotorApplication.debugEnabled = true;
            Toast.makeText(getContext(), "Debugging UI Enabled", Toast.LENGTH_SHORT).show();
            updateDebugVisibility();
            eventBus.post(new DebugEnabledEvent());
        }
    }

    private void updateDebugVisibility() {
        // GONE rather than INVISIBLE, so the hidden debug section takes no layout space.
        debug.setVisibility(FennotorApplication.debugEnabled ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.profile_view_logout)
    public void clickLogout() {
        eventBus.post(new BaseActivity.FinishEvent());
    }

    @OnClick(R.id.profile_view_deactivate)
    public void clickDeactivateAccount() {
        // Request code 200 links this dialog to the deactivation branch in onPositiveClick.
        showAlertDialog(200, R.string.deactivate, R.string.deactivate_prompt, null);
    }

    @Override
    protected void onPositiveClick(int requestCode, Object result) {
        super.onPositiveClick(requestCode, result);
        // Deactivation runs on the OK button of dialog 200. The OK of the "deactivated"
        // message (202) posts a reload; other messages just close.
        if (requestCode == 200) {
            // The progress indicator is hidden only inside onSuccess here.
            showProgress();
            userApi.deactivate().enqueue(new ApiCallback<DeactivateResponse>() {
                @Override
                protected void onSuccess(DeactivateResponse response) {
                    hideProgress();
                    // Code 202 makes this dialog's OK come back into onPositiveClick and post the
                    // ReloadEvent.
                    showMessageDialog(202, R.string.deactivated_title, R.string.deactivated_message);
                }
            });
        } else if (requestCode == 202) {
            eventBus.post(new BaseActivity.ReloadEvent());
        }
    }

    @OnClick(R.id.profile_view_send_token)
    public void clickToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Null and empty tokens both count as missing and get a message instead of a share sheet.
        if (token == null || token.length() == 0) {
            showMessageDialog(R.string.no_token, R.string.no_token_text);
        } else {
            // Shares the token as plain text through the system chooser, with a fixed subject
            // line.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, token);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My Firebase Push Token");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Send Token"));
        }
    }

    @OnClick(R.id.profile_view_reset)
    public void clickReset() {
        showProgress();
        // Success carries no body, so the toast is the only confirmation.
        userApi.resetLikes().enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void response) {
                hideProgress();
                Toast.makeText(getContext(), "Likes Reset", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.profile_view_refer)
    public void clickRefer() {
        // The entered text comes back through onInputSubmitted.
        showInputDialog(201, R.string.were_you_referred, R.string.enter_referral_code);
    }

    @Override
    protected boolean onInputSubmitted(int requestCode, String input) {
        boolean result = false;
        // Accepts 5 to 10 characters inclusive: "ABCD" (4) gets a toast and false, while "ABCDE"
        // (5) is sent. requestCode is not checked, and 201 is the only input dialog this class
        // opens.
        if (input.length() < 5 || input.length() > 10) {
            Toast.makeText(getContext(), R.string.invalid_referral_code, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
            showProgress();
            // The confirmation dialog appears only once ReferralManager calls onComplete.
            referralService.sendReferralCode(input, new ReferralManager.ReferralCallback() {
                @Override
                public void onComplete() {
                    hideProgress();
                    showMessageDialog(R.string.referral_code_sent_title, R.string.referral_code_sent);
                }
            });
        }
        // false only for a rejected length; true as soon as the code is handed to the referral
        // service, before it completes.
        return result;
    }

    @OnClick(R.id.profile_view_edit)
    public void clickEdit() {
        // These handlers do no work themselves; whatever subscribes to the event on eventBus
        // decides what happens next.
        eventBus.post(new EditProfileEvent());
    }

    @OnClick(R.id.profile_view_filter)
    public void clickFilterSettings() {
        eventBus.post(new FilterSettingsEvent());
    }

    @OnClick(R.id.profile_view_push)
    public void clickPushSettings() {
        eventBus.post(new PushSettingsEvent());
    }

    @OnClick(R.id.profile_view_report)
    public void clickReport() {
        // Goes straight to InstabugHelper rather than through eventBus.
        reportService.report();
    }

    @OnClick(R.id.profile_view_share)
    public void clickShare() {
        eventBus.post(new ShareEvent());
    }

    @OnClick(R.id.profile_view_help)
    public void clickHelp() {
        eventBus.post(new HelpEvent());
    }

    @OnClick(R.id.profile_view_terms)
    public void clickTerms() {
        eventBus.post(new TermsEvent());
    }

    @OnClick(R.id.profile_view_view)
    public void clickViewProfile() {
        eventBus.post(new ViewProfileEvent());
    }

    @OnClick(R.id.profile_view_ambassador)
    public void clickAmbassador() {
        eventBus.post(new AmbassadorEvent());
    }

    /**
     * Marker events with no fields, so subscribers tell them apart by type alone.
     */
    public class DebugEnabledEvent {
    }

    public class EditProfileEvent {
    }

    public class TermsEvent {
    }

    public class PushSettingsEvent {
    }

    public class FilterSettingsEvent {
    }

    public class HelpEvent {
    }

    public class ShareEvent {
    }

    public class ViewProfileEvent {
    }

    public class AmbassadorEvent {
    }
}
