// Stand-in for Foursquare's FoursquareLocation: a latitude and longitude.
package com.foursquare.api;

import java.io.Serializable;

public class FoursquareLocation implements Serializable {
    private final double lat;
    private final double lng;

    public FoursquareLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
