/*
 * Stores the signed-in user and several tokens in the app's default SharedPreferences, each under
 * a fixed string key. The user is saved as Gson JSON and parsed again on every read, while the
 * other values are plain strings. isLoggedIn combines three of these values. clear wipes the whole
 * default preferences file, including entries written by other code.
 */
package co.fennotor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.fennotor.app.model.api.User;

import com.google.gson.Gson;

public class PreferenceStore {
    private SharedPreferences prefs;

    private Gson gson = new Gson();

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public User getUser() {
        // A missing key gives null, which is returned as-is without being parsed.
        String userJson = prefs.getString("user_data_7", null);
        if (userJson != null) {
            return gson.fromJson(userJson, User.class);
        }
        return null;
    }

    public void saveUser(User user) {
        // apply() writes to disk in the background, but the new value is visible to getUser right
        // away.
        prefs.edit().putString("user_data_7", gson.toJson(user)).apply();

    }

    public String getFbToken() {
        return prefs.getString("fb_token_7", null);
    }

    public void setFbToken(String token) {
        // Passing null removes the key, as SharedPreferences.Editor.putString defines, so the
        // getter returns null afterwards.
        prefs.edit().putString("fb_token_7", token).apply();
    }

    public String getPushToken() {
        return prefs.getString("push_token_7", null);
    }

    public void setPushToken(String token) {
        prefs.edit().putString("push_token_7", token).apply();
    }

    public String getAuthToken() {
        return prefs.getString("auth_token_7", null);
    }

    public void setAuthToken(String token) {
        prefs.edit().putString("auth_token_7", token).apply();
    }

    public String getRefCode() {
        return prefs.getString("ref_code_7", null);
    }

    public void setRefCode(String code) {
        prefs.edit().putString("ref_code_7", code).apply();
    }

    public boolean isLoggedIn() {
        // All three must be present: a stored user, an auth token and a Facebook token. The push
        // token and the referral code are not checked, and each call parses the user JSON again.
        return (getUser() != null && getAuthToken() != null && getFbToken() != null);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

}
