package co.fennotor.app;

import co.fennotor.server.FennotorServer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another client of the server stand-in (a second user's phone, or a look at what the server holds). */
public final class ServerApi {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final int status;
    public final String body;

    private ServerApi(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /** verb and path under /api/ (or a full URL), with Basic auth when uid is given, and a JSON body (a String is sent as it is). */
    public static ServerApi call(String verb, String path, String uid, String authToken, Object body) throws IOException {
        String url = path.startsWith("http") ? path : FennotorServer.apiUrl() + path;
        RequestBody content = body == null ? (verb.equals("GET") || verb.equals("DELETE") ? null : RequestBody.create(MediaType.parse("application/json"), ""))
                : RequestBody.create(MediaType.parse("application/json"), body instanceof String ? (String) body : GSON.toJson(body));
        Request.Builder request = new Request.Builder().url(url).method(verb, content);
        if (uid != null) {
            request.header("Authorization", Credentials.basic(uid, authToken));
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return new ServerApi(response.code(), response.body() == null ? "" : response.body().string());
        }
    }

    /** Logs a Facebook account in to the app API as its app would; returns the user JSON (UID, auth_token). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> login(String fbToken, String facebookId, String firstName) throws IOException {
        Map<String, Object> request = new java.util.HashMap<>();
        request.put("auth_id", "facebook:" + facebookId);
        request.put("oauth_token", fbToken);
        request.put("first_name", firstName);
        request.put("dob", "1994-09-30T00:00:00.000+0000");
        request.put("is_online", 1);
        ServerApi reply = call("POST", "login", null, null, request);
        if (reply.status != 200) {
            throw new IOException(reply.status + " " + reply.body);
        }
        return (Map<String, Object>) GSON.fromJson(reply.body, Map.class).get("user");
    }

    public <T> T as(Class<T> type) {
        return GSON.fromJson(body, type);
    }
}
