/*
 * Tests the search filter screen: it shows values from the server profile, changes them by slider
 * drags and saves them when the user changes tab or leaves. presetFilters writes known filters
 * from a separate login before the app signs in. drag and age turn slider fractions into touch
 * events. shownFilters and serverFilters render the screen and the server state as strings that
 * can be compared.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.ServerApi;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.app.model.api.UserSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FilterSettingsFragmentTest extends SettingsTabTest {

    /** Alex's filters on the server before he signs in on this device: 20-29, 10 miles. */
    private static void presetFilters() throws Exception {
        // This login gets its own token. Gender, email and the existing settings are copied so the
        // PUT changes only the three search fields.
        UserLogin login = ServerApi.login("fb-token-alex", "100000000000101", null, null, null);
        User me = ServerApi.serverUser(login);
        UpdateProfileRequest update = new UpdateProfileRequest();
        update.Gender = me.Gender;
        update.Email = me.Email;
        update.UserSettings = me.UserSettings;
        update.UserSettings.SearchMinAge = 20;
        update.UserSettings.SearchMaxAge = 29;
        update.UserSettings.SearchDistance = 10;
        ServerApi.send(login, "PUT", "profile", update, null);
    }

    /** A finger put down and moved along the slider, at fractions of its width. */
    private static void drag(View slider, float from, float to) {
        // The slider must be laid out, otherwise every x would be 0.
        assertTrue(slider.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at from, a move to to and up at to: three events 1 ms apart that share the down
        // time t.
        float[] xs = {from * slider.getWidth(), to * slider.getWidth(), to * slider.getWidth()};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i, actions[i], xs[i], y, 0);
            slider.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The age slider spans 18 to 30 across its width. */
    private static float age(float years) {
        // Aims at the middle of a year's slot. For 22: (22 + 0.5 - 18) / 12 = 0.375 of the width.
        return (years + 0.5f - 18) / 12;
    }

    private String shownFilters() {
        return ((TextView) view(R.id.filter_age_text)).getText() + ", " + ((TextView) view(R.id.filter_distance_text)).getText();
    }

    private static String serverFilters() throws Exception {
        UserSettings s = ServerApi.serverUser(signedIn()).UserSettings;
        return s.SearchMinAge + "-" + s.SearchMaxAge + ", " + s.SearchDistance;
    }

    @Test
    public void shownFromProfileAndSavedOnTabChangeAndOnLeaving() throws Exception {
        presetFilters();
        openProfileTab();
        tap(R.id.profile_view_filter);
        assertEquals("20-29, 10 miles", shownFilters());

        drag(view(R.id.filter_age_range), age(20), age(22));
        drag(view(R.id.filter_distance), 0.4f, 0.6f);
        // Moving the distance thumb from 0.4 to 0.6 of the width changes 10 miles to 25.
        assertEquals("22-29, 25 miles", shownFilters());
        tab(0);
        // Changing to tab 0 saves the filters; the server then reads 22-29, 25.
        waitFor(() -> serverFilters().equals("22-29, 25"));

        tab(3);
        drag(view(R.id.filter_age_range), age(29), age(30));
        // The top end of the age slider shows "30+" but is saved as 30.
        assertEquals("22-30+, 25 miles", shownFilters());
        back();
        // Back pops to SettingsFragment and saves on the way out.
        assertEquals(SettingsFragment.class, shown().getClass());
        waitFor(() -> serverFilters().equals("22-30, 25"));
    }

    @Test
    public void refusedSaveKeepsTheStoredFilters() throws Exception {
        presetFilters();
        openProfileTab();
        // After this second login the app's own token is refused, as the Unauthorized toast below
        // shows.
        UserLogin otherDevice = ServerApi.login("fb-token-alex", "100000000000101", null, null, null);
        tap(R.id.profile_view_filter);
        drag(view(R.id.filter_distance), 0.4f, 1f);
        // The far right of the distance slider shows "No maximum".
        assertEquals("20-29, No maximum", shownFilters());
        back();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refused save raises a toast carrying the server's error text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Unauthorized"));

        // The session takes the valid token so serverFilters, which reads as the signed-in user,
        // can reach the server; the server still holds 10.
        session().setAuthToken(otherDevice.AuthToken);
        assertEquals("20-29, 10", serverFilters());
        tap(R.id.profile_view_filter);
        // Reopening the screen shows the stored filters, not the refused edit.
        assertEquals("20-29, 10 miles", shownFilters());
    }
}
