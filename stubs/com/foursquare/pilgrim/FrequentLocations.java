// Stand-in for Pilgrim's FrequentLocations: the home the stand-in SDK has learned from overnight stays.
package com.foursquare.pilgrim;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class FrequentLocations {
    private static final String PREFS = "pilgrim_frequent_locations";

    private FrequentLocations() {
    }

    /**
     * The stand-in learns a home only (see PilgrimSdk), never a work place.
     */
    public static boolean hasHomeOrWork(Context context) {
        return getHome(context) != null;
    }

    static Location getHome(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("home_lat")) {
            return null;
        }
        Location home = new Location("pilgrim");
        home.setLatitude(Double.longBitsToDouble(prefs.getLong("home_lat", 0)));
        home.setLongitude(Double.longBitsToDouble(prefs.getLong("home_lng", 0)));
        return home;
    }

    static void setHome(Context context, Location home) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("home_lat", Double.doubleToRawLongBits(home.getLatitude()))
                .putLong("home_lng", Double.doubleToRawLongBits(home.getLongitude()))
                .apply();
    }
}
