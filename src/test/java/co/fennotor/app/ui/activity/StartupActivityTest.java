/*
 * Checks that StartupActivity with no stored session shows LoginFragment in content_root, with a
 * slide pager of three pages. The class starts FennotorServer and points the app's settings at it
 * before Robolectric creates the application, as StartApp does.
 */
package co.fennotor.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;

import co.fennotor.app.R;
import co.fennotor.app.ui.fragment.LoginFragment;
import co.fennotor.server.FennotorServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Runs once for the class and before the first activity is built, since the application reads
     * the settings when it starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        FennotorServer.start();
        FennotorServer.pointAppHere();
    }

    @Test
    public void withoutSessionShowsLoginWithSlides() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Drains posted work so the fragment transaction has committed before the lookup.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_root));
        assertEquals(LoginFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.content_root).getClass());
        ViewPager slides = activity.findViewById(R.id.login_slides);
        // The login screen's pager adapter holds three pages.
        assertEquals(3, slides.getAdapter().getCount());
    }
}
