// Stand-in for Play services' FusedLocationProviderApi: serves fixes from the platform GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, Updates> updatesByListener = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * The newer of the GPS and network providers' last fixes; null when neither has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        List<String> providers = manager.getAllProviders();
        Location latest = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            }
        }
        return latest;
    }

    /**
     * Replaces any earlier request of the same listener. Fixes come on the main thread from one
     * provider: network first, else GPS, whichever is enabled. They stop with
     * removeLocationUpdates or once the client has disconnected.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        // Nothing here checks that the client is connected, while Play services throws
        // IllegalStateException for a client that is not connected yet.
        removeLocationUpdates(client, listener);

        LocationManager manager = locationManager(client);
        String provider = chooseProvider(manager);
        Updates updates = new Updates(client, manager, listener);
        updatesByListener.put(listener, updates);
        // Only the interval reaches the provider, with a minimum distance of 0; priority and
        // fastest interval play no part, unlike the fused provider, which weighs them.
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, updates, Looper.getMainLooper());
        return new ReadyResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Updates updates = updatesByListener.remove(listener);
        if (updates != null) {
            updates.manager.removeUpdates(updates);
        }
        return new ReadyResult<>(Status.RESULT_SUCCESS);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String chooseProvider(LocationManager manager) {
        String[] order = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        List<String> providers = manager.getAllProviders();
        for (String provider : order) {
            if (providers.contains(provider) && manager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return providers.contains(order[0]) ? order[0] : order[1];
    }

    private final class Updates implements android.location.LocationListener {
        final GoogleApiClient client;
        final LocationManager manager;
        final LocationListener listener;

        Updates(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!client.isConnected()) {
                manager.removeUpdates(this);
                updatesByListener.remove(listener, this);
                return;
            }
            listener.onLocationChanged(location);
        }
    }
}
