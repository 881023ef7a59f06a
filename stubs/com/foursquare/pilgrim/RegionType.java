// Stand-in for Pilgrim's RegionType: the kind of place of a place event.
package com.foursquare.pilgrim;

public enum RegionType {
    HOME,
    OTHER
}
