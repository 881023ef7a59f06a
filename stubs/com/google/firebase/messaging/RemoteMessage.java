// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push as the extras of its delivery intent.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Present when the push carries a notification: "gcm.n.e" = "1", or a title or body ("gcm.n.*" or "gcm.notification.*"). */
    public Notification getNotification() {
        Notification notification = new Notification(bundle);
        boolean flagged = "1".equals(notification.get("e"));
        return flagged || notification.getTitle() != null || notification.getBody() != null ? notification : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return get("title");
        }

        public String getBody() {
            return get("body");
        }

        String get(String key) {
            String value = bundle.getString("gcm.n." + key);
            return value != null ? value : bundle.getString("gcm.notification." + key);
        }
    }
}
