/*
 * Drives the radar screen end to end under Robolectric: each test signs Alex in through the shared
 * AppTest helpers, opens the Radar tab with openRadar, then plays the map page's part by feeding
 * hotspot- URLs through page. The setup logs Sam in on the server near Alex's device, so the first
 * stats load expects two people. Static flags on FennotorApplication, TabsFragment and KnownPlaces
 * are reset before each test because they outlive a test, and KnownPlaces also backs the location
 * tracker through the class's Config shadow. Checks read what the fragment shows, the JavaScript
 * last sent to the WebView, and what the server holds.
 */
package co.fennotor.app.ui.fragment;

import static co.fennotor.app.ui.fragment.LocationFragmentTest.openRadar;
import static co.fennotor.app.ui.fragment.LocationFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import co.fennotor.app.AppTest;
import co.fennotor.app.FennotorApplication;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.net.LocationTrackerTest;
import co.fennotor.app.text.AppUtils;
import co.fennotor.app.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The Radar tab: hotspot stats, venues, refresh and locate, and the debug tools. */
@Config(shadows = LocationTrackerTest.KnownPlaces.class)
public class HotspotFragmentTest extends AppTest {
    /**
     * Sam's server login, kept so a later step can move Sam on the server as Sam's own device
     * would.
     */
    private UserLogin sam;

    @Before
    public void twoUsersNearby() throws Exception {
        // These statics survive from one test to the next, so each is set back: debug off hides
        // the debug menu, tab 0 starts on the first tab, and a null place leaves the tracker with
        // no known place until a test sets one.
        FennotorApplication.debugEnabled = false;
        TabsFragment.selectedTab = 0;
        LocationTrackerTest.KnownPlaces.place = null;
        // Sam, born the day Alex was, signs in from another device a block away; Alex's device is at Valencia Street.
        Map<String, Object> login = Map.of("auth_id", "facebook:100000000000102", "oauth_token", "fb-token-sam",
                "first_name", "Sam", "gender", User.GENDER_FEMALE, "dob", "1992-04-12", "curr_lat", "37.7600", "curr_long", "-122.4230");
        // Sent with no signed-in user, since Sam is not logged in yet; only the User part of the
        // reply is kept.
        sam = ServerApi.send(null, "POST", "login", login, LoginResponse.class).User;
        // Alex's device sits here; the locate step later expects the map centred on exactly these
        // coordinates.
        placeDevice(37.7612, -122.4220);
    }

    @Test
    public void radarShowsHotspotStatsThenVenuesAndAVenuesDetails() throws Exception {
        HotspotFragment radar = openRadar(loginAs("fb-token-alex", "100000000000101"));
        // The two people are Alex and Sam; the stats arrive asynchronously, so the count is polled
        // and not read at once.
        waitFor(() -> text(radar.getView(), R.id.hotspot_people).equals("2"));
        assertEquals("1/1", text(radar.getView(), R.id.hotspot_counts));
        // Sam shares Alex's birthday, so the average of the two ages is simply Alex's own age,
        // worked out the way the app does it.
        assertEquals(String.valueOf(AppUtils.getAge(UserData.CurrentUser.DateOfBirth)), text(radar.getView(), R.id.hotspot_avg_age));
        // No venues are listed until the page reports a zoom.
        assertEquals(0, venues(radar).getAdapter().getItemCount());

        // Zoomed in, the list fills with the venues in the page's radius, nearest first.
        page(radar, "hotspot-zoom:16,1000");
        // Zoom 16 with 1000 yields three venues for this area.
        waitFor(() -> venues(radar).getAdapter().getItemCount() == 3);
        RecyclerView list = venues(radar);
        // A RecyclerView only creates row views once measured and laid out; without these two
        // calls getChildAt would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Valencia Street Coffee", text(list.getChildAt(0), R.id.venue_name));
        assertEquals("Dolores Park", text(list.getChildAt(2), R.id.venue_name));

        // Tapping the middle row, index 1, opens that venue in the details panel.
        list.getChildAt(1).findViewById(R.id.venue_item).performClick();
        View details = radar.getView().findViewById(R.id.hotspot_venue); // the list rows reuse its ids
        // The details come from a server call, so the name is polled until it matches.
        waitFor(() -> text(details, R.id.venue_name).equals("The Blue Note Room"));
        assertEquals(View.VISIBLE, details.getVisibility());
        // The distance must be a whole number of feet followed by a bullet and a space; the number
        // depends on the device and venue positions, so only its form is checked.
        assertTrue(text(details, R.id.venue_distance).matches("\\d+ ft away \u2022 "));
        assertEquals("Jazz Club", text(details, R.id.venue_type));
        assertEquals("+1 415 555 0103", text(details, R.id.venue_phone));
        assertEquals("http://bluenote.example.com", text(details, R.id.venue_url));
        assertEquals("2120 Mission St", text(details, R.id.venue_address));
        assertEquals("5:00 PM - 2:00 AM", text(details, R.id.venue_hours));
    }

    /** The app is closed while a venue loads: its reply comes to a screen that is gone, and nothing breaks. */
    @Test
    public void venueReplyAfterClosingIsDropped() throws Exception {
        // A raw controller is used here so the activity's lifecycle can be driven by hand below.
        ActivityController<MainActivity> main = startMain("fb-token-alex", "100000000000101");
        HotspotFragment radar = openRadar(main.get());
        page(radar, "hotspot-zoom:16,1000");
        waitFor(() -> venues(radar).getAdapter().getItemCount() == 3);
        RecyclerView list = venues(radar);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // A fresh held list, set before the tap, keeps the venue reply back; answerHeld releases
        // it only after the activity is destroyed.
        held = new ArrayList<>();
        list.getChildAt(1).findViewById(R.id.venue_item).performClick();
        main.pause().stop().destroy();
        answerHeld();
        // A destroyed fragment has no view; getting here without an exception from the late reply
        // is what the test proves.
        assertNull(radar.getView());
    }

    @Test
    public void refreshReloadsWhereTheMapIsAndLocateReturnsToTheUser() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        HotspotFragment radar = openRadar(main);
        waitFor(() -> text(radar.getView(), R.id.hotspot_people).equals("2"));
        View refresh = radar.getView().findViewById(R.id.hotspot_refresh);
        // Refresh stays hidden while the map shows the area the stats were loaded for.
        assertEquals(View.GONE, refresh.getVisibility());

        // Dragged to the waterfront, the stats stay until Refresh.
        page(radar, "hotspot-drag:37.7955,-122.3937");
        // A drag makes Refresh appear but does not reload by itself, so the count still reads 2.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals("2", text(radar.getView(), R.id.hotspot_people));
        click(main, R.id.hotspot_refresh);
        // Nobody is at the waterfront, so the reload reports zero and hides Refresh again.
        waitFor(() -> text(radar.getView(), R.id.hotspot_people).equals("0"));
        assertEquals(View.GONE, refresh.getVisibility());

        click(main, R.id.hotspot_locate);
        // Locate sends JavaScript to the page with Alex's device position; -122.4220 prints as
        // -122.422 because it is a Java double.
        assertEquals("center(37.7612,-122.422);",
                shadowOf((WebView) radar.getView().findViewById(R.id.hotspot_web)).getLastEvaluatedJavascript());
        // Recentring moves the map away from the area of the waterfront stats, so Refresh shows
        // again.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Sam has moved away meanwhile: the reload shows what the server holds now.
        ServerApi.send(sam, "PUT", "profile/location", Map.of("curr_lat", 37.7955, "curr_long", -122.3937, "loc_type", -1), null);
        // Only Alex is left near the device: the counts go from 1/1 to 1/0, so Sam was in the
        // second count.
        click(main, R.id.hotspot_refresh);
        waitFor(() -> text(radar.getView(), R.id.hotspot_people).equals("1"));
        assertEquals("1/0", text(radar.getView(), R.id.hotspot_counts));
    }

    @Test
    public void markersOpenVenuesEmptyFieldsShowUnknownAndZoomingOutClearsTheList() throws Exception {
        HotspotFragment radar = openRadar(loginAs("fb-token-alex", "100000000000101"));
        page(radar, "hotspot-zoom:16,1000");
        waitFor(() -> venues(radar).getAdapter().getItemCount() == 3);

        // Marker indices are zero-based like the list, so marker 2 is the third venue, Dolores
        // Park.
        page(radar, "hotspot-marker:2");
        View details = radar.getView().findViewById(R.id.hotspot_venue);
        waitFor(() -> text(details, R.id.venue_name).equals("Dolores Park"));
        // Dolores Park has no phone on record, and an empty field shows as Unknown.
        assertEquals("Unknown", text(details, R.id.venue_phone));
        // There is no fourth venue, so marker 3 changes nothing and the panel keeps Dolores Park.
        page(radar, "hotspot-marker:3");
        assertEquals("Dolores Park", text(details, R.id.venue_name));

        // Zooming back out to 15 empties the venue list.
        page(radar, "hotspot-zoom:15,1600");
        waitFor(() -> venues(radar).getAdapter().getItemCount() == 0);
    }

    @Test
    public void withoutAPositionTheWarningShowsAndNothingLoads() throws Exception {
        // With no last known network fix the fragment has no position.
        LocationFragmentTest.device().setLastKnownLocation("network", null);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        HotspotFragment radar = openRadar(main);
        assertEquals(View.VISIBLE, radar.getView().findViewById(R.id.hotspot_warning).getVisibility());
        // Refresh without a position must neither show a progress dialog nor load stats.
        click(main, R.id.hotspot_refresh);
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(radar.getView(), R.id.hotspot_people));
        // The server still holds 0 for Alex's latitude, so no position was sent.
        assertEquals("0", ServerApi.serverUser(signedIn()).Latitude);
    }

    /** The radar's debug menu (shown once debugging is on) forces a place event and shows and clears the log. */
    @Test
    public void debugMenuSendsAForcedPlaceEventAndShowsAndClearsTheLog() throws Exception {
        // Gives the tracker a known place at Valencia Street Coffee, next to Alex's device, for
        // the forced arrival to report.
        LocationTrackerTest.KnownPlaces.place = LocationTrackerTest.place("Valencia Street Coffee", 37.7609, -122.4216);
        // Set before login so the radar is built with the debug button visible.
        FennotorApplication.debugEnabled = true;
        HotspotFragment radar = openRadar(loginAs("fb-token-alex", "100000000000101"));
        View debug = radar.getView().findViewById(R.id.hotspot_debug);
        assertEquals(View.VISIBLE, debug.getVisibility());

        // Item 4 forces an arrival: the tracker logs an Enter line for the place and the server's
        // location type for Alex becomes 1.
        debugItem(debug, 4);
        waitFor(() -> LocationTrackerTest.log().contains(": Enter Valencia Street Coffee\n"));
        waitFor(() -> ServerApi.serverUser(signedIn()).LocationType == 1);

        // Item 0 opens the log screen in the tab's root container, in place of the radar.
        debugItem(debug, 0);
        settle();
        LogFragment logScreen = (LogFragment) radar.getFragmentManager().findFragmentById(R.id.tab_root);
        // The log screen shows the tracker log text unchanged.
        assertEquals(LocationTrackerTest.log(), text(logScreen.getView(), R.id.log_text));
        // Clearing empties the log and returns to the radar, which is again the fragment in
        // tab_root.
        logScreen.getView().findViewById(R.id.log_clear).performClick();
        settle();
        assertEquals("", LocationTrackerTest.log());
        assertEquals(radar, radar.getFragmentManager().findFragmentById(R.id.tab_root));
    }

    /**
     * Opens the debug menu and taps one entry; it first checks that entry 4 is the forced-arrival
     * item, so a reordered menu fails here and not by tapping the wrong entry.
     */
    private static void debugItem(View debug, int item) {
        debug.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        assertEquals("Force arrive public spot", list.getAdapter().getItem(4).toString());
        // performItemClick needs the row view, its position and its id; the row view is built
        // fresh from the adapter and the id is passed equal to the position.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /**
     * Looked up on each call, so it always reads the fragment's current view.
     */
    private static RecyclerView venues(HotspotFragment radar) {
        return radar.getView().findViewById(R.id.hotspot_venues_recycler);
    }
}
