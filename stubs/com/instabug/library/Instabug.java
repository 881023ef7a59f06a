// Stand-in for the Instabug SDK (in-app bug reports), which can't be had here.
package com.instabug.library;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * build() starts the reporter for the application; invoke() opens a bug report, here a text
 * report with the app and device details handed to the share apps.
 */
public class Instabug {
    private static Instabug instance;

    private final Application application;

    private Instabug(Application application) {
        this.application = application;
    }

    public static class Builder {
        private final Application application;

        /**
         * The token names the app to the service; the stand-in sends nothing, so it is not kept.
         */
        public Builder(Application application, String token) {
            this.application = application;
        }

        public Instabug build() {
            instance = new Instabug(application);
            return instance;
        }
    }

    /**
     * Does nothing until build() has run, as the SDK does.
     */
    public static void invoke() {
        if (instance == null) {
            return;
        }
        Intent report = new Intent(Intent.ACTION_SEND);
        report.setType("text/plain");
        report.putExtra(Intent.EXTRA_SUBJECT, "Bug report: " + instance.application.getPackageName());
        report.putExtra(Intent.EXTRA_TEXT, instance.describe());
        Intent chooser = Intent.createChooser(report, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.application.startActivity(chooser);
    }

    private String describe() {
        String version = "?";
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // the running app is always installed
        }
        return "App: " + application.getPackageName() + " " + version + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n\n";
    }
}
