/*
 * Posts a high-priority notification with the given title and body, which opens MainActivity in a
 * fresh task when tapped. On Android 8 and above it first registers the "KitchenTimer" channel
 * that the builder targets. Every call posts under id 1, so a new message replaces the one already
 * shown instead of stacking.
 */
package zalriria.com.kitchentimer3.push_notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import zalriria.com.kitchentimer3.R;
import com.melvetro.MainActivity;

public class NotificationHelper {

    private static final String CHANNEL_ID = "KitchenTimer";

    public static void showNotification(Context context, String title, String notifyBody) {
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. On older versions the builder's channel id is ignored,
        // and the priority set below governs how the notification appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Only use for Android 8 or above
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "KitchenTimer",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("Kitchen timer notifications");
            mNM.createNotificationChannel(mChannel);
        }

        Intent i = new Intent(context, MainActivity.class);
        // Tapping the notification opens MainActivity in a fresh task, clearing whatever was on
        // the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // With request code 0 and no flags, an equal intent from an earlier call yields the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(notifyBody)
                .setSmallIcon(R.drawable.ic_status_icon)
                .setAutoCancel(true);
        // Auto-cancel removes the notification once tapped. PRIORITY_MAX is what lets it appear
        // prominently on versions without channel importance.
        notificationBuilder.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_MAX);

        mNM.notify(1, notificationBuilder.build());
    }
}
