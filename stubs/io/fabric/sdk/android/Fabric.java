// Stand-in for Fabric: starts the kits (here the crash reporter) once per process.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The first call starts the given kits; later calls return the same Fabric and start nothing.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (Kit kit : kits) {
                kit.onStart(appContext);
            }
        }
        return singleton;
    }
}
