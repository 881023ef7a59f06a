/*
 * Tests the login screen: a Facebook login stores the session and opens the main tabs, the terms
 * and privacy links open web screens, and refused profiles get a Login failed alert and leave no
 * session or chat sign-in behind. Sign-in goes through the AppTest helpers loginAs, launch and
 * facebookLogin, and checks read the stored session from PreferenceStore, the top fragment and the
 * activities the startup screen started.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class LoginFragmentTest extends AppTest {

    @Test
    public void facebookLoginStoresSessionAndOpensMain() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");

        PreferenceStore session = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("Alex", session.getUser().FirstName);
        assertEquals("fb-token-alex", session.getFbToken());
        // A referral code is stored; only its presence is checked.
        assertNotNull(session.getRefCode());
        // After login the main screen opens on the tabs fragment.
        assertEquals(TabsFragment.class, top(main).getClass());
        assertEquals("Alex", UserData.CurrentUser.FirstName);
    }

    @Test
    public void termsAndPrivacyOpenWebScreens() throws Exception {
        StartupActivity startup = launch();
        click(startup, R.id.login_terms);
        assertWebScreen(startup, "Terms of Service", "http://app.example/legal/terms/");

        // Back leaves the web screen and returns to the login screen before the second link is
        // tried.
        startup.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginFragment.class, top(startup).getClass());
        click(startup, R.id.login_privacy);
        assertWebScreen(startup, "Privacy Policy", "http://app.example/legal/privacy/");
    }

    private static void assertWebScreen(StartupActivity startup, String title, String url) {
        assertEquals(WebFragment.class, top(startup).getClass());
        assertEquals(title, ((TextView) startup.findViewById(R.id.web_title)).getText().toString());
        // Advances the main looper by one second before reading the URL, so the check does not
        // need the load to happen at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(url, shadowOf((WebView) startup.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void shortFirstNameOrUnder18ShowsLoginFailAndStoresNoSession() throws Exception {
        assertRefused("fb-token-jo", "100000000000103", "Your Facebook profile has no name we can use.");
        assertRefused("fb-token-kim", "100000000000104", "We need your birthday from Facebook to log you in.");
    }

    private static void assertRefused(String token, String facebookId, String message) throws Exception {
        // Signs out first so a chat sign-in left by an earlier call cannot reach the no-sign-in
        // check.
        FirebaseAuth.getInstance().signOut();
        StartupActivity startup = launch();
        facebookLogin(startup, token, facebookId);
        // The refusal comes back from the server, so a showing AlertDialog is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Login failed", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // Neither a login flag nor a user is kept after a refusal.
        assertFalse(new PreferenceStore(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertNull(new PreferenceStore(RuntimeEnvironment.getApplication()).getUser());
        assertNull("no chat sign-in", FirebaseAuth.getInstance().getCurrentUser());
        Intent started;
        // Drains every activity the startup screen started and fails if any targets MainActivity;
        // an intent with no component is compared as the text null and passes.
        while ((started = shadowOf(startup).getNextStartedActivity()) != null) {
            assertFalse(started.toString(), MainActivity.class.getName().equals(String.valueOf(started.getComponent() == null ? null : started.getComponent().getClassName())));
        }
        // Dismissed so the next call's wait cannot be met by this dialog still showing.
        dialog.dismiss();
    }
}
