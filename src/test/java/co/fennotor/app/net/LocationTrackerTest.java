/*
 * Fires place events through the Pilgrim SDK's test notification and checks what the app sends to
 * FennotorServer and writes to pilgrim-log.txt. KnownPlaces shadows Geocoder so a test can set the
 * venue the device's geocoder names. forgetPlaces clears that static place and the static selected
 * tab before each test. Each test places the device, signs in and fires events. It then polls the
 * server through awaitType and reads the log file.
 */
package co.fennotor.app.net;

import static co.fennotor.app.ui.fragment.LocationFragmentTest.device;
import static co.fennotor.app.ui.fragment.LocationFragmentTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.ViewGroup;

import co.fennotor.app.AppTest;
import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.ui.activity.MainActivity;
import co.fennotor.app.ui.fragment.TabsFragment;

import com.foursquare.pilgrim.Confidence;
import com.foursquare.pilgrim.PilgrimSdk;
import com.foursquare.pilgrim.RegionType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Pilgrim place events reported to the server and written to the location log. */
@Config(shadows = LocationTrackerTest.KnownPlaces.class)
public class LocationTrackerTest extends AppTest {

    /** The device's geocoder, knowing one named place: what the Pilgrim stand-in names venues by. */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        /**
         * Static so a test can set it before the SDK queries the shadow. Null means the geocoder
         * finds nothing.
         */
        public static Address place;

        @Implementation
        protected static boolean isPresent() {
            // Makes the app see a geocoder as available under Robolectric.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The queried coordinates and max are ignored: every lookup returns the one place, in
            // a new mutable list, or an empty list.
            return place == null ? new ArrayList<>() : new ArrayList<>(List.of(place));
        }
    }

    public static Address place(String name, double lat, double lng) {
        // Only the name and the coordinates are set, the fields the tests check.
        Address address = new Address(Locale.US);
        address.setFeatureName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Before
    public void forgetPlaces() {
        KnownPlaces.place = null;
        // selectedTab is static and outlives a test, so it is reset so that each sign-in starts on
        // tab 0.
        TabsFragment.selectedTab = 0;
    }

    @Test
    public void placeEventsSendTypeAndCoordinatesAndAreLogged() throws Exception {
        // The device is near the venue but at other coordinates, so the reported position shows
        // which of the two was used.
        placeDevice(37.7612, -122.4220);
        KnownPlaces.place = place("Valencia Street Coffee", 37.7609, -122.4216);
        loginAs("fb-token-alex", "100000000000101");

        // Entering a named place reports "office" at the venue's own coordinates.
        event(RegionType.OTHER, false);
        // Type 1 is reported at the venue's coordinates, not at the device's 37.7612, -122.4220.
        User held = awaitType(1);
        assertEquals("37.7609", held.Latitude);
        assertEquals("-122.4216", held.Longitude);

        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.7650, -122.4180));
        event(RegionType.HOME, false);
        // HOME reports type 0 at the device's last fix. The values are held as doubles turned to
        // text, so 37.7650 comes back as "37.765".
        held = awaitType(0);
        assertEquals("37.765", held.Latitude);
        assertEquals("-122.418", held.Longitude);
        // The app's in-memory current user receives the same position as the server.
        assertEquals("37.765", UserData.CurrentUser.Latitude);

        // Leaving reports "other" where the device now is.
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.7700, -122.4300));
        // An exit reports type -1 whatever the region type is.
        event(RegionType.OTHER, true);
        held = awaitType(-1);
        assertEquals("37.77", held.Latitude);
        assertEquals("-122.43", held.Longitude);

        // Entries name the venue or "home", exits name the region type, and each server update
        // logs its type and coordinates.
        String log = log();
        assertTrue(log.contains(": Enter home\n"));
        assertTrue(log.contains(": Enter Valencia Street Coffee\n"));
        assertTrue(log.contains(": Exit from OTHER\n"));
        assertTrue(log.contains(": User updated: Type=1 at 37.7609, -122.4216\n"));
    }

    @Test
    public void afterLogoutEventsAreOnlyLogged() throws Exception {
        placeDevice(37.7612, -122.4220);
        MainActivity main = loginAs("fb-token-alex", "100000000000101");
        UserLogin alex = signedIn();
        ((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(TabsFragment.TAB_PROFILE).performClick();
        settle();
        click(main, R.id.profile_view_logout);
        // Logging out finishes MainActivity and leaves no session.
        assertTrue(main.isFinishing());

        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(37.7700, -122.4300));
        event(RegionType.HOME, false);
        // Polls until the tracker logs that it dropped the event for lack of a session.
        waitFor(() -> log().contains(": User is not logged in, ignoring\n"));
        User held = ServerApi.serverUser(alex);
        // The server still holds the sign-in position and type 0, so no update was sent.
        assertEquals("37.7612", held.Latitude);
        assertEquals(0, held.LocationType);
        assertFalse(log().contains("User updated"));
    }

    @Test
    public void unnamedPlaceReportsOtherAndNoPositionReportsZeroes() throws Exception {
        placeDevice(37.7612, -122.4220);
        loginAs("fb-token-alex", "100000000000101");

        // With no named place, entering OTHER reports -1 at the device's own fix, the same type as
        // leaving.
        event(RegionType.OTHER, false);
        User held = awaitType(-1);
        assertEquals("37.7612", held.Latitude);

        // Removing the last fix makes the report carry 0.0 for both coordinates and logs that the
        // location is null.
        device().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        event(RegionType.HOME, false);
        held = awaitType(0);
        assertEquals("0.0", held.Latitude);
        assertEquals("0.0", held.Longitude);
        String log = log();
        assertTrue(log.contains(": Enter venue is null\n"));
        assertTrue(log.contains(": Location is null\n"));
    }

    /** A place event from the Pilgrim SDK at the device's position. */
    static void event(RegionType type, boolean exit) {
        // The event carries high confidence; its position is whatever last fix the app reads from
        // the device.
        PilgrimSdk.sendTestNotification(RuntimeEnvironment.getApplication(), Confidence.HIGH, type, exit);
    }

    static User awaitType(int type) throws Exception {
        User[] held = new User[1];
        // The assignment inside the condition keeps the last user fetched, so the caller can check
        // its coordinates after the type matches.
        waitFor(() -> (held[0] = ServerApi.serverUser(signedIn())).LocationType == type);
        return held[0];
    }

    /** The location log file, as LogFragment reads it. */
    public static String log() throws Exception {
        File file = RuntimeEnvironment.getApplication().getFileStreamPath("pilgrim-log.txt");
        // A missing file reads as "", so a check for a log line simply fails until the first event
        // is written.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }
}
