package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import co.fennotor.app.AppTest;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginFragmentTest extends AppTest {

    @Test
    public void facebookLoginStoresSessionAndOpensMain() throws Exception {
        MainActivity main = loginAs("fb-token-alex", "100000000000101");

        PreferenceStore session = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("Alex", session.getUser().FirstName);
        assertEquals("fb-token-alex", session.getFbToken());
        assertNotNull(session.getRefCode());
        assertEquals(TabsFragment.class, top(main).getClass());
        assertEquals("Alex", UserData.CurrentUser.FirstName);
    }
}
