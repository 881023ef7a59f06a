// Stand-in for the Foursquare Pilgrim SDK: hands place events (arrivals and departures) to the app's handler; sendTestNotification makes one at the device's last known location.
package com.foursquare.pilgrim;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.foursquare.api.FoursquareLocation;
import com.foursquare.api.types.Venue;

import java.io.IOException;
import java.util.List;

public class PilgrimSdk {
    private static final String TAG = "PilgrimSdk";
    private static final String EXTRA_PLACE = "com.foursquare.pilgrim.PLACE";
    private static final String EXTRA_LAT_LNG = "com.foursquare.pilgrim.LAT_LNG";

    public enum LogLevel {
        INFO,
        ERROR
    }

    public static class Builder {
        private final Context context;
        private String consumerKey;
        private PilgrimNotificationHandler notificationHandler;
        private LogLevel logLevel = LogLevel.INFO;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The stand-in talks to no server, so the secret is not kept.
         */
        public Builder consumer(String key, String secret) {
            consumerKey = key;
            return this;
        }

        public Builder notificationHandler(PilgrimNotificationHandler handler) {
            notificationHandler = handler;
            return this;
        }

        public Builder logLevel(LogLevel level) {
            logLevel = level;
            return this;
        }
    }

    private static volatile PilgrimSdk instance;

    private final Builder config;
    private final Handler worker;

    private PilgrimSdk(Builder config) {
        this.config = config;
        HandlerThread thread = new HandlerThread("pilgrim");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /**
     * Installs the configuration; a previous one stops.
     */
    public static synchronized void with(Builder builder) {
        if (instance != null) {
            instance.worker.getLooper().quitSafely();
        }
        instance = new PilgrimSdk(builder);
    }

    /**
     * The stand-in finds no stays of its own: its events come from sendTestNotification.
     */
    public static void start(Context context) {
        PilgrimSdk sdk = get();
        sdk.log(LogLevel.INFO, "Started for consumer " + sdk.config.consumerKey);
    }

    public static CurrentPlace getCurrentPlace(Bundle bundle) {
        return (CurrentPlace) bundle.getSerializable(EXTRA_PLACE);
    }

    public static FoursquareLocation getLatLng(Bundle bundle) {
        return (FoursquareLocation) bundle.getSerializable(EXTRA_LAT_LNG);
    }

    /**
     * Delivers an event at the device's last known location: an arrival, or a departure when
     * isExit is set. Without a known location the event carries no coordinates and no venue.
     */
    public static void sendTestNotification(Context context, final Confidence confidence, final RegionType type, final boolean isExit) {
        final PilgrimSdk sdk = get();
        sdk.worker.post(new Runnable() {
            @Override
            public void run() {
                Location location = sdk.lastKnownLocation();
                sdk.notifyPlace(type, isExit, location);
            }
        });
    }

    private static PilgrimSdk get() {
        PilgrimSdk sdk = instance;
        if (sdk == null) {
            throw new IllegalStateException("PilgrimSdk.with() must be called first");
        }
        return sdk;
    }

    /**
     * Runs the app's handler on the worker thread. An arrival at home makes the home known
     * (FrequentLocations); elsewhere the place is named through the platform geocoder.
     */
    private void notifyPlace(RegionType type, boolean exited, Location device) {
        if (type == RegionType.HOME && !exited && device != null) {
            FrequentLocations.setHome(config.context, device);
        }
        Venue venue = (type == RegionType.OTHER && device != null) ? findVenue(device) : null;

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PLACE, new CurrentPlace(type, exited, venue));
        if (device != null) {
            bundle.putSerializable(EXTRA_LAT_LNG, new FoursquareLocation(device.getLatitude(), device.getLongitude()));
        }

        log(LogLevel.INFO, (exited ? "Departure from " : "Arrival at ") + type + (venue != null ? " " + venue.getName() : ""));
        if (config.notificationHandler != null) {
            config.notificationHandler.handleNotification(config.context, bundle);
        }
    }

    /**
     * Names the place through the platform geocoder; null when it knows no name there.
     */
    private Venue findVenue(Location place) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(config.context).getFromLocation(place.getLatitude(), place.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getFeatureName() == null) {
                return null;
            }
            Address address = addresses.get(0);
            double lat = address.hasLatitude() ? address.getLatitude() : place.getLatitude();
            double lng = address.hasLongitude() ? address.getLongitude() : place.getLongitude();
            return new Venue(address.getFeatureName(), new Venue.Location(lat, lng));
        } catch (IOException e) {
            log(LogLevel.ERROR, "Geocoder failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The newest last known fix of any provider.
     */
    private Location lastKnownLocation() {
        LocationManager manager = locationManager();
        Location latest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        } catch (SecurityException e) {
            log(LogLevel.ERROR, "No location permission");
        }
        return latest;
    }

    private LocationManager locationManager() {
        return (LocationManager) config.context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void log(LogLevel level, String message) {
        if (level.ordinal() >= config.logLevel.ordinal()) {
            int priority = level == LogLevel.ERROR ? Log.ERROR : Log.INFO;
            Log.println(priority, TAG, message);
        }
    }
}
