// Stand-in for Pilgrim's Confidence: how sure the SDK is of a place event.
package com.foursquare.pilgrim;

public enum Confidence {
    HIGH
}
