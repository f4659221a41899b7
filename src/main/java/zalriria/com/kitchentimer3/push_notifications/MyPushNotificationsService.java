/*
 * Receives Firebase Cloud Messaging messages and shows the title and body through
 * NotificationHelper, but only when the message carries a notification payload. Data-only messages
 * produce nothing.
 */
package zalriria.com.kitchentimer3.push_notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyPushNotificationsService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            NotificationHelper.showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }
}
