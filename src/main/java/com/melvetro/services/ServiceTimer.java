/*
 * Runs up to five numbered countdown timers inside a foreground service, driven by broadcasts that
 * create, tap or delete a timer or close the service. Each slot keeps its state constant, its last
 * remaining milliseconds and its starting duration in public static fields, so static helpers and
 * outside code can read them without a service instance. The countdown callbacks record the
 * remaining time, forward it to the registered TimerInterface and refresh the ongoing
 * notification, which shows the shortest time left among the slots. When a slot reaches zero it
 * becomes finished and a shared alarm starts, and that alarm stops only once no slot is still
 * finished. onStartCommand must run before any broadcast arrives, because it registers the
 * receiver and creates the vibrator and the alarm controller.
 */
package com.melvetro.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.melvetro.AlarmController.AlarmController;
import com.melvetro.MainActivity;
import com.melvetro.R;
import com.melvetro.interfaces.TimerInterface;

public class ServiceTimer extends Service {
    /**
     * Set true in onStartCommand and false in closeService.
     */
    public static boolean isRunning = false;
    public final static String TICK_TACK = "tick_tack";
    /**
     * The constants from here to STOP_MESSAGE are the broadcast actions and intent extra keys the
     * receiver matches; the later string constants are SharedPreferences file and key names.
     */
    public final static String BUTTON_PRESSED = "UpdateServiceCommand";
    public final static String BUTTON_NUMBER = "ButtonNumber";
    public final static String CREATE_TIMER = "Create_timer";
    public final static String DURATION = "Duration";
    public final static String DELETE_TIMER = "Delete";
    public final static String STOP_MESSAGE = "StopServiceCommand";
    public final static String SHARED_PREF = "Preference";
    public final static String PAY_VERSION = "PayVersionOfMelvetro";

    public final static String SOUND = "Sound";
    public final static String VIBRATE = "Vibrate";

    public final static String IMAGE_NAME = "ImageName";
    public final static String SECONDS_PRECISION = "SecondsPrecision";
    public final static String INVITED = "InvitedFriends";

    /**
     * Slot states held in sk1..sk5; only STATE_FINISH and STATE_SCRATCH are written within this
     * class.
     */
    public static final int STATE_SCRATCH = 0;
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_FINISH = 3;
    /**
     * Called from every tick and finish callback without a null check, so a listener has to be
     * registered before any timer starts.
     */
    public static TimerInterface timerInterface = null;

    /**
     * Static so that the static verifyTickTack can reach it; it is assigned in onStartCommand, so
     * a call before that point finds it null.
     */
    public static AlarmController alarmController;
    private static Notification notification;
    private static CustomTimer timer1, timer2, timer3, timer4, timer5;

    /**
     * Each numbered group of fields belongs to the slot with the same number: sk holds the state,
     * dk the duration given at creation, and mtf the latest remaining milliseconds, with 0 treated
     * as empty by timeToString.
     */
    public static int sk1 = STATE_SCRATCH, sk2 = STATE_SCRATCH, sk3 = STATE_SCRATCH, sk4 = STATE_SCRATCH, sk5 = STATE_SCRATCH;
    public static long dk1 = 0, dk2 = 0, dk3 = 0, dk4 = 0, dk5 = 0;
    public static long mtf1 = 0, mtf2 = 0, mtf3 = 0, mtf4 = 0, mtf5 = 0;
    /**
     * Guards verifyTickTack so that the tick-tack sound is started or stopped only once per change
     * rather than on every call.
     */
    public static boolean ticktackPlaying = false;
    private StartStopBroadcast broadcastReceiver;
    private Vibrator vibrator;
    /**
     * True while the shared alarm is active, so that a second timer finishing does not start the
     * alarm again.
     */
    private boolean playingGeneralAlarmFlag = false;
    /**
     * These two flags record which alarm outputs were actually started, so stopAlarm cancels only
     * those outputs.
     */
    private boolean isPlayingSound = false;
    private boolean isPlayingVibration = false;



    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Id 6327 is reused by updateNotification, so each update replaces this foreground
        // notification instead of adding a second one.
        startForeground(6327, createNotification(getApplicationContext()));
        broadcastReceiver = new StartStopBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ServiceTimer.STOP_MESSAGE);
        intentFilter.addAction(ServiceTimer.BUTTON_PRESSED);
        intentFilter.addAction(ServiceTimer.CREATE_TIMER);
        intentFilter.addAction(ServiceTimer.DELETE_TIMER);
        isRunning = true;
        registerReceiver(broadcastReceiver, intentFilter);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        alarmController = new AlarmController(this);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The order matters: the flag is cleared first, then the notification is removed and
     * broadcasts are stopped before stopSelf leads to onDestroy.
     */
    public void closeService() {
        isRunning = false;
        stopForeground(true);
        unregisterReceiver(broadcastReceiver);
        stopSelf();
    }

    /**
     * Builds the initial foreground notification with placeholder text; tapping it opens
     * MainActivity.
     */
    public static Notification createNotification(Context ctx) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icono));
        mBuilder.setSmallIcon(R.drawable.notification_icon);
        mBuilder.setContentTitle(ctx.getString(R.string.app_name));
        mBuilder.setContentText(ctx.getString(R.string.time_left) + "...");
        mBuilder.setOngoing(true);

        Intent resultIntent = new Intent(ctx, MainActivity.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 0 before this
        // one is created.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        ctx,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        return mBuilder.build();
    }

    /**
     * Rebuilds the notification with the shortest remaining time and posts it under the foreground
     * id.
     */
    private static void updateNotification(Context ctx) {

        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.icono))
                        .setContentTitle(ctx.getString(R.string.app_name))
                        .setContentText(ctx.getString(R.string.time_left) + " " + timeToString(ctx))
                        .setOngoing(true);

        Intent resultIntent = new Intent(ctx, MainActivity.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        ctx,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.setSmallIcon(R.drawable.notification_icon).build();
        mNotificationManager.notify(6327, notification);
    }

    public static void registerInterface(TimerInterface activityTimerInterface) {
        timerInterface = activityTimerInterface;
    }

    /**
     * The tick-tack sound starts only when the preference is on and at least one slot is in
     * STATE_PLAY. It stops when the preference is off or every slot is scratch, paused or
     * finished. Calls in between change nothing.
     */
    public static void verifyTickTack(boolean tick_tack) {


        if (!ticktackPlaying) {

            if (tick_tack && (sk1 == STATE_PLAY || sk2 == STATE_PLAY || sk3 == STATE_PLAY || sk4 == STATE_PLAY || sk5 == STATE_PLAY)) {

                ticktackPlaying = true;
                // The tick-tack sound is played and stopped with the false flag, while the alarm
                // sound uses true.
                alarmController.playSound("android.resource://com.melvetro/raw/beep10", false);

            }

        } else {

            if (tick_tack == false || ((sk1 == STATE_FINISH || sk1 == STATE_PAUSE || sk1 == STATE_SCRATCH) && (sk2 == STATE_FINISH || sk2 == STATE_PAUSE || sk2 == STATE_SCRATCH) && (sk3 == STATE_FINISH || sk3 == STATE_PAUSE || sk3 == STATE_SCRATCH) && (sk4 == STATE_FINISH || sk4 == STATE_PAUSE || sk4 == STATE_SCRATCH) && (sk5 == STATE_FINISH || sk5 == STATE_PAUSE || sk5 == STATE_SCRATCH))) {

                ticktackPlaying = false;
                alarmController.stopSound(false);

            }
        }
    }

    /**
     * Builds a one-second CountDownTimer for one slot; the caller stores it in that slot's field
     * and starts it.
     */
    private CustomTimer createTimer(int timerId, long duration) {

        CustomTimer output = new CustomTimer(timerId, duration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The slot's remaining time is stored first so that timeToString reads the fresh
                // value when the notification is rebuilt on the next line but one.
                changeTimeLeft(this.index, millisUntilFinished);
                timerInterface.onTimeUpdate(this.index, millisUntilFinished);
                updateNotification(getApplicationContext());
            }

            @Override
            public void onFinish() {

                // timerFinished marks the slot STATE_FINISH before verifyTickTack runs, so the
                // tick-tack sound can stop when the last running timer ends.
                timerFinished(this.index);
                timerInterface.onFinshTime(this.index);
                verifyTickTack(getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getBoolean(TICK_TACK, false));
                updateNotification(getApplicationContext());

            }
        };
        return output;
    }

    /**
     * Carries the slot number (1 to 5) into the callbacks. The empty overrides fill in
     * CountDownTimer's abstract methods; createTimer replaces them.
     */
    private class CustomTimer extends CountDownTimer {

        int index;

        public CustomTimer(int index, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.index = index;

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
        }
    }


    /**
     * Starts the alarm if it is not already active, marks the slot finished, and clears its timer
     * and times; the zeroed mtf drops the slot from the notification's minimum.
     */
    private void timerFinished(int index) {
        if (!playingGeneralAlarmFlag) playAlarm();
        switch (index) {
            case 1:
                mtf1 = 0;
                sk1 = STATE_FINISH;
                timer1.cancel();
                timer1 = null;
                dk1 = 0;
                break;
            case 2:
                mtf2 = 0;
                sk2 = STATE_FINISH;
                timer2.cancel();
                timer2 = null;
                dk2 = 0;
                break;
            case 3:
                mtf3 = 0;
                sk3 = STATE_FINISH;
                timer3.cancel();
                timer3 = null;
                dk3 = 0;
                break;
            case 4:
                mtf4 = 0;
                sk4 = STATE_FINISH;
                timer4.cancel();
                timer4 = null;
                dk4 = 0;
                break;
            case 5:
                mtf5 = 0;
                sk5 = STATE_FINISH;
                timer5.cancel();
                timer5 = null;
                dk5 = 0;
                break;
        }
    }

    /**
     * Both preferences default to true when unset, so a new install both vibrates and rings.
     */
    private void playAlarm() {


        SharedPreferences pref = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        boolean activeAlarmSound = pref.getBoolean(SOUND, true);
        boolean activeVibration = pref.getBoolean(VIBRATE, true);
        playingGeneralAlarmFlag = true;

        if (activeVibration) {
            isPlayingVibration = true;
            // The pattern waits 0 ms, vibrates 1000 ms and pauses 1000 ms; repeat index 0 loops it
            // until vibrator.cancel() is called.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);

        }
        if (activeAlarmSound) {
            isPlayingSound = true;
            alarmController.playSound("android.resource://com.melvetro/raw/alarm_sound2", true);
        }

    }

    /**
     * Ids outside 1 to 5 match no case and are ignored.
     */
    private void changeTimeLeft(int index, long millisUntilFinished) {

        switch (index) {
            case 1:
                mtf1 = millisUntilFinished;
                break;
            case 2:
                mtf2 = millisUntilFinished;
                break;
            case 3:
                mtf3 = millisUntilFinished;
                break;
            case 4:
                mtf4 = millisUntilFinished;
                break;
            case 5:
                mtf5 = millisUntilFinished;
                break;
        }
    }

    /**
     * Handles a tap on a slot according to the state the caller read. For STATE_PLAY it cancels
     * the passed timer, then cancels the field timer and starts a new one from the last recorded
     * remaining time. For STATE_FINISH it resets the slot to scratch and may silence the alarm.
     * Scratch does nothing here, and STATE_PAUSE only cancels the passed timer.
     */
    private void veryfyTimer(int id, long timeLast, CustomTimer timer, int state) {

        if (state == STATE_PLAY || state == STATE_PAUSE) {
            timer.cancel();

        }
        if (state == STATE_PLAY) {
            switch (id) {
                case 1:
                    timer1.cancel();
                    timer1 = createTimer(1, timeLast);
                    timer1.start();
                    break;
                case 2:
                    timer2.cancel();
                    timer2 = createTimer(2, timeLast);
                    timer2.start();
                    break;
                case 3:
                    timer3.cancel();
                    timer3 = createTimer(3, timeLast);
                    timer3.start();
                    break;
                case 4:
                    timer4.cancel();
                    timer4 = createTimer(4, timeLast);
                    timer4.start();
                    break;
                case 5:
                    timer5.cancel();
                    timer5 = createTimer(5, timeLast);
                    timer5.start();
                    break;
            }
        }
        // The slot is reset to scratch before stopAlarm runs, because stopAlarm checks every slot
        // and would otherwise still see this slot as finished.
        if (state == STATE_FINISH) {

            switch (id) {
                case 1:
                    sk1 = STATE_SCRATCH;
                    stopAlarm(1);
                    break;
                case 2:
                    sk2 = STATE_SCRATCH;
                    stopAlarm(2);
                    break;
                case 3:
                    sk3 = STATE_SCRATCH;
                    stopAlarm(3);
                    break;
                case 4:
                    sk4 = STATE_SCRATCH;
                    stopAlarm(4);
                    break;
                case 5:
                    sk5 = STATE_SCRATCH;
                    stopAlarm(5);
                    break;
            }
        }
    }

    /**
     * Silences the shared alarm only when no slot is finished. For example, with slots 1 and 2
     * both finished, tapping slot 1 leaves the alarm running because sk2 is still STATE_FINISH.
     * Tapping slot 2 afterwards then stops it.
     */
    private void stopAlarm(int id) {

        if (sk1 != STATE_FINISH && sk2 != STATE_FINISH && sk3 != STATE_FINISH && sk4 != STATE_FINISH && sk5 != STATE_FINISH) {
            playingGeneralAlarmFlag = false;

            if (isPlayingVibration) {
                vibrator.cancel();
                isPlayingVibration = false;
            }

            if (isPlayingSound) {
                isPlayingSound = false;
                alarmController.stopSound(true);
            }

        }
    }

    /**
     * Inner receiver registered in onStartCommand that dispatches on the intent action; every
     * branch touches the outer service's timers and state.
     */
    public class StartStopBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ServiceTimer.STOP_MESSAGE)) {
                closeService();
            } else if (intent.getAction().equals(ServiceTimer.BUTTON_PRESSED)) {

                // A missing BUTTON_NUMBER extra yields -1, and that case skips the slot work but
                // still rechecks the tick-tack sound and the notification.
                int buttonID = intent.getIntExtra(BUTTON_NUMBER, -1);

                if (buttonID != -1) {
                    switch (buttonID) {
                        case 1:
                            veryfyTimer(1, mtf1, timer1, sk1);
                            break;
                        case 2:
                            veryfyTimer(2, mtf2, timer2, sk2);
                            break;
                        case 3:
                            veryfyTimer(3, mtf3, timer3, sk3);
                            break;
                        case 4:
                            veryfyTimer(4, mtf4, timer4, sk4);
                            break;
                        case 5:
                            veryfyTimer(5, mtf5, timer5, sk5);
                            break;
                    }
                }

                // The tick-tack sound and the notification are refreshed after every tap, since a
                // tap can change which slots are running or finished.
                verifyTickTack(getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getBoolean(TICK_TACK, false));
                updateNotification(getApplicationContext());


            } else if (intent.getAction().equals(ServiceTimer.CREATE_TIMER)) {
                // The duration defaults to 0 when the extra is absent; both the duration and the
                // remaining time start at this value.
                int buttonID = intent.getIntExtra(BUTTON_NUMBER, -1);
                long duration = intent.getLongExtra(DURATION, 0);

                if (buttonID != -1) {
                    switch (buttonID) {
                        case 1:
                            ServiceTimer.dk1 = duration;
                            ServiceTimer.mtf1 = duration;
                            timer1 = createTimer(1, duration);
                            timer1.start();
                            break;
                        case 2:
                            ServiceTimer.dk2 = duration;
                            ServiceTimer.mtf2 = duration;
                            timer2 = createTimer(2, duration);
                            timer2.start();
                            break;
                        case 3:
                            ServiceTimer.dk3 = duration;
                            ServiceTimer.mtf3 = duration;
                            timer3 = createTimer(3, duration);
                            timer3.start();
                            break;
                        case 4:
                            ServiceTimer.dk4 = duration;
                            ServiceTimer.mtf4 = duration;
                            timer4 = createTimer(4, duration);
                            timer4.start();
                            break;
                        case 5:
                            ServiceTimer.dk5 = duration;
                            ServiceTimer.mtf5 = duration;
                            timer5 = createTimer(5, duration);
                            timer5.start();
                            break;
                    }
                }
                verifyTickTack(getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getBoolean(TICK_TACK, false));

            } else if (intent.getAction().equals(ServiceTimer.DELETE_TIMER)) {

                // No -1 check is made here: an unknown id skips the switch but still reaches
                // stopAlarm and the refresh steps below.
                int buttonID = intent.getIntExtra(BUTTON_NUMBER, -1);

                switch (buttonID) {
                    case 1:
                        ServiceTimer.dk1 = 0;
                        ServiceTimer.mtf1 = 0;
                        // A timer that already finished was set to null by timerFinished.
                        if (timer1 != null) timer1.cancel();
                        timer1 = null;
                        break;
                    case 2:
                        ServiceTimer.dk2 = 0;
                        ServiceTimer.mtf2 = 0;
                        if (timer2 != null) timer2.cancel();
                        timer2 = null;
                        break;
                    case 3:
                        ServiceTimer.dk3 = 0;
                        ServiceTimer.mtf3 = 0;
                        if (timer3 != null) timer3.cancel();
                        timer3 = null;
                        break;
                    case 4:
                        ServiceTimer.dk4 = 0;
                        ServiceTimer.mtf4 = 0;
                        if (timer4 != null) timer4.cancel();
                        timer4 = null;
                        break;
                    case 5:
                        ServiceTimer.dk5 = 0;
                        ServiceTimer.mtf5 = 0;
                        if (timer5 != null) timer5.cancel();
                        timer5 = null;
                        break;
                }
                // A timer deleted after it finished leaves nothing to tap, so its alarm stops here.
                stopAlarm(buttonID);
                verifyTickTack(getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getBoolean(TICK_TACK, false));
                updateNotification(getApplicationContext());

            }
        }
    }


    @Override
    public void onDestroy() {
        // Timers and the alarm's vibration would outlive the stopped service.
        for (CustomTimer timer : new CustomTimer[]{timer1, timer2, timer3, timer4, timer5}) {
            if (timer != null) timer.cancel();
        }
        if (isPlayingVibration) vibrator.cancel();
        alarmController.releasePlayer();
        super.onDestroy();
    }

    /**
     * Returns the smallest non-zero remaining time among the five slots as HH:MM:SS, or "..." when
     * all are zero. With the PAY_VERSION preference off, a fixed string resource is returned
     * instead of the time.
     */
    private static String timeToString(Context ctx) {

        // A starting sentinel larger than any remaining time, so the first non-zero slot always
        // replaces it.
        long minimun = 99999999999999999L;

        if (mtf1 < minimun && mtf1 != 0) {
            minimun = mtf1;
        }
        if (mtf2 < minimun && mtf2 != 0) {
            minimun = mtf2;
        }
        if (mtf3 < minimun && mtf3 != 0) {
            minimun = mtf3;
        }
        if (mtf4 < minimun && mtf4 != 0) {
            minimun = mtf4;
        }
        if (mtf5 < minimun && mtf5 != 0) {
            minimun = mtf5;
        }

        if (minimun == 99999999999999999L) return "...";

        // Example: 3,723,000 ms gives 3723 % 60 = 3 seconds, 62 % 60 = 2 minutes and 1 % 24 = 1
        // hour, shown as "01:02:03". Hours are taken modulo 24.
        int seconds = (int) (minimun / 1000) % 60;
        int minutes = (int) ((minimun / (1000 * 60)) % 60);
        int hours = (int) ((minimun / (1000 * 60 * 60)) % 24);

        if (ctx.getSharedPreferences(SHARED_PREF, MODE_PRIVATE).getBoolean(PAY_VERSION, false)) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return ctx.getString(R.string.require_pro);
        }
    }
}
