/*
 * Tests the Profile tab's settings rows as Alex: the invite share, the bug report, the web pages,
 * the referral prompt and the debug rows that taps on the profile image reveal. Started activities
 * are read from Robolectric's queue through shared, which discards everything up to the next
 * chooser. A test therefore drains the queue once before a tap so that it sees only what that tap
 * starts. Debug mode is a static flag, so it is turned off before each test and cannot carry over
 * from the seven-tap test.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserLogin;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsRowsTest extends SettingsTabTest {

    @Before
    public void debugOff() {
        FennotorApplication.debugEnabled = false;
    }

    /** The next share sheet the activity (or, for Instabug, the application) starts: its inner intent. */
    private static Intent shared(Object starter) {
        // Each call consumes the queue up to and including the first chooser. Intents before that
        // chooser are dropped, and null means the queue ran out with no chooser.
        Intent next;
        while ((next = starter instanceof Activity ? shadowOf((Activity) starter).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                return next.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return null;
    }

    /** The web page screen now shown: its title and the URL it loads (a second after it opens). */
    private String webPage() {
        // Idling 1100 ms on the main looper's clock moves just past the one-second delay; any
        // shorter and the WebView would not yet have loaded the URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        WebView web = view(R.id.web_view);
        return ((TextView) view(R.id.web_title)).getText() + " " + shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void rowsShareReportAndOpenPages() throws Exception {
        openProfileTab();
        // A device grants the manifest's INTERNET permission at install; Branch checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
        // Drains whatever login and the tab tap started, so the next call sees only the share.
        shared(main);

        tap(R.id.profile_view_share);
        Intent invite = shared(main);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        // Without a Branch key Branch gives its long link, the link data in base64.
        Uri link = Uri.parse(invite.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("invite", link.getQueryParameter("feature"));
        JSONObject data = new JSONObject(new String(Base64.decode(link.getQueryParameter("data"), Base64.DEFAULT), "UTF-8"));
        // FEN0001 is the server's FEN followed by the account id in four digits, which gives id 1
        // when Alex's is the first account created.
        assertEquals("FEN0001", data.getString("invite_code"));
        // The row shows the code after a leading space.
        assertEquals(" FEN0001", ((TextView) view(R.id.profile_view_referral_value)).getText().toString());

        // Report opens the bug reporter's share sheet.
        tap(R.id.profile_view_report);
        // The bug reporter starts its share sheet from the application, so shared is given null to
        // read the application's queue.
        assertNotNull(shared(null));

        tap(R.id.profile_view_help);
        // Each row opens a web page screen and back returns to the previous screen. The two backs
        // after Terms of Service first leave the terms screen and then return to settings.
        assertEquals("Need Help? http://app.example/contact/", webPage());
        back();
        tap(R.id.profile_view_ambassador);
        assertEquals("Become an Ambassador http://rep.app.example", webPage());
        back();
        tap(R.id.profile_view_terms);
        tap(R.id.terms_privacy);
        assertEquals("Privacy Policy http://app.example/legal/privacy/", webPage());
        back();
        tap(R.id.terms_terms);
        assertEquals("Terms of Service http://app.example/legal/terms/", webPage());
        back();
        back();
        assertEquals(SettingsFragment.class, shown().getClass());
    }

    @Test
    public void referralCodeNeedsFiveToTenCharacters() throws Exception {
        openProfileTab();
        tap(R.id.profile_view_refer);
        android.support.v7.app.AlertDialog prompt = dialog();
        // Four characters is one short of the minimum and eleven is one past the maximum. Both
        // must toast and leave the prompt open with no newer dialog above it. The toast is reset
        // each round so the check sees only that round's toast.
        for (String code : new String[] {"ABCD", "ABCDEFGHIJK"}) {
            ShadowToast.reset();
            enter(prompt, code);
            assertEquals("Invalid referral code", ShadowToast.getTextOfLatestToast());
            assertTrue(prompt.isShowing());
            assertEquals(prompt, ShadowDialog.getLatestDialog());
        }
        // Five characters is the shortest code accepted, so the prompt closes and a confirmation
        // takes its place.
        enter(prompt, "ABCDE");
        assertFalse(prompt.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        assertEquals("Your referral code has been sent.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // OK just closes it: the session stays.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(main.isFinishing());
        // Sending someone's code leaves Alex's own referral code unchanged.
        assertEquals("FEN0001", session().getRefCode());
    }

    private static void enter(android.support.v7.app.AlertDialog prompt, String code) throws Exception {
        // The prompt's input is found by type in the dialog's view tree, as the first EditText in
        // depth-first order.
        EditText input = findEditText(prompt.getWindow().getDecorView());
        input.setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) { return (EditText) view; }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) { return found; }
            }
        }
        return null;
    }

    @Test
    public void sevenTapsShowDebugRowsSendTokenAndResetLikes() throws Exception {
        // Sam logs in first so Alex has someone to like. Sam sends no location or birth date, so
        // Alex's age and distance criteria can never exclude Sam.
        UserLogin sam = ServerApi.login("fb-token-sam", "100000000000102", null, null, null);
        openProfileTab();
        ServerApi.send(signedIn(), "POST", "users/facebook:100000000000102/like", new Object(), null);
        assertEquals(User.MATCH_STATUS_LIKED, samAsAlexSees(sam));

        // Six taps leave the debug rows hidden; the seventh shows them and toasts.
        for (int i = 0; i < 6; i++) { tap(R.id.profile_view_image); }
        assertEquals(View.GONE, view(R.id.profile_view_debug).getVisibility());
        tap(R.id.profile_view_image);
        assertEquals(View.VISIBLE, view(R.id.profile_view_debug).getVisibility());
        assertEquals("Debugging UI Enabled", ShadowToast.getTextOfLatestToast());

        // Drains the queue before the token share.
        shared(main);
        tap(R.id.profile_view_send_token);
        Intent token = shared(main);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token.getStringExtra(Intent.EXTRA_TEXT));
        // No token yet: the stand-in keeps it where Instance ID does.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().putString("token", "").commit();
        tap(R.id.profile_view_send_token);
        // With an empty token nothing is shared, and an alert titled No push token appears
        // instead.
        assertNull(shared(main));
        assertEquals("No push token", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());

        tap(R.id.profile_view_reset);
        waitFor(() -> "Likes Reset".equals(ShadowToast.getTextOfLatestToast()));
        // Reset removes Alex's like, so Sam falls back from liked to a potential match because Sam
        // is within Alex's search criteria.
        assertEquals(User.MATCH_STATUS_POTENTIAL_MATCH, samAsAlexSees(sam));
    }

    private static int samAsAlexSees(UserLogin sam) throws Exception {
        return ServerApi.send(signedIn(), "GET", "users/" + sam.UID, null, GetUserResponse.class).User.MatchStatus;
    }
}
