// Stand-in for Play services' GoogleApiClient: "connects" to the platform LocationManager instead of Google Play services.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The API is ignored here, whereas the Play services Builder records it and its build()
         * throws when no API was added.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /**
     * Like the real client, the outcome arrives later on the main thread: onConnected, or
     * onConnectionFailed when the device has no location service.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(connectTask);
    }

    public void disconnect() {
        handler.removeCallbacks(connectTask);
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            if (context.getSystemService(Context.LOCATION_SERVICE) == null) {
                ConnectionResult result = new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
                return;
            }
            connected = true;
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        }
    };
}
