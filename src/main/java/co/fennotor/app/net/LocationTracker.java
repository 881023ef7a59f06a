/*
 * Reports the user's location to the backend as home, office or other whenever the Pilgrim SDK
 * delivers a place notification. init builds the SDK with notificationHandler and registers it,
 * and start then begins tracking. Each notification flows through handleLocationEvent, which
 * filters and classifies it. It then goes to reportLocation or reportVenueLocation, and on to
 * sendLocationUpdate, which also copies the coordinates onto UserData.CurrentUser. Last comes
 * uploadLocation, which holds a partial wake lock while the request runs. Each step appends a
 * timestamped line to a private pilgrim-log.txt, which clearLog deletes.
 */
package co.fennotor.app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import co.fennotor.app.PreferenceStore;
import co.fennotor.app.model.api.UpdateProfileLocationRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UserData;

import com.foursquare.api.FoursquareLocation;
import com.foursquare.api.types.Venue;
import com.foursquare.pilgrim.Confidence;
import com.foursquare.pilgrim.CurrentPlace;
import com.foursquare.pilgrim.FrequentLocations;
import com.foursquare.pilgrim.PilgrimNotificationHandler;
import com.foursquare.pilgrim.PilgrimSdk;
import com.foursquare.pilgrim.RegionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationTracker {
    private static final String TAG = LocationTracker.class.getName();
    /**
     * A static formatter shared by all instances and used only for log timestamps, such as Mar 5
     * 9:07 PM, in the default locale.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM d h:mm a");

    @SuppressLint("PilgrimSdkWith")
    public LocationTracker(Context context, FennotorApi api, PreferenceStore userSession) {
        this.context = context;
        this.api = api;
        this.userSession = userSession;
        // Kept for uploadLocation, which creates a new wake lock for each update.
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public void init() {
        logMessage("Init");
        PilgrimSdk.Builder builder = new PilgrimSdk.Builder(context)
                .consumer("YOUR_PILGRIM_CONSUMER_KEY", "YOUR_PILGRIM_CONSUMER_SECRET")
                .notificationHandler(notificationHandler);

        builder.logLevel(PilgrimSdk.LogLevel.INFO);

        PilgrimSdk.with(builder);
    }

    public void start() {
        PilgrimSdk.start(context);
        logMessage("Start. Have learned home: " + (FrequentLocations.hasHomeOrWork(context) ? "YES" : "NO"));
    }

    /**
     * As a field initializer it is already set when init passes it to the builder.
     */
    protected PilgrimNotificationHandler notificationHandler = new PilgrimNotificationHandler() {
        public void handleNotification(Context context, Bundle bundle) {
            CurrentPlace place = PilgrimSdk.getCurrentPlace(bundle);
            FoursquareLocation loc = PilgrimSdk.getLatLng(bundle);

            handleLocationEvent(place, loc);
        }
    };

    /**
     * The checks run in order: a missing place, a missing type or a logged-out user each log a
     * line and drop the event. An exit reports OTHER. Entering HOME reports HOME. Entering any
     * other region reports OFFICE with the venue's own coordinates, or OTHER with the
     * notification's coordinates when no venue is known.
     */
    private void handleLocationEvent(CurrentPlace place, FoursquareLocation loc) {
        if (place == null) {
            logMessage("Place is null");
            return;
        }

        RegionType type = place.getType();
        if (type == null) {
            logMessage("Type is null");
            return;
        }

        if (!userSession.isLoggedIn()) {
            logMessage("User is not logged in, ignoring");
            return;
        }

        if (place.hasExited()) {
            logMessage("Exit from " + type.toString());
            // Any exit is reported as OTHER with the notification's coordinates, whichever region
            // was left.
            reportLocation(LOCATION_TYPE_OTHER, loc);

        } else {
            if (type == RegionType.HOME) {
                logMessage("Enter home");
                reportLocation(LOCATION_TYPE_HOME, loc);
            } else {
                Venue venue = place.getVenue();
                if (venue == null) {
                    logMessage("Enter venue is null");
                    reportLocation(LOCATION_TYPE_OTHER, loc);
                } else {
                    logMessage("Enter " + venue.getName());
                    // This uses the venue's coordinates rather than loc, so the office position is
                    // the venue's, not the device fix.
                    reportVenueLocation(LOCATION_TYPE_OFFICE, venue.getLocation());
                }
            }
        }
    }

    /**
     * With no location the update is still sent, so the type reaches the server with coordinates 0
     * and 0.
     */
    private void reportLocation(int locationType, FoursquareLocation location) {
        if (location == null) {
            logMessage("Location is null");
            sendLocationUpdate(locationType, 0, 0);
            return;
        }

        sendLocationUpdate(locationType, location.getLat(), location.getLng());
    }
    private void reportVenueLocation(int locationType, Venue.Location location) {
        if (location == null) {
            logMessage("Location is null");
            sendLocationUpdate(locationType, 0, 0);
            return;
        }

        sendLocationUpdate(locationType, location.getLat(), location.getLng());
    }

    private void sendLocationUpdate(int locationType, double lat, double lng) {
        UpdateProfileLocationRequest req = new UpdateProfileLocationRequest();
        req.LocationType = locationType;
        req.Latitude = lat;
        req.Longitude = lng;

        // When a user is loaded, the in-memory copy gets the same coordinates as strings,
        // including 0.0 and 0.0 when no location was known.
        if (UserData.CurrentUser != null) {
            UserData.CurrentUser.Latitude = String.valueOf(lat);
            UserData.CurrentUser.Longitude = String.valueOf(lng);
        }

        uploadLocation(req);
    }

    private void uploadLocation(final UpdateProfileLocationRequest req) {
        // A partial wake lock keeps the CPU running while the request is in flight. It is released
        // in onComplete.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FennotorBackgroundUpdater");
        wakeLock.acquire();

        api.updateProfileLocation(req).enqueue(new ApiCallback<UpdateProfileResponse>() {
            @Override
            protected void onSuccess(UpdateProfileResponse response) {
                logMessage("User updated: Type="+req.LocationType+" at "+req.Latitude+", "+req.Longitude);
            }

            @Override
            protected void onError(String error) {
                logMessage("Error updating location: " + error);
            }

            @Override
            protected void onComplete() {
                // The isHeld check avoids calling release on a lock that is not held, which would
                // throw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        });
    }

    /**
     * Asks the SDK for a simulated HIGH-confidence notification. isHome picks HOME over OTHER, and
     * isExit marks it as an exit.
     */
    public void sendTestNotification(boolean isHome, boolean isExit) {
        PilgrimSdk.sendTestNotification(context,
                Confidence.HIGH,
                isHome?RegionType.HOME:RegionType.OTHER,
                isExit);
    }

    /**
     * Errors while writing the file are printed and swallowed, so a logging failure never
     * interrupts location handling.
     */
    private void logMessage(String s) {
        Log.i(TAG, s);
        try {
            writeLogFile(s);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void writeLogFile(String s) throws IOException {
        s = DATE_FORMAT.format(new Date()) + ": " + s + "\n";
        // MODE_APPEND adds each line to the end of the file, so the log grows until clearLog
        // deletes it.
        FileOutputStream out = context.openFileOutput("pilgrim-log.txt", Context.MODE_APPEND);
        try {
            out.write(s.getBytes());
            out.flush();
        } finally {
            out.close();
        }
    }

    public void clearLog() {
        final File file = context.getFileStreamPath("pilgrim-log.txt");
        file.delete();
    }


    /** Constants **/
    private static int LOCATION_TYPE_OTHER = -1;
    private static int LOCATION_TYPE_HOME = 0;
    private static int LOCATION_TYPE_OFFICE = 1;

    private Context context;
    private FennotorApi api;
    private PreferenceStore userSession;
    private PowerManager powerManager;
}
