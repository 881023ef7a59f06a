/*
 * Tests log out and deactivation from the Profile tab, starting the app the way a device does.
 * StartupActivity logs in through Facebook and fires the intent from which MainActivity is then
 * built. When MainActivity finishes, back hands its result to StartupActivity, which must then
 * show the login screen with the session, the Firebase user and the online flag cleared. The UID,
 * auth token and chat uid are saved in setup because logging out clears them from the session, yet
 * the tests still need them to query the server and the database.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.server.FennotorServer;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Log out and deactivate from the Profile tab's settings, back to the login screen. */
public class SettingsFragmentTest extends AppTest {
    private ActivityController<StartupActivity> startup;
    private Intent mainIntent;
    private MainActivity main;
    private PreferenceStore session;
    private String uid, authToken, chatUid;

    @Before
    public void onProfileTab() throws Exception {
        // The tests start with no Firebase user, so the one present after login comes from this
        // test.
        FirebaseAuth.getInstance().signOut();
        session = new PreferenceStore(RuntimeEnvironment.getApplication());
        startup = Robolectric.buildActivity(StartupActivity.class).setup();
        facebookLogin(startup.get(), "fb-token-alex", "100000000000101");
        // startedActivity yields the intent StartupActivity fired for MainActivity; that same
        // intent keys the result later delivered in back.
        mainIntent = startedActivity(startup.get(), MainActivity.class);
        startup.pause().stop(); // covered by the main screen
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        settle();
        uid = session.getUser().UID;
        authToken = session.getAuthToken();
        chatUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(3).performClick();
        // The fourth child of the tab strip is the Profile tab. Idling runs the click's queued
        // work before a test taps any settings row.
        ShadowLooper.idleMainLooper();
    }

    /** MainActivity has finished: the system hands its result to StartupActivity as it comes back. */
    private StartupActivity back() {
        assertTrue(main.isFinishing());
        // Restart, then the result, then resume follows the order of a real return, so
        // StartupActivity receives the result as it would on a device.
        startup.restart();
        shadowOf(startup.get()).receiveResult(mainIntent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        startup.resume();
        ShadowLooper.idleMainLooper();
        return startup.get();
    }

    private void assertSignedOut() {
        StartupActivity activity = back();
        assertFalse(activity.isFinishing());
        assertEquals(LoginFragment.class, top(activity).getClass());
        assertTrue(activity.findViewById(R.id.login_facebook).isShown());
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The chat presence flag must read false after sign-out, not be missing.
        assertEquals(false, read("PRODUCTION/users/" + chatUid + "/online"));
    }

    private static Object read(String path) {
        // The listener writes into an array because an anonymous class captures only effectively
        // final locals. If no value is delivered or the read is cancelled, null comes back.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void logOutClearsSessionAndShowsLogin() throws Exception {
        assertEquals(true, read("PRODUCTION/users/" + chatUid + "/online"));
        SharedPreferences badging = main.getSharedPreferences("badging", Context.MODE_PRIVATE);
        // A stored time lets the test see logout reset it. The later read expects 0, whereas a
        // removed key would give the default -1.
        badging.edit().putLong("last_notification", 1700000000000L).commit();

        click(main, R.id.profile_view_logout);

        assertEquals(0L, badging.getLong("last_notification", -1));
        assertSignedOut();
        // The old token still gets 200 after logout, because logging out does not deactivate the
        // account.
        assertEquals("the account stays active", 200, ServerApi.call("GET", "users/" + uid, uid, authToken, null).status);
    }

    @Test
    public void deactivateConfirmedDeactivatesAndSignsOut() throws Exception {
        click(main, R.id.profile_view_deactivate);
        AlertDialog confirm = dialog();
        assertEquals("Deactivate your account? Your profile will be hidden.", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs an AlertDialog other than the confirmation; that is the completion
        // message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != confirm);

        AlertDialog done = dialog();
        assertEquals("Your account has been deactivated.", message(done));
        // The server refuses the old token with 401 as soon as the account is inactive, before the
        // user taps OK.
        assertEquals(401, ServerApi.call("GET", "users/" + uid, uid, authToken, null).status);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(AccessToken.getCurrentAccessToken());
        // Facebook logout is checked at the server's graph endpoint: the test waits until Alex's
        // Facebook token no longer gets 200 from me.
        waitFor(() -> ServerApi.call("GET", FennotorServer.graphUrl() + "me?access_token=fb-token-alex", null, null, null).status != 200);
        assertSignedOut();
    }

    @Test
    public void deactivateCancelledKeepsAccount() throws Exception {
        click(main, R.id.profile_view_deactivate);
        // Cancel changes nothing: the activity stays open, the session stays and the token still
        // gets 200.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        assertFalse(main.isFinishing());
        assertTrue(session.isLoggedIn());
        assertEquals(200, ServerApi.call("GET", "users/" + uid, uid, authToken, null).status);
    }
}
