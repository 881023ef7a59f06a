// Stand-in for the Foursquare Pilgrim SDK: finds stays in the platform's location fixes and hands arrivals and departures to the app's handler.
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
import java.util.Calendar;
import java.util.List;

public class PilgrimSdk {
    private static final String TAG = "PilgrimSdk";
    private static final String EXTRA_PLACE = "com.foursquare.pilgrim.PLACE";
    private static final String EXTRA_LAT_LNG = "com.foursquare.pilgrim.LAT_LNG";

    /** Fixes within this distance of a stay's first fix belong to the stay. */
    private static final float STAY_RADIUS_METERS = 150f;
    /** A stay this long is an arrival. */
    private static final long ARRIVAL_MILLIS = 10 * 60 * 1000L;

    public enum LogLevel {
        DEBUG,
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
    private boolean started;

    // The stay in progress; read and written on the worker thread only.
    private Location stayStart;
    private boolean arrived;
    private boolean overnight;

    private PilgrimSdk(Builder config) {
        this.config = config;
        HandlerThread thread = new HandlerThread("pilgrim");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    /**
     * Installs the configuration; a previous one stops watching.
     */
    public static synchronized void with(Builder builder) {
        if (instance != null) {
            instance.shutDown();
        }
        instance = new PilgrimSdk(builder);
    }

    /**
     * Watches the passive location provider: every fix that any app or provider produces, at no
     * cost of its own. Without location permission nothing is watched and a later start tries again.
     */
    public static void start(Context context) {
        get().startWatching();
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
                sdk.notifyPlace(confidence, type, isExit, location, location);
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

    private synchronized void startWatching() {
        if (started) {
            return;
        }
        try {
            locationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, stayDetector,
                    worker.getLooper());
            started = true;
            log(LogLevel.INFO, "Started for consumer " + config.consumerKey);
        } catch (SecurityException e) {
            log(LogLevel.ERROR, "No location permission, not started");
        }
    }

    private synchronized void shutDown() {
        if (started) {
            locationManager().removeUpdates(stayDetector);
            started = false;
        }
        worker.getLooper().quitSafely();
    }

    private final android.location.LocationListener stayDetector = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            onFix(fix);
        }
    };

    /**
     * A stay starts with a fix and lasts while later fixes stay within STAY_RADIUS_METERS of it.
     * Once it has lasted ARRIVAL_MILLIS it is reported as an arrival, and the first fix outside
     * ends it with a departure. A stay that takes in a night hour (midnight to 6) becomes home.
     */
    private void onFix(Location fix) {
        if (stayStart != null && stayStart.distanceTo(fix) <= STAY_RADIUS_METERS) {
            overnight |= isNight(fix.getTime());
            if (!arrived && fix.getTime() - stayStart.getTime() >= ARRIVAL_MILLIS) {
                arrived = true;
                notifyPlace(Confidence.MEDIUM, regionAt(stayStart), false, stayStart, fix);
            }
            if (arrived && overnight && regionAt(stayStart) != RegionType.HOME) {
                FrequentLocations.setHome(config.context, stayStart);
                log(LogLevel.INFO, "Learned home");
            }
            return;
        }

        if (arrived) {
            notifyPlace(Confidence.MEDIUM, regionAt(stayStart), true, stayStart, fix);
        }
        stayStart = fix;
        arrived = false;
        overnight = isNight(fix.getTime());
    }

    private RegionType regionAt(Location place) {
        Location home = FrequentLocations.getHome(config.context);
        return home != null && home.distanceTo(place) <= STAY_RADIUS_METERS ? RegionType.HOME : RegionType.OTHER;
    }

    private static boolean isNight(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY) < 6;
    }

    /**
     * Runs the app's handler on the worker thread. place is where the stay is, device where the
     * device is now (they differ on a departure).
     */
    private void notifyPlace(Confidence confidence, RegionType type, boolean exited, Location place, Location device) {
        Venue venue = (type == RegionType.OTHER && place != null) ? findVenue(place) : null;

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PLACE, new CurrentPlace(type, confidence, exited, venue));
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
            int priority = level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.INFO ? Log.INFO : Log.DEBUG;
            Log.println(priority, TAG, message);
        }
    }
}
