// Stand-in for CrashlyticsCore: writes a report of each uncaught exception to the app's files (no upload).
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Unless disabled, each uncaught exception is written to files/crash-reports/ before the
     * previous handler (normally the one that kills the process) runs.
     */
    public void start(Context context) {
        if (disabled) {
            return;
        }
        final File dir = new File(context.getFilesDir(), "crash-reports");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                writeReport(dir, thread, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    private static void writeReport(File dir, Thread thread, Throwable error) {
        long now = System.currentTimeMillis();
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + now + ".txt")))) {
            out.println(new Date(now) + " thread " + thread.getName());
            error.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashlyticsCore", "Could not write the crash report", e);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
