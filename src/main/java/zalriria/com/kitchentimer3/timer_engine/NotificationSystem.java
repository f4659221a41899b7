/*
 * Maintains one ongoing tray notification that summarises up to five timers in slots T1 to T5.
 * buildNotification must run first: it creates the silent, low-importance channel on Android 8 and
 * above and stores the builder. The update methods reuse that builder to re-post under a fixed id.
 * Each slot holds either its placeholder or its latest text, and every update rebuilds the whole
 * line from all five. The state lives in the single instance returned by getInstance.
 */
package zalriria.com.kitchentimer3.timer_engine;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import zalriria.com.kitchentimer3.R;
import com.melvetro.MainActivity;

/*
Notifiction system take cares of updating the tray notificaitons
 */

public class NotificationSystem {

    /**
     * A fixed id makes each notify replace the same tray entry rather than add one.
     * getOngoingNotificationId exposes it so other code can refer to that entry.
     */
    private static final int ONGOING_NOTIFICATION_ID = 993;
    private static final String CHANNEL_ID = "kitchen_timer_new";
    /**
     * Null until buildNotification runs. Both update paths call methods on it, so
     * buildNotification must come first.
     */
    private NotificationCompat.Builder mBuilder;
    private static NotificationSystem instance;

    /**
     * Placeholder text for a slot with no timer. deleteNotification restores it.
     */
    String TIMER_1_ZERO = "T1: -- ";
    String TIMER_2_ZERO= "T2: -- ";
    String TIMER_3_ZERO= "T3: -- ";
    String TIMER_4_ZERO= "T4: -- ";
    String TIMER_5_ZERO= "T5: -- ";

    /**
     * Current text of each slot, starting at the placeholders.
     */
    String t1 = TIMER_1_ZERO;
    String t2 =  TIMER_2_ZERO;
    String t3 =  TIMER_3_ZERO;
    String t4 = TIMER_4_ZERO;
    String t5 = TIMER_5_ZERO;


    public static NotificationSystem getInstance() {
        if(instance == null) {
            instance = new NotificationSystem();
        }
        return instance;
    }
    /**
     * Each call re-registers the channel on Android 8 and above and replaces the stored builder,
     * so earlier builder state is dropped.
     */
    @SuppressLint("WrongConstant")
    public Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.kitchen_timer_notification);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Clearing the channel sound, together with low importance, keeps the frequent
            // re-posts silent.
            mChannel.setSound(null, null);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        // The notification is ongoing, so the user cannot swipe it away, and it opens MainActivity
        // when tapped.
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(context.getString(R.string.kitchen_timer_notification))
                .setContentText(context.getString(R.string.kitchen_timer_notification))
                .setSmallIcon(R.drawable.ic_status_icon)
                .setContentIntent(pi)
                .setOngoing(true);

        Log.i("MelveTro-NotificationS", "NotificationSystem buildNotification");

        return mBuilder.build();
    }

    /**
     * Clears a slot back to its placeholder and then re-posts the current text through
     * updateNotificationTimeLeft, leaving every slot as it is.
     */
    public void deleteNotification(Context context, int notificationId, String timeRemaining, int percentage){
        switch (notificationId){
            case 1:
                t1 = TIMER_1_ZERO;
                break;
            case 2:
                t2 = TIMER_2_ZERO;
                break;
            case 3:
                t3 =TIMER_3_ZERO;
                break;
            case 4:
                t4 =TIMER_4_ZERO;
                break;
            case 5:
                t5 =TIMER_5_ZERO;
                break;
            default:
                break;
        }

        // Because -1 skips the slot switch, timeRemaining and percentage have no effect on this
        // path.
        updateNotificationTimeLeft(context, -1, timeRemaining, percentage);
    }

    /**
     * Ids 1 to 5 write the matching slot. Any other id, including -1, changes no slot but still
     * rebuilds and re-posts the notification.
     */
    @SuppressLint("WrongConstant")
    public void updateNotificationTimeLeft(Context context, int notificationId, String timeRemaining, int percentage) {

        if(notificationId != -1){
            switch (notificationId){
                case 1:
                    // For example, id 2 with "04:30" and 45 sets "T2 04:30", while id 2 with
                    // percentage 0 sets "T2 " followed by the finished string.
                    t1 = "T1 " + timeRemaining;
                    // A percentage of 0 marks the slot finished instead of showing the time.
                    if(percentage == 0) {
                        t1 = "T1 " + context.getString(R.string.finished);
                    }
                    break;
                case 2:
                    t2 = "T2 " + timeRemaining;
                    if(percentage == 0) {
                        t2 = "T2 " + context.getString(R.string.finished);
                    }
                    break;
                case 3:
                    t3 = "T3 " + timeRemaining;
                    if(percentage == 0) {
                        t3 = "T3 " + context.getString(R.string.finished);
                    }
                    break;
                case 4:
                    t4 = "T4 " + timeRemaining;
                    if(percentage == 0) {
                        t4 = "T4 " + context.getString(R.string.finished);
                    }
                    break;
                case 5:
                    t5 = "T5 " + timeRemaining;
                    if(percentage == 0) {
                        t5 = "T5 " + context.getString(R.string.finished);
                    }
                    break;
                default:
                    break;
            }
        }

        // For example, with only slot 2 set this gives "(T1: -- ) (T2 04:30) (T3: -- ) (T4: -- )
        // (T5: -- )".
        String header = "(" + t1 + ") " +
                "(" + t2 + ") " +
                "(" + t3 + ") " +
                "(" + t4 + ") " +
                "(" + t5 + ")";

        mBuilder.setContentText(header);

        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under the same id updates the existing ongoing entry in place.
        notificationManager.notify(ONGOING_NOTIFICATION_ID, notification);
    }

    public static int getOngoingNotificationId() {
        return ONGOING_NOTIFICATION_ID;
    }
}
