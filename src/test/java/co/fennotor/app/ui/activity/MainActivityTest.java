/*
 * Tests MainActivity against FennotorServer: starting from a stored session, keeping the server's
 * push token in step, and showing pushes. Each test signs in through loginAs, changes server state
 * directly through ServerApi as another device would, and then launches again. serverPushToken
 * reads the server's private account list by reflection to see which token the server holds.
 * onEvent counts EventUserUpdated posts once a test registers on the EventBus. Before each test,
 * signedOutOfChat signs out of FirebaseAuth and opens the app's preferences.
 */
package co.fennotor.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.StartApp;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.service.NotificationHandlerService;
import co.fennotor.server.FennotorServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {
    /**
     * Reads the same preferences the app writes, so the stored user, auth token and push token can
     * be compared with the server.
     */
    private PreferenceStore session;
    /**
     * Counts only the events posted after a test registers this instance on the default EventBus.
     */
    private int usersUpdated;

    @Before
    public void signedOutOfChat() {
        FirebaseAuth.getInstance().signOut();
        session = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    private String serverPushToken() throws Exception {
        // Walks FennotorServer's "api" field and then its "accounts" by reflection. Returns null
        // when no account has the stored user's UID.
        Object api = field(FennotorServer.class, "api");
        for (Object account : (Iterable<?>) field(api, "accounts")) {
            if (((User) field(account, "user")).UID.equals(session.getUser().UID)) { return (String) field(account, "pushToken"); }
        }
        return null;
    }

    public void onEvent(UserData.EventUserUpdated event) {
        usersUpdated++;
    }

    @Test
    public void storedSessionStartsMainAtOnceWhichRefreshesUserAndSendsNewPushToken() throws Exception {
        // Finishing the activity leaves a stored session. settle lets the login's follow-up calls,
        // the token upload among them, complete.
        loginAs("fb-token-alex", "100000000000101").finish();
        settle();
        String loginToken = serverPushToken();
        // After sign-in the server holds the current Instance ID token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), loginToken);
        // The user changed the profile on another phone, and Instance ID issued a new token.
        UserData.CurrentUser = session.getUser();
        UpdateProfileRequest update = UpdateProfileRequest.fromCurrentUser();
        update.UserSettings.About = "Written on my other phone";
        assertEquals(200, ServerApi.call("PUT", "profile", session.getUser().UID, session.getAuthToken(), update).status);
        // Clearing the Instance ID preferences is what lets the later token differ from
        // loginToken, as assertNotEquals below checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().clear().commit();
        // Cleared so that the user seen after launch comes from the session, not from this test's
        // setup.
        UserData.CurrentUser = null;
        EventBus.getDefault().register(this);

        // Started from StartupActivity.onCreate, before any reply.
        StartupActivity startup = launch();
        Intent main = null;
        // Drains every started intent and keeps the last one that targets MainActivity.
        for (Intent next; (next = shadowOf(startup).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) { main = next; }
        }
        assertNotNull(main);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The first name is there right after setup, before any reply, so MainActivity starts from
        // the stored user.
        assertEquals("Alex", UserData.CurrentUser.FirstName);
        // Waits for exactly one user refresh and for the stored push token to equal the current
        // Instance ID token.
        waitFor(() -> usersUpdated == 1 && session.getPushToken().equals(FirebaseInstanceId.getInstance().getToken()));

        assertEquals("Written on my other phone", UserData.CurrentUser.About);
        assertNotEquals(loginToken, session.getPushToken());
        // The new token reached the server as well.
        assertEquals(session.getPushToken(), serverPushToken());
        assertEquals(co.fennotor.app.ui.fragment.TabsFragment.class, top(activity).getClass());
    }

    @Test
    public void unchangedPushTokenIsNotSentAgain() throws Exception {
        loginAs("fb-token-alex", "100000000000101").finish();
        settle();
        // The server now holds another phone's token; the push-token PUT answers 204 with no body.
        Map<String, String> other = new HashMap<>();
        other.put("push_token", "token-of-another-phone");
        assertEquals(204, ServerApi.call("PUT", "push-token", session.getUser().UID, session.getAuthToken(), other).status);
        EventBus.getDefault().register(this);

        Robolectric.buildActivity(MainActivity.class, startedActivity(launch(), MainActivity.class)).setup();
        waitFor(() -> usersUpdated == 1);
        // settle after the refresh gives any token upload time to run. The server keeps the other
        // phone's token because the app's stored token already equals the current Instance ID
        // token.
        settle();

        assertEquals("token-of-another-phone", serverPushToken());
    }

    @Test
    public void pushShowsBannerAndReloadsLists() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        Map<String, Object> post = new HashMap<>();
        post.put("text", "Tonight at the Blue Note");
        // The signed-in user's post gives the second user something to favorite.
        long postId = ServerApi.send(signedIn(), "POST", "posts", post, Post.class).ID;
        // A second account signs in on its own, likes the first user and favorites the post
        // through the server.
        UserLogin sam = ServerApi.login("fb-token-sam", "100000000000102", "Sam", "1994-09-30", null);
        ServerApi.send(sam, "POST", "users/facebook:100000000000101/like", null, null);
        ServerApi.send(sam, "POST", "posts/" + postId + "/favorite", null, null);

        // The push carries only a title and a body; the counts come from lists the app reloads
        // from the server.
        push("Sam likes you", "Say hello");

        View banner = main.findViewById(R.id.notification_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Sam likes you", ((TextView) banner.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Say hello", ((TextView) banner.findViewById(R.id.notification_text)).getText().toString());
        // One second after the push the banner has slid fully in, at translationY 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0f, banner.getTranslationY(), 0.01);
        ViewGroup tabs = main.findViewById(R.id.tab_strip);
        // Tabs 0 and 2 each show a badge of "1" once the reloaded lists hold the like and the
        // favorite.
        waitFor(() -> "1".equals(badge(tabs, 0)) && "1".equals(badge(tabs, 2)));
        // onScreen is false, so lists on pager pages beside the current one count. Texts are
        // joined with "|" and runs of whitespace collapsed.
        String shown = String.join("|", StartApp.texts(main.getWindow().getDecorView(), false)).replaceAll("\\s+", " ");
        assertTrue(shown, shown.contains("Sam liked your post") && shown.contains("|Sam, "));
        // About 5.5 seconds after the push the banner has slid up by its own height, out of view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(banner.getHeight() > 0);
        assertEquals(-banner.getHeight(), banner.getTranslationY(), 0.01);

        // A second push brings the banner back within 400 ms, and a tap on it hides it again.
        push("New comment", "Nice!");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0f, banner.getTranslationY(), 0.01);
        banner.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(-banner.getHeight(), banner.getTranslationY(), 0.01);
    }

    private static String badge(ViewGroup tabs, int index) {
        TextView badge = tabs.getChildAt(index).findViewById(R.id.tab_badge);
        // Null for a hidden badge, so a comparison with "1" fails.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    /** Delivers a push as Firebase Messaging does: the MESSAGING_EVENT intent to the app's service. */
    private static void push(String title, String body) {
        // gcm.n.title and gcm.n.body are the notification keys Firebase Messaging puts in the
        // delivered intent.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.n.title", title).putExtra("gcm.n.body", body);
        // startCommand gets flags 0 and start id 1. The main looper is then idled so the banner
        // work the service posts runs.
        Robolectric.buildService(NotificationHandlerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
