// Stand-in for CrashlyticsCore, a crash-report service: a plain stand-in that reports nothing.
package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void start(Context context) {
        Log.i("CrashlyticsCore", disabled ? "Crash reporting disabled" : "Crash reporting stand-in: nothing is sent");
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
