/*
 * Base for Robolectric end-to-end tests. Once per class it sets the time zone and starts
 * FennotorServer; before each test it resets server, Firebase, EventBus and static app state and
 * routes OkHttp's calls through the main looper. Tests then drive screens with launch, loginAs or
 * startMain, and wait with waitFor, settle or tap, since replies arrive as posts to the main
 * looper. Setting held pauses API calls until answerHeld sends them, to test slow-network states.
 */
package co.fennotor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.app.ui.fragment.TabsFragment;
import co.fennotor.server.FennotorServer;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as its users do: StartupActivity under Robolectric, the server stand-in behind it.
 * The Facebook SDK's login activity can't run here, so its result is handed back as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The device's clock reads mid-afternoon, where a 12-hour slip in a date format shows.
        int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
        // Set before any test runs, so every date the app formats uses this zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        FennotorServer.start();
        // Runs once per class; each test resets the server's state instead of restarting it.
        FennotorServer.pointAppHere();
    }

    @Before
    public void clearState() throws Exception {
        FennotorServer.reset();
        // A fresh chat tree: listeners of earlier tests' clients must not fire here.
        Field database = FirebaseDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        FirebaseAuth.getInstance().signOut();
        // Static state of the app starts as in a new process.
        UserData.CurrentUser = null;
        TabsFragment.selectedTab = TabsFragment.TAB_FEED;
        FennotorApplication.debugEnabled = false;
        AccessToken.setCurrentAccessToken(null);
        // Held calls from an earlier test are dropped, and new calls go straight to the looper.
        held = null;
    }

    /**
     * Retrofit calls back on OkHttp's threads under a plain JVM (it looks for Dalvik); on a device
     * replies come on the main thread. Running the app's API calls from the main looper keeps them
     * in order and inside the test that made them.
     */
    @Before
    public void apiOnMainLooper() throws Exception {
        Object component = ((FennotorApplication) RuntimeEnvironment.getApplication()).getAppComponent();
        // The generated component keeps its OkHttp provider in this field; the swap below only
        // affects the app if the provider hands back the client the app uses.
        Field provider = component.getClass().getDeclaredField("provideOkHttpClientProvider");
        provider.setAccessible(true);
        OkHttpClient client = (OkHttpClient) ((Provider<?>) provider.get(component)).get();
        // OkHttp's Dispatcher runs enqueued calls on this executor, so replacing it moves every
        // async call.
        Field executor = Dispatcher.class.getDeclaredField("executorService");
        executor.setAccessible(true);
        final Handler main = new Handler(Looper.getMainLooper());
        executor.set(client.dispatcher(), new AbstractExecutorService() {
            // Each call either waits in held or is posted to the main looper, running when a test
            // idles it.
            @Override public void execute(Runnable command) { if (held != null) { held.add(command); } else { main.post(command); } }
            // The lifecycle methods report an executor that is never shut down, so the dispatcher
            // keeps using it.
            @Override public void shutdown() { }
            @Override public List<Runnable> shutdownNow() { return new ArrayList<>(); }
            @Override public boolean isShutdown() { return false; }
            @Override public boolean isTerminated() { return false; }
            @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
        });
    }

    /** While not null, the app's API calls wait here, as on a slow network, until {@link #answerHeld()}. */
    public static List<Runnable> held;

    /** Runs the held calls on another thread, as the network does; their replies then come on the main thread. */
    public static void answerHeld() throws Exception {
        // held is cleared before the loop, so calls started by the replies go to the main looper
        // rather than into the list being walked.
        List<Runnable> calls = held;
        held = null;
        for (Runnable call : calls) {
            Thread thread = new Thread(call);
            thread.start();
            // Joining each thread runs the calls one at a time, in the order they were held.
            thread.join();
        }
        // Gives the posted replies time on the main looper.
        settle();
    }

    @After
    public void dropSubscribers() throws Exception {
        // Runs ButterKnife's pending re-enable of clicks, which would otherwise be dropped with the looper.
        ShadowLooper.idleMainLooper();
        // Activities left started would stay registered on the process-wide default bus.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        // With the static cleared, EventBus.getDefault builds a fresh bus for the next test.
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds: network replies arrive on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked after each idle, every 20 ms, for up to 10 seconds before the
        // assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) { return; }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void settle() throws Exception {
        // Unlike waitFor it has no condition: it idles for about 300 ms in 20 ms steps, about 15
        // passes.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    public static StartupActivity launch() {
        // setup takes the activity through create, start and resume to visible, as a launch would.
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /** Taps the Facebook button and answers the SDK's login activity with a token for that account. */
    public static void facebookLogin(StartupActivity activity, String token, String facebookId) throws Exception {
        activity.findViewById(R.id.login_facebook).performClick();
        // The click starts the SDK's login activity for a result; its intent carries the login
        // request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Bundle requestBundle = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Object request = requestBundle.getParcelable("request");
        // A token for the given account under the app's Facebook id, with three permissions,
        // expiring 3600000 ms (an hour) from now and last refreshed now.
        AccessToken accessToken = new AccessToken(token, activity.getString(R.string.facebook_app_id), facebookId,
                Arrays.asList("public_profile", "user_birthday", "email"), null, null,
                new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        // The SDK builds its result through this private factory, reached by reflection, from the
        // original request and the token.
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        Method create = resultClass.getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        create.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
        // Delivers the result as the finished login activity would, so the activity's result
        // handling runs.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** Logs in through the login screen and opens the main screen that StartupActivity starts. */
    public static MainActivity loginAs(String token, String facebookId) throws Exception {
        return startMain(token, facebookId).get();
    }

    /** As loginAs, with the main screen's controller, for a test that closes or re-creates it. */
    public static ActivityController<MainActivity> startMain(String token, String facebookId) throws Exception {
        final StartupActivity startup = launch();
        facebookLogin(startup, token, facebookId);
        // Waits for StartupActivity to start MainActivity and keeps that intent, so its extras
        // reach the main screen built next.
        Intent main = startedActivity(startup, MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Lets the main screen's first calls and posts run.
        settle();
        return controller;
    }

    /** Waits until the activity starts the given one, passing over others (such as the location settings screen). */
    public static Intent startedActivity(Activity activity, Class<? extends Activity> wanted) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Every poll drains the started list, so earlier non-matching starts are passed over;
            // if several match, the last one is kept.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(wanted.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user the app has signed in, with its auth token, to call the server as that user. */
    public static UserLogin signedIn() {
        // Reads the session the app saved at login: the user's UID and auth token.
        PreferenceStore session = new PreferenceStore(RuntimeEnvironment.getApplication());
        UserLogin user = new UserLogin();
        user.UID = session.getUser().UID;
        user.AuthToken = session.getAuthToken();
        return user;
    }

    /** The value at PRODUCTION/path of the chat stand-in's tree, read once as the app reads it. */
    public static Object tree(String path) throws Exception {
        // Slot 0 holds the value and slot 1 whether the listener has fired; an array lets the
        // listener write them.
        Object[] value = {null, false};
        FirebaseDatabase.getInstance().getReference("PRODUCTION").child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); value[1] = true; }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // onCancelled never sets the flag, so a cancelled read ends in waitFor's timeout.
        waitFor(() -> (Boolean) value[1]);
        return value[0];
    }

    /** Permission granted and location on at this position, as a user would leave a device. */
    public static void placeDevice(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants coarse location only, then enables location and the network provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so the location reads as recent.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is missing.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static <T> T child(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the type; the test fails with an AssertionError when
        // there is none.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) { return type.cast(f); }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A field of an object, or a static one of a class (the server stand-in's state has no routes to read it). */
    public static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field read with a null receiver; otherwise the field must
        // be declared on the object's own class, since getDeclaredField skips superclasses.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** A tap, then the main looper runs a while (the click handlers ignore a second tap until it has). */
    public static void tap(View view) throws Exception {
        view.performClick();
        settle();
    }

    public static Fragment top(FragmentActivity activity) {
        // The fragment now shown in the content_root container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_root);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idles once only, without tap's 300 ms wait, so delayed posts may still be pending.
        ShadowLooper.idleMainLooper();
    }
}
