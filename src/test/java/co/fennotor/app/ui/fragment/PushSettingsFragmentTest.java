/*
 * Tests the push settings screen opened from the Profile tab. shownToggles and serverToggles both
 * spell the four toggles as 1s and 0s in the same order, so one string compares the screen with
 * the server's stored settings. Edits stay on the screen until back leaves it, and only then are
 * they saved.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.model.api.UserSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushSettingsFragmentTest extends SettingsTabTest {

    private static final int[] TOGGLES = {R.id.push_direct_messages, R.id.push_news_feed, R.id.push_matches, R.id.push_general};

    /** Messages, news feed, matches, general: 1 on, 0 off. */
    private String shownToggles() {
        StringBuilder shown = new StringBuilder();
        for (int id : TOGGLES) {
            shown.append(((ToggleButton) view(id)).isChecked() ? 1 : 0);
        }
        return shown.toString();
    }

    private static String serverToggles() throws Exception {
        UserSettings s = ServerApi.serverUser(signedIn()).UserSettings;
        // The digit order must match TOGGLES, or the two strings could not be compared.
        return "" + (s.PushNotificationsMessages ? 1 : 0) + (s.PushNotificationsNewsfeed ? 1 : 0)
                + (s.PushNotificationsMatch ? 1 : 0) + (s.PushNotificationsGeneral ? 1 : 0);
    }

    @Test
    public void togglesShownFromProfileAndSavedOnLeaving() throws Exception {
        openProfileTab();
        tap(R.id.profile_view_push);
        assertEquals("1111", shownToggles());
        tap(R.id.push_news_feed);
        tap(R.id.push_general);
        // Turning off news feed and general flips the second and fourth digits, so 1111 becomes
        // 1010. The server keeps 1111 until back.
        assertEquals("1010", shownToggles());
        assertEquals("1111", serverToggles());
        back();
        waitFor(() -> serverToggles().equals("1010"));

        tap(R.id.profile_view_push);
        assertEquals("1010", shownToggles());
    }

    @Test
    public void refusedSaveKeepsTheStoredToggles() throws Exception {
        openProfileTab();
        // Logging Alex in again issues a new auth token and invalidates the one the app holds, so
        // the save on back is refused.
        UserLogin otherDevice = ServerApi.login("fb-token-alex", "100000000000101", null, null, null);
        tap(R.id.profile_view_push);
        tap(R.id.push_matches);
        back();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Unauthorized"));

        // serverToggles authenticates through signedIn(), so the session takes the new token
        // before reading. Both the stored toggles and the reopened screen are still 1111.
        session().setAuthToken(otherDevice.AuthToken);
        assertEquals("1111", serverToggles());
        tap(R.id.profile_view_push);
        assertEquals("1111", shownToggles());
    }
}
