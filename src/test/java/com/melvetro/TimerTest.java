/*
 * Robolectric tests of the kitchen timers: setting a burner from the pickers or a preset slot,
 * editing presets, pause and resume, and the finish alarm with sound and vibration. They also
 * cover deletion by long press, the tick-tock sound, the ongoing notification and the service's
 * running flag. Most tests start from threeSecondsOnBurner1, which leaves a three-second timer
 * running on burner 1 and the main screen back in front. Time is advanced with AppTest's pass.
 * Results are read from ServiceTimer's static fields, view texts and background names, and the
 * alarm controller's media players through reflection. Settings go into the "Preference" file,
 * either before the screen that uses them starts or mid-test where a live change is checked.
 */
package com.melvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.melvetro.services.ServiceTimer;
import com.melvetro.utils.ProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimerTest extends AppTest {

    /**
     * Settings file holding the premium flag, sound, vibration, tick-tock, seconds precision and
     * the stored presets such as "nd1" and "dft1".
     */
    private SharedPreferences pref() {
        return app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }

    /** Taps burner 1, which is off, and returns the SetTimer screen it opens. */
    private SetTimer setTimerFor(MainActivity main) throws Exception {
        tap(main, R.id.f1);
        return opened(main);
    }

    /**
     * NumberPicker.setValue does not call the value-change listener, so the screen's onValueChange
     * is called by hand with 0 as the old value. The type bound requires a screen that is both an
     * Activity and that listener.
     */
    private static <S extends Activity & NumberPicker.OnValueChangeListener> void pick(S screen, int id, int value) {
        NumberPicker picker = screen.findViewById(id);
        picker.setValue(value);
        screen.onValueChange(picker, 0, value);
    }

    /** Sets burner 1 to three seconds from the pickers and saves. */
    private MainActivity threeSecondsOnBurner1() throws Exception {
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        pick(screen, R.id.np2, 0);
        // np2 holds minutes and np3 seconds: other tests show a default 5 giving 300,000 ms and 30
        // giving "00:09:30". Here 0 and 3 make 3,000 ms.
        pick(screen, R.id.np3, 3);
        tap(screen, R.id.save);
        // Saving is expected to finish SetTimer, which lets returnTo bring the main screen back.
        assertTrue(screen.isFinishing());
        returnTo(main, screen);
        return main;
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    private void hold(SetTimer screen, int id) {
        View view = screen.findViewById(id);
        // Both events share this down time, as one gesture. Waiting 100 ms past the long-press
        // timeout lets the long-press callback fire before the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pass(ViewConfiguration.getLongPressTimeout() + 100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** The filled share of a progress bar and its colour, as it draws itself. */
    private static float[] bar(MainActivity main, int id) {
        ProgressView view = main.findViewById(id);
        float[] drawn = {0, 0};
        // The canvas stub records only drawRect. Each call overwrites the pair, so the result
        // belongs to the last rectangle drawn, and it stays {0, 0} if none is drawn. The fill is
        // the right edge over the view width; 100 of 300 pixels gives 1/3.
        view.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = right / view.getWidth();
                drawn[1] = paint.getColor();
            }
        });
        return drawn;
    }

    private int color(int id) {
        return app.getResources().getColor(id);
    }

    private static boolean playing(String player) throws Exception {
        // The player is read from a private field by name; a null field counts as not playing, so
        // the helper works before any alarm has been created.
        Field field = ServiceTimer.alarmController.getClass().getDeclaredField(player);
        field.setAccessible(true);
        MediaPlayer media = (MediaPlayer) field.get(ServiceTimer.alarmController);
        return media != null && media.isPlaying();
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private String ongoingText() {
        Notification ongoing = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(6327);
        return ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void timerFromPickersCountsDownWithProgress() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        assertEquals(ServiceTimer.STATE_PLAY, ServiceTimer.sk1);
        // dk1 holds the set time in milliseconds: 0 minutes and 3 seconds give 3,000.
        assertEquals(3000, ServiceTimer.dk1);
        assertEquals("fogon_funcionando", background(main, R.id.f1));
        pass(2000);
        // After 2,000 of 3,000 ms, 1,000 ms are left and shown as "00:00:01". The bar's fill
        // follows the time left, 1,000 / 3,000 = 1/3, drawn in the running colour.
        assertEquals(1000, ServiceTimer.mtf1);
        assertEquals("00:00:01", text(main, R.id.t1));
        float[] progress = bar(main, R.id.p1);
        assertEquals(1 / 3f, progress[0], 0.01);
        assertEquals(color(R.color.classic_progressbar_running), (int) progress[1]);
    }

    @Test
    public void setTimerStartsAtFiveMinutesAndCancelAddsNoTimer() throws Exception {
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        assertEquals(5, ((NumberPicker) screen.findViewById(R.id.np2)).getValue());
        tap(screen, R.id.cancel);
        assertTrue(screen.isFinishing());
        returnTo(main, screen);
        // Cancelling leaves burner 1 in STATE_SCRATCH with its off image, so no timer was added.
        assertEquals(ServiceTimer.STATE_SCRATCH, ServiceTimer.sk1);
        assertEquals("fogon_apagado", background(main, R.id.f1));

        screen = setTimerFor(main);
        tap(screen, R.id.save);
        returnTo(main, screen);
        // Saving without touching the pickers keeps the default five minutes: 5 × 60,000 = 300,000
        // ms.
        assertEquals(300000, ServiceTimer.dk1);
    }

    @Test
    public void presetSlot1StartsItsTimeAndSlots2To4NeedPremium() throws Exception {
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        assertEquals("00:10:00", text(screen, R.id.td1));
        // Without premium only slot 1 shows a time; tapping one of slots 2 to 4 opens the buy
        // dialog and leaves SetTimer open.
        for (int id : new int[]{R.id.td2, R.id.td3, R.id.td4}) assertEquals(app.getString(R.string.premiun), text(screen, id));
        tap(screen, R.id.df2);
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.buy_the_app), shadowOf(buy).getMessage().toString());
        assertFalse(screen.isFinishing());
        tap(screen, R.id.df1);
        returnTo(main, screen);
        // Slot 1's "00:10:00" becomes 10 × 60,000 = 600,000 ms.
        assertEquals(600000, ServiceTimer.dk1);
    }

    @Test
    public void premiumStartsPresetSlots2To4() throws Exception {
        pref().edit().putBoolean("PayVersionOfMelvetro", true).commit();
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        assertEquals("00:20:00", text(screen, R.id.td2));
        assertEquals("00:20:00", text(screen, R.id.td3));
        assertEquals("00:08:00", text(screen, R.id.td4));
        String[] images = {"huevos", "arroz", "pollo", "pasta"};
        int[] slots = {R.id.df1, R.id.df2, R.id.df3, R.id.df4};
        // Each slot's button is expected to be drawn from its own image resource, checked by the
        // entry name of the resource the drawable was created from.
        for (int i = 0; i < 4; i++) {
            assertEquals(images[i], app.getResources().getResourceEntryName(
                    shadowOf(((ImageButton) screen.findViewById(slots[i])).getDrawable()).getCreatedFromResId()));
        }
        tap(screen, R.id.df4);
        returnTo(main, screen);
        // Slot 4 shows "00:08:00", so the timer gets 8 × 60,000 = 480,000 ms.
        assertEquals(480000, ServiceTimer.dk1);
    }

    @Test
    public void editPresetImageAndTimeIsShownAndKept() throws Exception {
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        // Holding slot 1 opens the preset editor instead of starting a timer, so SetTimer stays
        // open and burner 1 stays in STATE_SCRATCH.
        hold(screen, R.id.df1);
        assertFalse(screen.isFinishing());
        assertEquals(ServiceTimer.STATE_SCRATCH, ServiceTimer.sk1);
        TimerDefault_Edit edit = opened(screen);
        assertEquals("00:10:00", text(edit, R.id.time));

        tap(edit, R.id.image);
        TimerDefault_Image images = opened(edit);
        GridView grid = images.findViewById(R.id.gridView);
        assertEquals(12, grid.getAdapter().getCount());
        // Clicking grid position 3 picks an image and with it a new time, "00:09:00"; the name
        // stored for it, checked below, is "pasta".
        grid.performItemClick(null, 3, 3);
        returnTo(edit, images);
        assertEquals("00:09:00", text(edit, R.id.time));

        // Save keeps the seconds picked; cancel drops them.
        for (int[] button : new int[][]{{R.id.save, 30}, {R.id.cancel, 45}}) {
            tap(edit, R.id.time);
            TimerDefault_Time time = opened(edit);
            // Only the seconds picker changes, so the 9 minutes that came with the image stay.
            pick(time, R.id.np3, button[1]);
            tap(time, button[0]);
            returnTo(edit, time);
            assertEquals("00:09:30", text(edit, R.id.time));
        }

        tap(edit, R.id.save);
        returnTo(screen, edit);
        assertEquals("00:09:30", text(screen, R.id.td1));
        assertEquals("pasta", pref().getString("nd1", null));
        // The saved preset is 9 minutes 30 seconds: 9 × 60,000 + 30,000 = 570,000 ms.
        assertEquals(570000, pref().getLong("dft1", 0));

        SetTimer again = setTimerFor(main);
        assertEquals("00:09:30", text(again, R.id.td1));
        // AppTest's press opens the editor as well. Picking image 0 and then cancelling must leave
        // both the shown time and the stored image name as they were.
        press(again, R.id.df1);
        TimerDefault_Edit cancelled = opened(again);
        tap(cancelled, R.id.image);
        TimerDefault_Image other = opened(cancelled);
        other.<GridView>findViewById(R.id.gridView).performItemClick(null, 0, 0);
        returnTo(cancelled, other);
        tap(cancelled, R.id.cancel);
        returnTo(again, cancelled);
        assertEquals("00:09:30", text(again, R.id.td1));
        assertEquals("pasta", pref().getString("nd1", null));
    }

    @Test
    public void tapPausesAndResumesAndTheTimeHolds() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        pass(1000);
        // Tapping the running burner pauses it after 1 of 3 seconds, with 2,000 ms left.
        tap(main, R.id.f1);
        assertEquals(ServiceTimer.STATE_PAUSE, ServiceTimer.sk1);
        assertEquals("fogon_pausado", background(main, R.id.f1));
        assertEquals(color(R.color.classic_progressbar_paused), (int) bar(main, R.id.p1)[1]);
        pass(5000);
        // Five paused seconds leave the 2,000 ms untouched; after resuming, one more second brings
        // it to 1,000.
        assertEquals(2000, ServiceTimer.mtf1);
        tap(main, R.id.f1);
        assertEquals(ServiceTimer.STATE_PLAY, ServiceTimer.sk1);
        pass(1000);
        assertEquals(1000, ServiceTimer.mtf1);
    }

    @Test
    public void finishShowsTextRingsAndTapTurnsItOff() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        pass(3000);
        assertEquals(ServiceTimer.STATE_FINISH, ServiceTimer.sk1);
        // At zero the clock shows the "finish" text instead of a time, and both the alarm player
        // and the vibrator are expected on.
        assertEquals(app.getString(R.string.finish), text(main, R.id.t1));
        assertEquals("fogon_finalizado", background(main, R.id.f1));
        assertTrue(playing("alarmPlayer"));
        assertTrue(vibrating());

        // Tapping a finished burner resets it to STATE_SCRATCH and silences both sound and
        // vibration.
        tap(main, R.id.f1);
        assertEquals(ServiceTimer.STATE_SCRATCH, ServiceTimer.sk1);
        assertEquals("fogon_apagado", background(main, R.id.f1));
        assertEquals("00:00:00", text(main, R.id.t1));
        assertFalse(playing("alarmPlayer"));
        assertFalse(vibrating());
    }

    @Test
    public void alarmFollowsSoundAndVibrationSettings() throws Exception {
        // With "Sound" and "Vibrate" off the timer still finishes, but neither alarm is expected
        // to start.
        pref().edit().putBoolean("Sound", false).putBoolean("Vibrate", false).commit();
        threeSecondsOnBurner1();
        pass(3000);
        assertEquals(ServiceTimer.STATE_FINISH, ServiceTimer.sk1);
        assertFalse(playing("alarmPlayer"));
        assertFalse(vibrating());
    }

    @Test
    public void longPressDeletesARunningTimerOnlyWhenConfirmed() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        press(main, R.id.f1);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.stop_alarm), shadowOf(sure).getMessage().toString());
        // The negative answer leaves the timer running.
        sure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(ServiceTimer.STATE_PLAY, ServiceTimer.sk1);

        press(main, R.id.f1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(ServiceTimer.STATE_SCRATCH, ServiceTimer.sk1);
        assertEquals(0, ServiceTimer.mtf1);
        assertEquals("fogon_apagado", background(main, R.id.f1));
        // Letting five seconds pass after deletion shows the deleted timer does not reach zero and
        // ring later.
        pass(5000);
        assertEquals("00:00:00", text(main, R.id.t1));
        assertFalse(playing("alarmPlayer"));
    }

    @Test
    public void deletingATimerThatFinishedWhileAskingStopsItsAlarm() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        press(main, R.id.f1);
        // The three seconds run out while the confirmation dialog is open, so the timer has
        // finished and is vibrating when the positive answer is given.
        pass(3000);
        assertTrue(vibrating());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("fogon_apagado", background(main, R.id.f1));
        assertFalse(playing("alarmPlayer"));
        assertFalse(vibrating());
    }

    @Test
    public void tickTockPlaysWhileATimerRunsAndFollowsTheSetting() throws Exception {
        // With "tick_tack" on, the tick-tock player runs only while the burner counts: pausing
        // stops it and resuming starts it again.
        pref().edit().putBoolean("tick_tack", true).commit();
        MainActivity main = threeSecondsOnBurner1();
        assertTrue(playing("tickTockPlayer"));
        tap(main, R.id.f1);
        assertFalse(playing("tickTockPlayer"));
        tap(main, R.id.f1);
        assertTrue(playing("tickTockPlayer"));

        tap(main, R.id.menuButton);
        Configuracion settings = opened(main);
        // Toggling the setting on the Configuracion screen stops and restarts the sound at once.
        // The timer finishing after its three seconds stops it too.
        tap(settings, R.id.tick_tack);
        assertFalse(playing("tickTockPlayer"));
        tap(settings, R.id.tick_tack);
        assertTrue(playing("tickTockPlayer"));
        pass(3000);
        assertFalse(playing("tickTockPlayer"));
    }

    @Test
    public void ongoingNotificationShowsNearestTimeOnlyInPremium() throws Exception {
        threeSecondsOnBurner1();
        pass(1000);
        // Without premium the ongoing notification shows the "time_left" text followed by the
        // "require_pro" text instead of a time.
        assertEquals(app.getString(R.string.time_left) + " " + app.getString(R.string.require_pro), ongoingText());
        // The premium flag is written while the timer runs. One second later the notification
        // shows the nearest time left, "00:00:01", so the change is picked up without restarting
        // anything.
        pref().edit().putBoolean("PayVersionOfMelvetro", true).commit();
        pass(1000);
        assertEquals(app.getString(R.string.time_left) + " 00:00:01", ongoingText());
    }

    @Test
    public void serviceTimerKeepsEachTimerApartAndStopsWhenAllAreOff() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        tap(main, R.id.f5);
        SetTimer oven = opened(main);
        tap(oven, R.id.save);
        returnTo(main, oven);
        // The oven, burner 5, gets the default five minutes and its own running image.
        assertEquals("horno_funcionando", background(main, R.id.f5));
        pass(3000);
        assertEquals(ServiceTimer.STATE_FINISH, ServiceTimer.sk1);
        assertEquals(ServiceTimer.STATE_PLAY, ServiceTimer.sk5);
        // After 3 seconds burner 1 has finished while the oven counts on alone: 300,000 − 3,000 =
        // 297,000 ms.
        assertEquals(297000, ServiceTimer.mtf5);
        tap(main, R.id.f1);
        press(main, R.id.f5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // With every timer off the service is still running; it is expected to stop only once a
        // MainActivity is paused.
        assertTrue(ServiceTimer.isRunning);
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        settle();
        assertFalse(ServiceTimer.isRunning);
    }

    @Test
    public void stopCommandEndsTheTimersAndTheAlarmVibration() throws Exception {
        MainActivity main = threeSecondsOnBurner1();
        pass(3000);
        tap(main, R.id.f2);
        SetTimer second = opened(main);
        tap(second, R.id.save);
        returnTo(main, second);
        // The STOP_MESSAGE broadcast goes out while burner 1 has finished and burner 2 has just
        // started.
        app.sendBroadcast(new Intent(ServiceTimer.STOP_MESSAGE));
        settle();
        assertFalse(vibrating());
        pass(2000);
        // Burner 2 keeps its full 300,000 ms through two more seconds, so the stop halts counting
        // as well as vibration.
        assertEquals(300000, ServiceTimer.mtf2);
    }

    @Test
    public void presetTimesShowHoursMinutesSecondsOrHoursMinutes() throws Exception {
        // dft1 is 5,415,000 ms = 1 h 30 min 15 s. dft2 is 90,000,000 ms = 25 h, which shows as
        // "01:00:00", so hours past 24 wrap.
        pref().edit().putLong("dft1", 5415000).putLong("dft2", 90000000).putBoolean("PayVersionOfMelvetro", true).commit();
        MainActivity main = startMain();
        SetTimer screen = setTimerFor(main);
        assertEquals("01:30:15", text(screen, R.id.td1));
        assertEquals("01:00:00", text(screen, R.id.td2));
        // With "SecondsPrecision" off, a newly opened SetTimer shows only hours and minutes,
        // dropping the 15 seconds rather than rounding them.
        pref().edit().putBoolean("SecondsPrecision", false).commit();
        assertEquals("01:30", text(setTimerFor(main), R.id.td1));
    }
}
