// Stand-in for Play services' SettingsApi: checks the platform location providers a request needs.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    SettingsApi() {
    }

    /**
     * SUCCESS when the requests have an enabled provider, GPS or network. Else
     * RESOLUTION_REQUIRED, resolved by the system location settings screen.
     */
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Any enabled provider satisfies every request here, whatever its priority, while Play
        // services needs GPS for high accuracy; SETTINGS_CHANGE_UNAVAILABLE is never returned.
        boolean satisfied = request.getLocationRequests().isEmpty() || gps || network;

        Status status;
        if (satisfied) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
            status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location providers are off", resolution);
        }
        return new ReadyResult<>(new LocationSettingsResult(status));
    }
}
