/*
 * Helpers for tests that work inside the Profile tab. openProfileTab logs Alex in and stores main,
 * which every other instance helper reads, so it must be called first. shown finds the top screen
 * through the settings tab fragment's child manager, and view, tap and back all act on that
 * screen. Each tap and back ends with settle so the next check sees its effects.
 */
package co.fennotor.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.AppTest;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Alex on the Profile tab: the settings screen and the screens it pushes onto the tab's stack. */
public abstract class SettingsTabTest extends AppTest {
    MainActivity main;

    SettingsFragment openProfileTab() throws Exception {
        main = loginAs("fb-token-alex", "100000000000101");
        tab(3);
        return (SettingsFragment) shown();
    }

    void tab(int index) throws Exception {
        ((ViewGroup) main.findViewById(R.id.tab_strip)).getChildAt(index).performClick();
        settle();
    }

    SettingsTabFragment settingsTab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsTabFragment) { return (SettingsTabFragment) f; }
        }
        // Fails the test with a clear message rather than a null pointer later on.
        throw new AssertionError("no settings tab");
    }

    /** The screen on top of the Profile tab's stack. */
    Fragment shown() {
        return settingsTab().getChildFragmentManager().findFragmentById(R.id.tab_root);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // The cast is unchecked: a wrong view type fails with ClassCastException where the caller
        // assigns the result.
        return (T) shown().getView().findViewById(id);
    }

    void tap(int id) throws Exception {
        view(id).performClick();
        settle();
    }

    void back() throws Exception {
        main.onBackPressed();
        settle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static PreferenceStore session() {
        return new PreferenceStore(RuntimeEnvironment.getApplication());
    }
}
