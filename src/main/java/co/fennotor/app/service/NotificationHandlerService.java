package co.fennotor.app.service;

import android.util.Log;

import de.greenrobot.event.EventBus;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationHandlerService extends FirebaseMessagingService {
    private static final String TAG = NotificationHandlerService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived");
        super.onMessageReceived(remoteMessage);


        // Forwards only when getNotification() and its getTitle() are both non-null. The title is
        // that value, and getBody() becomes the body without a null check.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            NotificationData event = new NotificationData();
            event.title = remoteMessage.getNotification().getTitle();
            event.body = remoteMessage.getNotification().getBody();
            EventBus.getDefault().post(event);
        }
    }

    public static class NotificationData {
        public String title;
        public String body;
    }
}
