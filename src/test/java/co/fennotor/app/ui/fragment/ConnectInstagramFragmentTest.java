/*
 * Walks the Instagram connect flow from the profile edit screen, then disconnects. The test reads
 * the URL the fragment's WebView was told to load and fetches it through ServerApi to get the
 * server's redirect. It then hands that redirect to the WebView's client as a navigation. The
 * fragment saves the connection and returns to the tabs. Disconnecting goes through a confirm
 * dialog and clears the stored value on the server.
 */
package co.fennotor.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import co.fennotor.app.R;
import co.fennotor.app.ServerApi;

import org.junit.Test;

/**
 * The WebView loads no pages under Robolectric: the test fetches the OAuth page the fragment
 * loaded and hands its redirect to the fragment's WebViewClient, as the WebView would.
 */
public class ConnectInstagramFragmentTest extends SettingsTabTest {

    private String instagramRow() {
        return ((TextView) view(R.id.profile_edit_instagram_status)).getText().toString();
    }

    @Test
    public void connectThroughOAuthThenDisconnect() throws Exception {
        openProfileTab();
        tap(R.id.profile_view_edit);
        assertEquals("Connect", instagramRow());
        tap(R.id.profile_edit_instagram);
        ConnectInstagramFragment connect = (ConnectInstagramFragment) top(main);
        WebView web = connect.getView().findViewById(R.id.web_view);
        String authorize = shadowOf(web).getLastLoadedUrl();
        // The redirect points at the app's own scheme, which OkHttp does not follow, so its target
        // stays in the reply's Location.
        String redirect = ServerApi.call("GET", authorize, null, null, null).location;
        assertEquals("fennotor://oauth_redirect#access_token=ig-token-alex", redirect);
        // True means the fragment handled the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        waitFor(() -> top(main) instanceof TabsFragment);

        // The server stores the id, the username and the token joined by colons; the row shows the
        // username with "@".
        assertEquals("3100101:alex.rivera:ig-token-alex", ServerApi.serverUser(signedIn()).UserSettings.Instagram);
        assertEquals("@alex.rivera", instagramRow());

        tap(R.id.profile_edit_instagram);
        // The positive button confirms the disconnect; afterwards the server holds an empty
        // string.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Connect".equals(instagramRow()));
        assertEquals("", ServerApi.serverUser(signedIn()).UserSettings.Instagram);
    }
}
