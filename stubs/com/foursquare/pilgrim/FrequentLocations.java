// Stand-in for Pilgrim's FrequentLocations: the home the stand-in SDK has learned from an arrival there.
package com.foursquare.pilgrim;

import android.content.Context;
import android.location.Location;

public class FrequentLocations {
    private static final String PREFS = "pilgrim_frequent_locations";

    private FrequentLocations() {
    }

    /**
     * The stand-in learns a home only (see PilgrimSdk), never a work place.
     */
    public static boolean hasHomeOrWork(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("home_lat");
    }

    static void setHome(Context context, Location home) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("home_lat", Double.doubleToRawLongBits(home.getLatitude()))
                .apply();
    }
}
