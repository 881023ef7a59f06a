// Stand-in for Foursquare's Venue: a named place and where it is.
package com.foursquare.api.types;

import java.io.Serializable;

public class Venue implements Serializable {
    private final String name;
    private final Location location;

    public Venue(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location implements Serializable {
        private final double lat;
        private final double lng;

        public Location(double lat, double lng) {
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
}
