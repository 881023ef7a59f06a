/*
 * Tests how the startup and radar screens obtain a device position, and holds the static helpers
 * the radar and tracker tests import. The location manager shadow returned by device plays the
 * device: tests switch providers on or off, set a last known fix or simulate a live one, then
 * answer the settings screen and the permission prompt, which both appear as activities started
 * for a result. openRadar and page play the map page's part through the radar fragment's own
 * WebViewClient. Each check then reads the position that reached the server or the radar fragment.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import co.fennotor.app.AppTest;
import co.fennotor.app.ServerApi;
import co.fennotor.app.FennotorApplication;
import co.fennotor.app.R;
import co.fennotor.app.model.api.User;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.activity.StartupActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Location on the login and radar screens; also the helpers the radar and tracker tests share. */
public class LocationFragmentTest extends AppTest {

    /**
     * Statics survive between tests; they are reset so the debug tools stay hidden and the tabs
     * start on the first one.
     */
    @Before
    public void resetStatics() {
        FennotorApplication.debugEnabled = false;
        TabsFragment.selectedTab = 0;
    }

    @Test
    public void loginAndRadarScreensAskForSettingsAndPermissionAndGetThePosition() throws Exception {
        // GPS is turned off so the startup check finds location off and opens the settings screen.
        device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        StartupActivity startup = launch();
        settle();

        // Location is off: the settings check opens the location settings.
        ShadowActivity.IntentForResult settings = shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The test pins the request code the settings screen is started with.
        assertEquals(52, settings.requestCode);
        // A provider is switched on before the result comes back, so the check that follows finds
        // location on and goes on to the permission prompt.
        device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(startup).receiveResult(settings.intent, Activity.RESULT_OK, null);
        settle();

        // Then the permission prompt; once granted, updates bring the position.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, answerPermission(startup, true)[0]);
        // The fix arrives as a live update after permission is granted, and it is what the login
        // later sends.
        device().simulateLocation(fix(37.7620, -122.4230));
        settle();

        facebookLogin(startup, "fb-token-alex", "100000000000101");
        Intent mainScreen = startedActivity(startup, MainActivity.class);
        User held = ServerApi.serverUser(signedIn());
        // The server holds the coordinates as text; 37.7620 reads back as 37.762 because the fix
        // is a double and its trailing zero is dropped.
        assertEquals("37.762", held.Latitude);
        assertEquals("-122.423", held.Longitude);

        // The radar screen (the main screen's second tab) gets the device position too.
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.7615, -122.4225));
        // A new main activity is built from the started intent; the radar reads the last known
        // network fix set just before.
        HotspotFragment radar = openRadar(Robolectric.buildActivity(MainActivity.class, mainScreen).setup().get());
        assertEquals(View.GONE, radar.getView().findViewById(R.id.hotspot_warning).getVisibility());
        // The radar keeps the fix it read, so both coordinates match to within 1e-9.
        assertEquals(37.7615, radar.location.getLatitude(), 1e-9);
        assertEquals(-122.4225, radar.location.getLongitude(), 1e-9);
    }

    @Test
    public void deniedPermissionShowsTheAlertWhoseButtonAsksAgain() throws Exception {
        // Location is on and a fix exists, so the only step left is the permission.
        device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.7620, -122.4230));
        StartupActivity startup = launch();
        settle();
        // Denying the prompt leads to the Location needed alert.
        answerPermission(startup, false);
        settle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(shows(alert.getWindow().getDecorView(), "Location needed"));
        Button enable = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enable", enable.getText().toString());
        // Enable asks again; the main looper is idled so the new request is started before
        // answerPermission looks for it.
        enable.performClick();
        ShadowLooper.idleMainLooper();
        answerPermission(startup, true);
        settle();

        facebookLogin(startup, "fb-token-alex", "100000000000101");
        startedActivity(startup, MainActivity.class);
        // The fix set before launch reaches the server once the permission is granted the second
        // time.
        assertEquals("37.762", ServerApi.serverUser(signedIn()).Latitude);
    }

    // ---- helpers shared with HotspotFragmentTest and LocationTrackerTest

    public static ShadowLocationManager device() {
        // Fetched from the application's location service on every call, so tests and helpers all
        // act on the same device state.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a network-provider fix at the given coordinates.
     */
    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so it reads as a recent fix and not one at time zero.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Answers the system permission prompt (a started activity, as on a device) as the user would. */
    static String[] answerPermission(Activity activity, boolean grant) {
        // Other activities may have been started for a result before the prompt, such as the
        // settings screen, so the loop skips them until it reaches the permission request; a
        // request must have been started.
        ShadowActivity.IntentForResult prompt;
        do {
            prompt = shadowOf(activity).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.intent.getAction()));
        // The names come from the prompt's own intent, so the answer covers exactly what was asked
        // for.
        String[] names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (grant) {
            // Granting at the application level comes before the result is delivered, so any later
            // permission check agrees with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // Every requested permission gets the same answer, all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result goes back as RESULT_OK with the names and results extras, the form a
        // permission result takes on a device.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Returned so a test can check which permission was asked for.
        return names;
    }

    /**
     * Taps the Radar tab. The WebView loads nothing under Robolectric, so the page's side is played
     * through the fragment's own WebViewClient: the load finishing, as the map page would.
     */
    public static HotspotFragment openRadar(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_RADAR).performClick();
        // Lets the tab switch and radar creation finish before the fragment is looked up.
        settle();
        HotspotFragment radar = radar(main);
        WebView web = radar.getView().findViewById(R.id.hotspot_web);
        // The map must be loaded from the URL given by the fennotor.map.url system property.
        assertEquals(System.getProperty("fennotor.map.url"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        return radar;
    }

    /**
     * The radar is nested: the activity holds a HotspotTabFragment whose child manager keeps the
     * radar in tab_root; without that tab an AssertionError is thrown.
     */
    public static HotspotFragment radar(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HotspotTabFragment) {
                return (HotspotFragment) tab.getChildFragmentManager().findFragmentById(R.id.tab_root);
            }
        }
        throw new AssertionError("no radar tab");
    }

    /** The map page reporting a zoom, drag or marker tap: it loads a "hotspot-" URL. */
    public static void page(HotspotFragment radar, String url) {
        WebView web = radar.getView().findViewById(R.id.hotspot_web);
        // The fragment must claim every hotspot- URL by returning true; false would leave the
        // WebView to navigate to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        // Idles the main looper so any work the fragment posted runs before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for a TextView showing exactly this text; the loop stops at the first
     * match.
     */
    static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
