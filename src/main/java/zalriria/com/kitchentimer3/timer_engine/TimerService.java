package zalriria.com.kitchentimer3.timer_engine;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import zalriria.com.kitchentimer3.CustomApp;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;

/**
 * Service. This class runs only when timers exist. When last timer finish or user close timer is stops.
 */

public class TimerService extends Service implements Timer.ServiceInterface {
    private final IBinder mBinder = new LocalBinder();

    //Alarm system variables
    private AlarmSystem alarmSystem;
    private boolean vibrate;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    //Notification layout variables
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationSystem notificationSystem;

    //User data obj
    private UserSettings userSettings;

    //Power manager
    private PowerManager.WakeLock wakeLock;
    //Audio focus request
    private AudioFocusRequest mFocusRequest;

    //Timer Manager
    private TimerManager timerManager;

    int returnedId = -1;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Log.i("MelveTro-TimerService", "onBind");
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running so timer threads keep counting with the screen
        // off. It is released in onDestroy.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();
        // userSettings is only set here, so onTimerFinished relies on the service having been
        // bound first.
        userSettings = UserSettings.getInstance(this);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timerManager = ((CustomApp) getApplication()).getTimerManager();
        Log.i("MelveTro-TimerService", "onCreate");
        notificationSystem = NotificationSystem.getInstance();
        alarmSystem = AlarmSystem.getInstance();
        notification = notificationSystem.buildNotification(this);
        // This must run in onCreate. After startForegroundService, the service has to call
        // startForeground within a few seconds or the system stops the app.
        startForeground(NotificationSystem.getOngoingNotificationId(), notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MelveTro-TimerService", "onStart");
        // START_STICKY asks the system to recreate the service after killing it, passing a null
        // intent.
        return START_STICKY;
    }

    /**
     * Method for registering activity to timer thread. There can be only one, because thread
     * cannot distinguish between different references. And also there is no point of more of them.
     * Only one activity need to know what user want to know.
     *
     * @param timerInterface Timer interface for activity which user want to register.
     */

    public void registerListener(Timer.TimerInterface timerInterface) {
        Log.i("MelveTro-TimerService", "RegisterListener");
        for (Timer t : timerManager.getTimerList().values()) {
            t.registerInterface(timerInterface);
        }
    }

    /**
     * Method for unregistering activity from the timer thread.
     */

    public void unRegisterListener() {
        Log.i("MelveTro-TimerService", "unRegisterListener");
        for (Timer t : timerManager.getTimerList().values()) {
            t.unRegisterInterface();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // This is called when the last client unbinds. stopSelf also ends the started service, so
        // it does not keep running without clients.
        this.stopSelf();
        return super.onUnbind(intent);
    }

    @Override
    public void onTimerFinished(int id) {
        // The finished timer's notification is given an empty time and 0 percent.
        notificationSystem.updateNotificationTimeLeft(this, id, "", 0);
        startAlarmIfItIsNotPlaying();
        //Release tickTock
        boolean areAnyTimersInRunningState = false;
        for (Timer t : timerManager.getTimerList().values()) {
            if (t.getTimerState() == Timer.TimerState.RUNNING) {
                areAnyTimersInRunningState = true;
            }
        }

        if (!areAnyTimersInRunningState) {
            alarmSystem.stopTickTock();
        }
    }

    @Override
    public void onTimeLeftUpdate(int timerId, String timeLeft, int percentage) {
        notificationSystem.updateNotificationTimeLeft(this, timerId, timeLeft, percentage);
    }


    private void startAlarmIfItIsNotPlaying() {
        if (!alarmSystem.isAlarmPlaying()) {
            // The flag is set before playing, so a second timer finishing during the alarm does
            // not restart it.
            alarmSystem.setIsAlarmPlaying(true);
            //GETTING SETTINGS FROM USERSETTINGS
            vibrate = userSettings.isVibrate();
            alarmSystem.setVibrate(this, vibrate);
            boolean sound = userSettings.isSound();
            alarmSystem.playAudio(getApplicationContext(), userSettings.getAlarm(), sound);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("MelveTro-TimerService", "onDestroy");
        // The wake lock is only taken in onBind, so a service that was never bound has none.
        if (wakeLock != null) wakeLock.release();
        super.onDestroy();
    }

    public class LocalBinder extends Binder {
        public TimerService getService() {
            return TimerService.this;
        }
    }

}
