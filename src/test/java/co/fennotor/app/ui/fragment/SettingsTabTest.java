package co.fennotor.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import co.fennotor.app.AppTest;
import co.fennotor.app.ServerApi;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.R;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.LoginRequest;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.ui.activity.MainActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Alex on the Profile tab: the settings screen and the screens it pushes onto the tab's stack. */
public abstract class SettingsTabTest extends AppTest {
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    static final OkHttpClient HTTP = new OkHttpClient.Builder().followRedirects(false).build();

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
        throw new AssertionError("no settings tab");
    }

    /** The screen on top of the Profile tab's stack. */
    Fragment shown() {
        return settingsTab().getChildFragmentManager().findFragmentById(R.id.tab_root);
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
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

    /** The signed-in user's account as the server now holds it. */
    static User serverUser() throws Exception {
        String uid = session().getUser().UID;
        return GSON.fromJson(http("GET", "users/" + uid, null, uid, session().getAuthToken()), GetUserResponse.class).User;
    }

    /** Signs in through the server's API, as another device would; the app's token stops working. */
    static LoginResponse serverLogin(String fbToken, String facebookId) throws Exception {
        LoginRequest login = new LoginRequest();
        login.AuthID = "facebook:" + facebookId;
        login.OAuthToken = fbToken;
        return GSON.fromJson(http("POST", "login", login, null, null), LoginResponse.class);
    }

    static String http(String method, String path, Object body, String uid, String token) throws Exception {
        ServerApi reply = ServerApi.call(method, path, uid, token, body);
        if (reply.status >= 300) { throw new AssertionError(path + ": " + reply.status); }
        return reply.body;
    }
}
