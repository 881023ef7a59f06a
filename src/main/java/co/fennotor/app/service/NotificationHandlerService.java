package co.fennotor.app.service;

import android.util.Log;

import b.a.a.c_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationHandlerService extends FirebaseMessagingService {
    private static final String TAG = NotificationHandlerService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived");
        super.onMessageReceived(remoteMessage);


        // Forwards only when a() and a().a() are both non-null. That value becomes the title, and
        // a().b() becomes the body without a null check.
        if (remoteMessage.a() != null && remoteMessage.a().a() != null) {
            NotificationData event = new NotificationData();
            event.title = remoteMessage.a().a();
            event.body = remoteMessage.a().b();
            c_2.a().c(event);
        }
    }

    public static class NotificationData {
        public String title;
        public String body;
    }
}
