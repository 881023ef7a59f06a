/*
 * Starts the app on the login screen. It shows a LoginFragment as the untagged root and opens
 * MainActivity for result 201 either right away, when the stored session is already logged in, or
 * when a login success event arrives. When MainActivity returns 201, the stack is unwound back to
 * login, and any other result finishes this activity. Terms and privacy events open web pages, and
 * a Branch deep-link session is initialised with the intent data and its result logged.
 */
package co.fennotor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import co.fennotor.app.R;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.ui.fragment.LoginFragment;
import co.fennotor.app.ui.fragment.WebFragment;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class StartupActivity extends NavigationActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window and views
        // created afterwards.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        getAppComponent().inject(this);

        setContentView(R.layout.activity_content_fullscreen);

        bindViews(savedInstanceState);

        if(savedInstanceState == null) {
            showFragmentWithTag(LoginFragment.newInstance(), null);

            // The auto-launch check runs only on a fresh start, so a recreated activity does not
            // open MainActivity again.
            if (userSession.isLoggedIn()) {
                // The static current user is set from the session before MainActivity starts,
                // since MainActivity only loads it when it is missing.
                UserData.CurrentUser = userSession.getUser();

                launchMain();
            }
        }

        // deep link
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {

                if (error == null) {
                    Log.i("BranchIO", "onInitFinished");
                } else {
                    Log.e("BranchIO", error.getMessage());
                }
            }
        }, getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent() calls see it instead of the launch
        // intent.
        this.setIntent(intent);
    }

    public void onEvent(LoginFragment.LoginSuccessEvent event) {
        launchMain();
    }

    public void onEvent(LoginFragment.TosEvent event) {
        showFragment(WebFragment.newInstance(getString(R.string.terms_of_service), "http://app.example/legal/terms/"));
    }

    public void onEvent(LoginFragment.PrivacyEvent event) {
        showFragment(WebFragment.newInstance(getString(R.string.privacy_policy), "http://app.example/legal/privacy/"));
    }

    private void launchMain() {
        // Request code 201 is the value onActivityResult checks.
        startActivityForResult(new Intent(this, MainActivity.class), 201);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 201) {
            // Result 201 comes from MainActivity's sign-out and brings back the login root, while
            // any other result, such as the default cancel on back, closes the app.
            if(resultCode == 201) {
                popAllFragments(getSupportFragmentManager());
            } else {
                finish();
            }
        }
    }
}
