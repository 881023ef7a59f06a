/*
 * Sets up the app process when it starts. onCreate turns on crash reporting, fixes the version and
 * a device-specific user agent, builds the dependency graph, injects this object's helper fields
 * and then starts those helpers. The helper fields are only filled by injection, so their init
 * calls must stay after appComponent.inject. Other code reads the graph, version and user agent
 * through the getters, which return null if called before onCreate has run.
 */
package co.fennotor.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import co.fennotor.app.di.AppComponent;
import co.fennotor.app.di.AppModule;
import co.fennotor.app.di.ApplicationModule;
import co.fennotor.app.di.DaggerAppComponent;
import co.fennotor.app.net.InstabugHelper;
import co.fennotor.app.net.LocationTracker;
import co.fennotor.app.net.ReferralManager;
import co.fennotor.app.text.TypefaceUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class FennotorApplication extends Application {
    public static boolean debugEnabled;
    // Set by FennotorApplicationMembersInjector.
    LocationTracker locationTracker;

    ReferralManager referralManager;

    InstabugHelper instabugHelper;


    private AppComponent appComponent;

    private String appVersion;

    private String userAgent;


    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override public void onCreate() {

        super.onCreate();
        // Crash reporting is registered before any other setup step, so it is already active if a
        // later step throws; disabled(false) keeps the core enabled.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
         Fabric.with(this, new Crashlytics.Builder().core(core).build());
        this.appVersion = "0.24.0 (Build 24)";
        // Gives "Fennotor/0.24.0 (<manufacturer> <model>;Android <release>)". Locale.US keeps the
        // formatting independent of the device locale. The version here is a separate literal from
        // appVersion, so the two must be changed together.
        this.userAgent =
                String.format(Locale.US, "Fennotor/%s (%s %s;Android %s)", "0.24.0", Build.MANUFACTURER,
                        Build.MODEL, Build.VERSION.RELEASE);

        // The graph is built once here and kept in appComponent, which getAppComponent hands to
        // the rest of the app.
        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .appModule(new AppModule())
                .build();
        // This fills locationTracker, referralManager and instabugHelper; the three calls below
        // dereference them, so moving those calls above this line would hit null fields.
        appComponent.inject(this);

        TypefaceUtils.loadTypefaces(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Typefaces and the Facebook SDK are set up before the injected helpers are started.
        locationTracker.init();
        referralManager.init();
        instabugHelper.start();
    }

    public AppComponent getAppComponent() {
        return this.appComponent;
    }
    public String getAppVersion() {
        return this.appVersion;
    }

    public String getUserAgent() {
        return this.userAgent;
    }


}
