/*
 * Builds the objects that the network, image and storage layers share: one Gson with a fixed date
 * pattern, OkHttp clients that add headers, a Glide request manager backed by its own cached
 * client, and Retrofit services for the app API and Instagram. Both HTTP clients use the same
 * interceptor builder. It adds User-Agent and Accept to every request, and it adds Authorization
 * only to requests whose URL starts with apiUrl. The login state and token are read from
 * PreferenceStore on each request, not when the client is built.
 */
package co.fennotor.app.di;

import android.content.Context;

import co.fennotor.app.FennotorApplication;
import co.fennotor.app.PreferenceStore;
import co.fennotor.app.net.FacebookApi;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.net.InstagramApi;
import co.fennotor.app.net.FennotorApi;
import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.net.ReferralManager;
import co.fennotor.app.text.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the shared network, image and storage objects. The factories call the providers by
 * name, so renaming a method means updating its factory too.
 */
public class AppModule {
    // Base URL of the app API, read when the module is built so a system property can override it.
    private final String apiUrl = System.getProperty("fennotor.api.url", "https://api.app.example/api/");

    /**
     * A new Gson is built on every call. The trailing Z in the pattern reads and writes numeric
     * zone offsets such as +0000.
     */
    Gson provideGson() {
        // Every date read or written through FennotorApi and InstagramApi uses this one pattern.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
    }

    /**
     * The user agent is read once, when the client is built. The login state is still checked on
     * every request inside the interceptor.
     */
    OkHttpClient provideOkHttpClient(FennotorApplication application, PreferenceStore preferenceStore) {
        return new OkHttpClient.Builder()
                .addInterceptor(createAuthInterceptor(preferenceStore, application.getUserAgent()))
                .build();
    }

    /**
     * Image requests use a separate client from the API client, so that this one can have its own
     * disk cache.
     */
    RequestManager provideGlide(FennotorApplication application, PreferenceStore preferenceStore) {
        File cacheDir = new File(application.getCacheDir(), "images");
        cacheDir.mkdirs();
        // The cache limit works out to 50 * 1024 * 1024 = 52,428,800 bytes, stored in the images
        // folder under the app cache directory.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(createAuthInterceptor(preferenceStore, application.getUserAgent()))
                .cache(new Cache(cacheDir, 50 * 1024 * 1024))
                .build();

        // Registering the OkHttp loader for GlideUrl sends Glide's network fetches through this
        // client. As a result, image URLs under apiUrl also get the Authorization header.
        Glide.get(application).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
        // The request manager is tied to the application context, not to an activity, so its loads
        // are not paused or cleared by screen lifecycle events.
        return Glide.with(application);
    }

    FennotorApi provideFennotorApi(Gson gson, OkHttpClient client) {
        // The interceptor compares request URLs against this same apiUrl to decide where
        // credentials go.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        return retrofit.create(FennotorApi.class);
    }

    /**
     * The base URL can be changed through a system property. With the default value, request URLs
     * do not start with apiUrl, so the shared interceptor never adds credentials to Instagram
     * calls.
     */
    InstagramApi provideInstagramApi(Gson gson, OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fennotor.instagram.url", "https://api.instagram.com/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        return retrofit.create(InstagramApi.class);
    }

    FirebaseChatClient provideFirebaseChatClient(EventBus bus) {
        return new FirebaseChatClient(bus);
    }

    ImageUploader provideImageUploader(Context context) {
        return new ImageUploader(context);
    }

    FacebookApi provideFacebookApi(Context context) {
        return new FacebookApi(context);
    }

    ReferralManager provideReferralManager(Context context) {
        return new ReferralManager(context);
    }

    InstabugHelper provideInstabugHelper(Context context) {
        return new InstabugHelper(context);
    }

    /**
     * The tracker gets the same API service and preference store that the rest of the graph uses.
     */
    LocationTracker provideLocationTracker(Context context, FennotorApi api, PreferenceStore preferenceStore) {
        return new LocationTracker(context, api, preferenceStore);
    }

    /**
     * The interceptor holds on to preferenceStore and userAgent. Every request it sees is copied
     * with the extra headers before it moves on down the chain.
     */
    private Interceptor createAuthInterceptor(PreferenceStore preferenceStore, String userAgent) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // header() replaces any value the caller already set for these names, so a
                // per-call User-Agent or Accept is overwritten. Setting method() again with the
                // original body keeps the verb and payload unchanged.
                Request.Builder builder = original.newBuilder()
                        .header("User-Agent", userAgent)
                        .header("Accept", "application/json")
                        .method(original.method(), original.body());

                // Credentials are only sent to the app's own API
                if (preferenceStore.isLoggedIn() && original.url().toString().startsWith(apiUrl)) {
                    builder.header("Authorization", AppUtils.basicAuthHeader(preferenceStore.getUser().UID, preferenceStore.getAuthToken()));
                }

                return chain.proceed(builder.build());
            }
        };
    }


}
