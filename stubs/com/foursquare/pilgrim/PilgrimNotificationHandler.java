// Stand-in for Pilgrim's PilgrimNotificationHandler: the app's receiver of place events.
package com.foursquare.pilgrim;

import android.content.Context;
import android.os.Bundle;

public abstract class PilgrimNotificationHandler {
    /**
     * Called on the SDK's worker thread. Read the event with PilgrimSdk.getCurrentPlace and
     * PilgrimSdk.getLatLng.
     */
    public abstract void handleNotification(Context context, Bundle bundle);
}
