/*
 * Wraps Instabug for the app: start builds the Instabug instance from the application reached
 * through the stored context, and report hands over to Instabug.invoke for a report. The cast
 * holds because getApplicationContext returns the Application on Android.
 */
package co.fennotor.app.net;

import android.app.Application;
import android.content.Context;

import com.instabug.library.Instabug;

/**
 * In-app bug reports through Instabug.
 */
public class InstabugHelper {
    /**
     * The app's Instabug token. None is configured, so it is left empty.
     */
    private static final String APP_TOKEN = "";

    private Context context;

    public InstabugHelper(Context context) {
        this.context = context;
    }

    public void start() {
        new Instabug.Builder((Application) context.getApplicationContext(), APP_TOKEN).build();
    }

    public void report() {
        Instabug.invoke();
    }
}
