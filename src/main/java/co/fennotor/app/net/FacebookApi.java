/*
 * Builds Graph API URLs from a base, a path, a field list and the access token, sends them on one
 * OkHttpClient and turns the JSON replies into app model objects. Every fetch goes through get(),
 * which parses the reply with a per-call Parser and hands the result or a fallback to deliver(),
 * which posts the callback on the main looper. The Context argument is not kept; only the client
 * and the main-thread handler are shared.
 */
package co.fennotor.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import co.fennotor.app.model.api.User;
import co.fennotor.app.model.facebook.FacebookAlbum;
import co.fennotor.app.model.facebook.FacebookPaged;
import co.fennotor.app.model.facebook.FacebookPhoto;
import co.fennotor.app.model.facebook.FacebookUser;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Facebook Graph API requests for the signed-in user's access token. Results are delivered on the
 * main thread; a failed request delivers null, or an empty list where the callers keep the list.
 */
public class FacebookApi {
    /**
     * One client for all requests, so its connection pool and dispatcher are shared across calls.
     */
    private OkHttpClient client;
    /**
     * Bound to the main looper whatever thread the response arrives on.
     */
    private Handler mainHandler;

    public FacebookApi(Context context) {
        this.client = new OkHttpClient();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Receives exactly one result per request; the value may be null or a fallback depending on
     * the calling method.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Turns a Graph response into a result, or null when it can't be read.
     */
    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * The token must not be null, since graphUrl reads its string. The fallback is null, so a
     * failed request delivers null, and the field list is added already encoded, so nested forms
     * such as picture.type(large) keep their parentheses.
     */
    public void fetchUserProfile(AccessToken token, ResultCallback<FacebookUser> callback) {
        HttpUrl url = graphUrl("me", "id,first_name,last_name,email,birthday,gender,picture.type(large),education,work", token);
        get(url, new Parser<FacebookUser>() {
            @Override
            public FacebookUser parse(JSONObject json) throws JSONException {
                FacebookUser user = new FacebookUser();
                // optString with a null default leaves the field null when the key is absent.
                user.FirstName = json.optString("first_name", null);
                user.LastName = json.optString("last_name", null);
                user.Email = json.optString("email", null);
                JSONObject picture = json.optJSONObject("picture");
                // The URL sits under picture.data.url; if either object is missing, ImageUrl stays
                // unset.
                if (picture != null && picture.optJSONObject("data") != null) {
                    user.ImageUrl = picture.getJSONObject("data").optString("url", null);
                }
                String birthday = json.optString("birthday", null);
                if (birthday != null) {
                    try {
                        // A value in MM/dd/yyyy parses with the US locale, and any other shape
                        // throws ParseException and leaves DateOfBirth null. The parser is lenient
                        // by default, so out-of-range parts such as month 13 roll over rather than
                        // fail.
                        user.DateOfBirth = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(birthday);
                    } catch (ParseException e) {
                        user.DateOfBirth = null;
                    }
                }
                // Any value other than exactly male or female, including a missing key, maps to
                // GENDER_UNKNOWN.
                String gender = json.optString("gender", "");
                if (gender.equals("male")) {
                    user.Gender = User.GENDER_MALE;
                } else if (gender.equals("female")) {
                    user.Gender = User.GENDER_FEMALE;
                } else {
                    user.Gender = User.GENDER_UNKNOWN;
                }
                // Uses the same readers as fetchEducation and fetchOccupations, since this request
                // also asks for education and work.
                user.Education = readEducation(json);
                user.Occupation = readOccupations(json);
                return user;
            }
        }, null, callback);
    }

    public void fetchAlbums(ResultCallback<List<FacebookAlbum>> callback) {
        // With no current token it answers with an empty list and makes no request.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            deliver(callback, new ArrayList<FacebookAlbum>());
            return;
        }
        HttpUrl url = graphUrl("me/albums", "id,name,count", token);
        get(url, new Parser<List<FacebookAlbum>>() {
            @Override
            public List<FacebookAlbum> parse(JSONObject json) throws JSONException {
                List<FacebookAlbum> albums = new ArrayList<>();
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    FacebookAlbum album = new FacebookAlbum();
                    // getString makes a missing id a JSONException, which get() turns into the
                    // empty-list fallback for the whole response, not just for that album.
                    album.ID = item.getString("id");
                    album.Name = item.optString("name", null);
                    // optInt yields 0 when count is absent.
                    album.ImageCount = item.optInt("count");
                    albums.add(album);
                }
                return albums;
            }
        }, new ArrayList<FacebookAlbum>(), callback);
    }

    /**
     * A null nextPageLink asks for the first page. The result's NextPageLink is null on the last
     * page.
     */
    public void getAlbumPhotos(String albumId, String nextPageLink, ResultCallback<FacebookPaged<FacebookPhoto>> callback) {
        HttpUrl url;
        // A next-page link is requested as given, without graphUrl adding fields or the token.
        if (nextPageLink != null) {
            url = HttpUrl.parse(nextPageLink);
        } else {
            AccessToken token = AccessToken.getCurrentAccessToken();
            url = token == null ? null : graphUrl(albumId + "/photos", "id,name,source,picture", token);
        }
        // Both an unparsable link and a missing token end here, delivering null without a request.
        if (url == null) {
            deliver(callback, null);
            return;
        }
        get(url, new Parser<FacebookPaged<FacebookPhoto>>() {
            @Override
            public FacebookPaged<FacebookPhoto> parse(JSONObject json) throws JSONException {
                FacebookPaged<FacebookPhoto> page = new FacebookPaged<>();
                page.Items = new ArrayList<>();
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    FacebookPhoto photo = new FacebookPhoto();
                    // As with albums, a photo lacking an id fails the whole page through the
                    // fallback, which here is null.
                    photo.ID = item.getString("id");
                    photo.Name = item.optString("name", null);
                    photo.Source = item.optString("source", null);
                    photo.Thumbnail = item.optString("picture", null);
                    page.Items.add(photo);
                }
                JSONObject paging = json.optJSONObject("paging");
                // A missing paging object and a missing next key both leave NextPageLink null.
                page.NextPageLink = paging == null ? null : paging.optString("next", null);
                return page;
            }
        }, null, callback);
    }

    public void fetchEducation(ResultCallback<List<String>> callback) {
        fetchOptions(new Parser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                return readEducation(json);
            }
        }, callback);
    }

    public void fetchOccupations(ResultCallback<List<String>> callback) {
        fetchOptions(new Parser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                return readOccupations(json);
            }
        }, callback);
    }

    /**
     * Revokes the app's Graph permissions, then logs out of the Facebook SDK.
     */
    public void revokePermissions() {
        // The token is read before logOut below, so the DELETE still carries it, even though
        // logout runs without waiting for the response.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            Request request = new Request.Builder()
                    .url(graphUrl("me/permissions", null, token))
                    .delete()
                    .build();
            // The outcome is ignored; onResponse only closes the response so its connection can be
            // released.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
        LoginManager.getInstance().logOut();
    }

    /**
     * Education and occupations share one request; a failure gives an empty list, since the
     * option screens add rows to the list they get.
     */
    private void fetchOptions(Parser<List<String>> parser, ResultCallback<List<String>> callback) {
        // Same no-token shortcut as fetchAlbums: an empty list is delivered without a request.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            deliver(callback, new ArrayList<String>());
            return;
        }
        HttpUrl url = graphUrl("me", "education,work", token);
        get(url, parser, new ArrayList<String>(), callback);
    }

    /**
     * Collects school names in array order. Entries without a school object or a name are skipped,
     * and a missing education key gives an empty list.
     */
    private static List<String> readEducation(JSONObject json) throws JSONException {
        List<String> names = new ArrayList<>();
        JSONArray education = json.optJSONArray("education");
        if (education != null) {
            for (int i = 0; i < education.length(); i++) {
                JSONObject school = education.getJSONObject(i).optJSONObject("school");
                if (school != null && school.has("name")) {
                    names.add(school.getString("name"));
                }
            }
        }
        return names;
    }

    /**
     * One entry per job: the position, or the employer when the job has no position.
     */
    private static List<String> readOccupations(JSONObject json) throws JSONException {
        List<String> names = new ArrayList<>();
        JSONArray work = json.optJSONArray("work");
        if (work != null) {
            for (int i = 0; i < work.length(); i++) {
                // getJSONObject throws if an element is not an object, which aborts parsing and
                // yields the fallback from get().
                JSONObject job = work.getJSONObject(i);
                JSONObject position = job.optJSONObject("position");
                JSONObject employer = job.optJSONObject("employer");
                // For example, a job with position P and employer E adds P, one with only employer
                // E adds E, and one with neither adds nothing.
                if (position != null && position.has("name")) {
                    names.add(position.getString("name"));
                } else if (employer != null && employer.has("name")) {
                    names.add(employer.getString("name"));
                }
            }
        }
        return names;
    }

    /**
     * The Graph base URL; the system property "fennotor.graph.url" points it elsewhere.
     */
    public static String graphBase() {
        // Setting that property changes every URL built by graphUrl, but next-page links are not
        // affected. The default ends with a slash so that path segments are appended under it.
        return System.getProperty("fennotor.graph.url", "https://graph.facebook.com/");
    }

    /**
     * The Graph base URL with the path, the fields to read (null for none) and the access token.
     */
    private HttpUrl graphUrl(String path, String fields, AccessToken token) {
        // HttpUrl.get throws IllegalArgumentException if the base is not a valid http or https
        // URL. addPathSegments splits the path on slashes, so me/albums becomes two segments.
        HttpUrl.Builder builder = HttpUrl.get(graphBase()).newBuilder()
                .addPathSegments(path);
        if (fields != null) {
            // Added as already encoded, so commas and parentheses in the field list are sent as
            // written.
            builder.addEncodedQueryParameter("fields", fields);
        }
        return builder.addQueryParameter("access_token", token.getToken()).build();
    }

    /**
     * Sends a GET and delivers the parsed result, or fallback when the request, its status or its
     * JSON fails.
     */
    private <T> void get(HttpUrl url, final Parser<T> parser, final T fallback, final ResultCallback<T> callback) {
        // enqueue returns at once, and both callbacks run on the OkHttp dispatcher's threads,
        // never on the caller's thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, fallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Starts as the fallback, so a non-2xx status or a missing body also delivers it.
                T result = fallback;
                ResponseBody body = response.body();
                try {
                    if (response.isSuccessful() && body != null) {
                        result = parser.parse(new JSONObject(body.string()));
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable body, malformed JSON or a parser throwing JSONException all
                    // reduce to the fallback.
                    result = fallback;
                } finally {
                    // Closed on every path, since body.string() does not run when the status
                    // fails.
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    /**
     * Posts even when already on the main thread, so the callback always runs later and never
     * inside the calling method; this holds for the immediate no-token answers too.
     */
    private <T> void deliver(final ResultCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
