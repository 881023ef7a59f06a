/*
 * Abstract base for fragments that need a device location from the fused location provider in
 * Google Play services. The client is built on attach, connected in onStart and disconnected in
 * onStop. Once connected, the location settings are checked; on success, requestLocation checks
 * the coarse location permission, stores the last known location and asks for updates. The first
 * update is stored and stops further updates. A missing permission leads to the system request or
 * to an alert whose Enable button requests it again. Subclasses read the result from the location
 * field.
 */
package co.fennotor.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import co.fennotor.app.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Handles location listening
 */
public abstract class LocationFragment extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = LocationFragment.class.getName();
    /**
     * Null until a last known or updated location arrives, then overwritten by each later one; it
     * stays null if none arrives.
     */
    protected Location location;

    private GoogleApiClient googleApiClient;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The client is built once per fragment instance; a later attach reuses the client made
        // with the first context.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    public void onStart() {
        // connect is asynchronous; the work continues in onConnected or onConnectionFailed. Each
        // start connects again, so the settings check and location request repeat on every
        // onStart.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    protected void logLocation() {
        if (location == null) {
            Log.i(TAG, "Received null location");
        } else {
            Log.i(TAG, "Received location: " + location.getLatitude() + ", "
                    + location.getLongitude());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "onLocationChanged");

        this.location = location;

        // Updates are removed after the first fix, so each request yields one location. The
        // removal is attempted only on a connected client.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }

        logLocation();
    }

    private void requestLocationPermission(Activity activity, boolean retry) {
        Log.i(TAG, "Requesting location permissions");

        // With retry true and a rationale due (the user has denied before), the alert is shown
        // instead of the system dialog. The alert's Enable button comes back with retry false,
        // which always goes straight to the system request.
        if (retry && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showLocationServicesAlert();
        } else {
            // This request code must match the case in onRequestPermissionsResult.
            final int LOCATION_PERMISSION_CODE = 51;
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantedResults) {
        switch (requestCode) {
            case 51:
                // An empty results array, as when the request is interrupted, is treated like a
                // denial and shows the alert.
                if (grantedResults.length > 0 && grantedResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                } else {
                    showLocationServicesAlert();
                }
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "Connected");
        // Settings are checked on every connection, before any permission or location request.
        checkLocationSettings();
    }

    private void requestLocation() {
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            // Without the coarse permission, the flow goes to the permission step; when the
            // permission is granted, onRequestPermissionsResult calls back into this method.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                requestLocationPermission(activity, true);
            } else {
                // The last known fix is used right away when one is available, and updates are
                // still requested so a fresh fix replaces it.
                Location latestLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (latestLocation != null) {
                    this.location = latestLocation;
                    logLocation();
                } else {
                    Log.w(TAG, "Latest location is null");
                }

                LocationRequest locationRequest = createLocationRequest();

                // Updates are requested only on a connected client. Otherwise only the last known
                // location, if any, is kept.
                if (googleApiClient.isConnected()) {
                    Log.i(TAG, "Requesting location updates");
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                }
            }
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(createLocationRequest());

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                Status status = result.getStatus();
                // RESOLUTION_REQUIRED starts the system settings dialog with request code 52; a
                // SendIntentException is ignored and no location is requested.
                // SETTINGS_CHANGE_UNAVAILABLE also stops here. As a result, the chain toward a
                // location starts only from SUCCESS or from a LocationSettingsEvent.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            final int LOCATION_SETTINGS_REQUEST_CODE = 52;
                            status.startResolutionForResult(getActivity(), LOCATION_SETTINGS_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) { /* do nothing */ }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        requestLocation();
                        break;
                }
            }
        });
    }

    private LocationRequest createLocationRequest() {
        // Uses balanced power accuracy with a 10000 ms (10 s) interval and the same fastest
        // interval. The same request is built for both the settings check and the updates, so both
        // ask for the same thing.
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(10000L)
                .setFastestInterval(10000L);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "Connection suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "Connection failed");
    }

    public static class LocationSettingsEvent {
    }

    /**
     * Delivered through the EventBus registration made in BaseFragment.onStart, so it fires only
     * while the fragment is started. It retries the permission and location steps.
     */
    public void onEvent(LocationSettingsEvent settingsEvent) {
        requestLocation();
    }

    private void showLocationServicesAlert() {
        // Must match the case in onPositiveClick, where the dialog's button reports.
        final int LOCATION_ALERT_REQUEST_CODE = 10;

        // Inflated with the application context and no parent, so the root layout params of the
        // layout are not applied. The view becomes the dialog's whole content.
        final View dialogView = LayoutInflater
                .from(getContext()
                        .getApplicationContext())
                .inflate(R.layout.view_location_services_alert,
                        null);

        showCustomDialog(dialogView, LOCATION_ALERT_REQUEST_CODE, R.string.enable);
    }

    @Override
    protected void onPositiveClick(int requestCode, Object data) {
        // After super, case 10 asks for the permission again with retry false, so the system
        // request is made instead of showing the alert again.
        super.onPositiveClick(requestCode, data);
        switch (requestCode) {
            case 10:
                requestLocationPermission(getActivity(), false);
                break;
            default:
                break;
        }
    }
}
