/*
 * Sends raw HTTP requests to FennotorServer's API with OkHttp, apart from the app's own
 * networking, so tests can act as another device or read back what the server stored. call builds
 * and runs one request and keeps only the status, the body and the Location header in an immutable
 * ServerApi. send wraps call: it turns any status of 300 or more into an IOException and parses
 * the body with the shared Gson. login and serverUser are send calls for the two endpoints the
 * tests use most.
 */
package co.fennotor.app;

import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.LoginRequest;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserLogin;
import co.fennotor.server.FennotorServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another client of the server stand-in (a second user's phone, or a look at what the server holds). */
public final class ServerApi {
    /**
     * Every body is written with this Gson and every reply is read with it, so dates in both
     * directions use this one pattern.
     */
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    /**
     * One client is shared by every call, so its connection pool and threads are reused rather
     * than built per request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final int status;
    public final String body;
    /** Where a redirect points. */
    public final String location;

    private ServerApi(int status, String body, String location) {
        this.status = status;
        this.body = body;
        this.location = location;
    }

    /** verb and path under /api/ (or a full URL), with Basic auth when uid is given, and a JSON body (a String is sent as it is). */
    public static ServerApi call(String verb, String path, String uid, String authToken, Object body) throws IOException {
        // A path starting with "http" is used as given, for example an OAuth URL taken from a
        // WebView. Anything else, such as "users/42", is appended to FennotorServer.apiUrl().
        String url = path.startsWith("http") ? path : FennotorServer.apiUrl() + path;
        // OkHttp refuses a null body for POST and PUT, so a call with no body gets an empty JSON
        // body there. GET and DELETE get none. A String body is sent unchanged; any other object
        // is serialised by GSON.
        RequestBody content = body == null ? (verb.equals("GET") || verb.equals("DELETE") ? null : RequestBody.create(MediaType.parse("application/json"), ""))
                : RequestBody.create(MediaType.parse("application/json"), body instanceof String ? (String) body : GSON.toJson(body));
        Request.Builder request = new Request.Builder().url(url).method(verb, content);
        if (uid != null) {
            // authToken is used only when uid is non-null. Credentials.basic encodes the pair as
            // an HTTP Basic header value.
            request.header("Authorization", Credentials.basic(uid, authToken));
        }
        // try-with-resources closes the response. The body is read inside the block because it
        // cannot be read after the close; a missing body becomes "".
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return new ServerApi(response.code(), response.body() == null ? "" : response.body().string(), response.header("Location"));
        }
    }

    /** A call as that user (null: none) that must succeed: the reply read as type; null when empty or type is. */
    public static <T> T send(UserLogin as, String verb, String path, Object body, Class<T> type) throws IOException {
        ServerApi reply = call(verb, path, as == null ? null : as.UID, as == null ? null : as.AuthToken, body);
        // Any status of 300 or more fails, including a redirect OkHttp did not follow. The message
        // carries the status and the body.
        if (reply.status >= 300) {
            throw new IOException(reply.status + " " + reply.body);
        }
        // A reply with an empty body, such as a 204, yields null even when a type is given.
        return type == null || reply.body.isEmpty() ? null : GSON.fromJson(reply.body, type);
    }

    /** Logs a Facebook account in to the app API as its app on another device would: the user, with its auth token. */
    public static UserLogin login(String fbToken, String facebookId, String firstName, String dob, String entityId) throws IOException {
        LoginRequest request = new LoginRequest();
        // The ID is "facebook:" plus the account id, the same form the tests use in paths such as
        // "users/facebook:…".
        request.AuthID = "facebook:" + facebookId;
        request.OAuthToken = fbToken;
        request.FirstName = firstName;
        request.DateOfBirth = dob;
        request.EntityID = entityId;
        // The login call carries no credentials. Only the User part of the reply is kept; its UID
        // and AuthToken authenticate every later call.
        return send(null, "POST", "login", request, LoginResponse.class).User;
    }

    /** That user as the server now holds it, read with the user's own credentials. */
    public static User serverUser(UserLogin as) throws IOException {
        // Both the path and the credentials come from as, so as must not be null here.
        return send(as, "GET", "users/" + as.UID, null, GetUserResponse.class).User;
    }
}
