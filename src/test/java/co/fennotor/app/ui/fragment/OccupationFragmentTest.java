/*
 * Tests the occupation and education pickers reached from the profile edit screen: each lists
 * options with the current one checked, and choosing another option moves the check, saves the
 * value to the server and shows it back on the edit screen. rows() reads each row's text and marks
 * the checked one with "*", so a whole list can be compared in one string. choose() clicks the
 * matching row and settles. The test waits on the server value after each choice before it checks
 * the rows or goes back.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.ServerApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OccupationFragmentTest extends SettingsTabTest {

    /** Row texts, with "*" after the checked one. */
    private List<String> rows() throws Exception {
        // Reads only the rows now attached as children, so it relies on the whole list fitting on
        // screen.
        RecyclerView list = view(R.id.recycler);
        // Waits until the adapter has items and every item has a laid-out child, so no row is
        // missed while binding is still pending.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View check = row.findViewById(R.id.item_option_checked);
            // The check view may be absent from a row (for example the trailing hint row), so a
            // null check view counts as unchecked.
            rows.add(((TextView) row.findViewById(R.id.item_option_text)).getText()
                    + (check != null && check.getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    /**
     * Clicks every row whose text equals option; with no match nothing is clicked and only
     * settle() runs.
     */
    private void choose(String option) throws Exception {
        RecyclerView list = view(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.item_option_text)).getText().toString().equals(option)) {
                // The click goes to the option_item view inside the row, not to the row view
                // itself.
                row.findViewById(R.id.option_item).performClick();
            }
        }
        settle();
    }

    @Test
    public void optionsFromFacebookAreCheckedChosenAndSaved() throws Exception {
        openProfileTab();
        tap(R.id.profile_view_edit);
        tap(R.id.profile_edit_career);
        assertEquals(OccupationFragment.class, shown().getClass());
        assertEquals("Edit occupation", ((TextView) view(R.id.facebook_options_title)).getText().toString());
        assertEquals("[Sound Engineer*, Corner Records, None, To change your occupation, update it on Facebook.]", rows().toString());
        choose("Corner Records");
        // Polls the server until the choice arrives, because the save is asynchronous and the rows
        // below are read only after it.
        waitFor(() -> "Corner Records".equals(ServerApi.serverUser(signedIn()).Occupation));
        assertEquals("[Sound Engineer, Corner Records*, None, To change your occupation, update it on Facebook.]", rows().toString());
        back();

        tap(R.id.profile_edit_education);
        assertEquals("[Bayview State University*, Mission High School, None, To change your education, update it on Facebook.]", rows().toString());
        choose("Mission High School");
        waitFor(() -> "Mission High School".equals(ServerApi.serverUser(signedIn()).Education));
        back();

        assertEquals(ProfileEditFragment.class, shown().getClass());
        assertEquals("Corner Records", ((TextView) view(R.id.profile_edit_career_value)).getText().toString());
        assertEquals("Mission High School", ((TextView) view(R.id.profile_edit_education_value)).getText().toString());
        // The same choice must also reach the user's settings object on the server, not only the
        // top-level Occupation field.
        assertEquals("Corner Records", ServerApi.serverUser(signedIn()).UserSettings.Occupation);
    }
}
