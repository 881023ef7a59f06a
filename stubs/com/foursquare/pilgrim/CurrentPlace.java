// Stand-in for Pilgrim's CurrentPlace: the place an arrival or departure event is about.
package com.foursquare.pilgrim;

import com.foursquare.api.types.Venue;

import java.io.Serializable;

public class CurrentPlace implements Serializable {
    private final RegionType type;
    private final boolean exited;
    private final Venue venue;

    CurrentPlace(RegionType type, boolean exited, Venue venue) {
        this.type = type;
        this.exited = exited;
        this.venue = venue;
    }

    public RegionType getType() {
        return type;
    }

    /**
     * True for a departure, false for an arrival.
     */
    public boolean hasExited() {
        return exited;
    }

    /**
     * Null at home and where no place name is known.
     */
    public Venue getVenue() {
        return venue;
    }
}
