/*
 * Runs the timer engine through TimerManager with TimerService bound. It covers starting, counting
 * down, pausing, finishing, deleting and killing timers, and what the user sees and hears
 * meanwhile. Updates reach a recording TimerInterface, and the five slots are read from the
 * ongoing notification's text. Sound is checked through a shadowed SoundPool taken from the
 * AlarmSystem singleton, and vibration through the shadowed Vibrator.
 */
package zalriria.com.kitchentimer3.timer_engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;

import com.melvetro.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.TimerDto;
import zalriria.com.kitchentimer3.timer_engine.Timer.TimerState;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = TimerManagerTest.StreamSoundPool.class)
public class TimerManagerTest extends AppTest {

    /** Robolectric's sound pool, with stream ids apart from sample ids and the stopped streams kept. */
    @Implements(SoundPool.class)
    public static class StreamSoundPool extends ShadowSoundPool {
        /**
         * Stream ids handed to stop, in call order.
         */
        final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
            // Keeps Robolectric's record of the play, then returns 100 + the sample id. A stopped
            // id above 100 therefore shows that a stream id was passed, not a sample id.
            super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
            return 100 + soundID;
        }

        @Implementation
        protected void stop(int streamID) {
            stopped.add(streamID);
        }
    }

    private static final String NONE = "(T1: -- ) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )";

    private TimerManager manager;
    private TimerService service;
    private final List<String> shown = new ArrayList<>();
    /**
     * Records updates as "id time percentage" and finishes as "id finished".
     */
    private final Timer.TimerInterface screen = new Timer.TimerInterface() {
        @Override
        public void onTimeLeftUpdate(int id, String timeLeft, int percentage) {
            shown.add(id + " " + timeLeft + " " + percentage);
        }

        @Override
        public void onTimerFinished(int id) {
            shown.add(id + " finished");
        }
    };

    @Before
    public void bindTimerService() {
        manager = app.getTimerManager();
        service = bound(TimerService.class);
    }

    private void start(int id, long duration) {
        // Starts a timer in the given slot, then calls settle before the test goes on.
        manager.startNewTimer(screen, new TimerDto("pollo", duration, id));
        settle();
    }

    /** The five slots of the ongoing notification. */
    private String slots() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationSystem.getOngoingNotificationId());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static StreamSoundPool pool() throws Exception {
        // AlarmSystem keeps its pool in a private field, so the field is read by reflection from
        // the singleton. The cast holds because this class installs StreamSoundPool.
        Field field = AlarmSystem.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (StreamSoundPool) shadowOf((SoundPool) field.get(AlarmSystem.getInstance()));
    }

    /** Lets the engine's sound pool finish loading the raw sound: true if the engine then plays it. */
    private static boolean plays(int raw) throws Exception {
        ShadowSoundPool pool = pool();
        // Clears earlier plays, so only a play caused by this load counts.
        pool.clearPlayed();
        try {
            // The catch treats IllegalArgumentException as the sound never having been loaded.
            pool.notifyResourceLoaded(raw, true);
        } catch (IllegalArgumentException neverLoaded) {
            return false;
        }
        return pool.wasResourcePlayed(raw);
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void startCountDownPausePlayFinishAndDelete() throws Exception {
        start(1, 3000);
        assertEquals(NotificationSystem.getOngoingNotificationId(), shadowOf(service).getLastForegroundNotificationId());
        assertEquals(TimerState.RUNNING, manager.getTimerState(1));
        assertEquals("(T1 00:03) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )", slots());

        pass(1000);
        // After 1000 of 3000 ms, the manager's DTO shows 00:00:02 and the slot shows 00:02.
        assertEquals("00:00:02", manager.getTimerDtos(1).getTimeLeft());
        assertEquals("(T1 00:02) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )", slots());

        manager.pauseTimer(1);
        // While paused, 5000 ms pass and 2000 ms stay left. After play, the last 2000 ms finish
        // the timer.
        pass(5000);
        assertEquals(TimerState.PAUSED, manager.getTimerState(1));
        assertEquals(2000, manager.currentLeftTime(1));

        manager.playTimer(1);
        assertEquals(TimerState.RUNNING, manager.getTimerState(1));
        pass(2000);
        assertEquals(TimerState.FINISHED, manager.getTimerState(1));
        assertEquals("1 finished", shown.get(shown.size() - 1));
        assertEquals("(T1 finished) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )", slots());
        assertTrue(vibrating());
        assertTrue(plays(R.raw.alarm_2));

        // Deleting the only finished timer empties its slot and stops both the vibration and the
        // alarm.
        manager.deleteTimer(app, 1);
        assertFalse(manager.doesTimerExistAtPosition(1));
        assertEquals(NONE, slots());
        assertFalse(vibrating());
        assertFalse(AlarmSystem.getInstance().isAlarmPlaying());
    }

    @Test
    public void alarmSoundsAndVibratesAsUserSettingsSay() throws Exception {
        UserSettings settings = UserSettings.getInstance(app);
        settings.setSound(false);
        start(1, 1000);
        pass(1000);
        // With sound off no alarm plays, but vibration still runs.
        assertFalse(plays(R.raw.alarm_2));
        assertTrue(vibrating());
        manager.deleteTimer(app, 1);

        settings.setSound(true);
        settings.setVibrate(false);
        // Alarm setting 3 plays alarm_4, as the default 1 played alarm_2. With vibrate off the
        // vibrator stays still.
        settings.setAlarm(3);
        start(2, 1000);
        pass(1000);
        assertTrue(plays(R.raw.alarm_4));
        assertFalse(vibrating());
    }

    @Test
    public void deleteStopsTheAlarmOnlyWhenNoOtherTimerIsFinished() {
        start(1, 1000);
        start(2, 1000);
        pass(1000);
        // Timer 2 is still finished, so deleting 1 leaves the alarm on. It stops only with the
        // last finished timer.
        manager.deleteTimer(app, 1);
        assertTrue(vibrating());
        assertEquals(TimerState.FINISHED, manager.getTimerState(2));
        manager.deleteTimer(app, 2);
        assertFalse(vibrating());
    }

    @Test
    public void killAllDeletesEveryTimerReleasesTheServiceAndTellsItsListener() {
        boolean[] killed = {false};
        manager.registerListener(() -> killed[0] = true);
        start(1, 60000);
        start(5, 60000);
        // killAll calls the registered listener, empties the list, takes the service out of the
        // foreground with its notification, and unbinds once.
        manager.killAll(app);
        assertTrue(killed[0]);
        assertTrue(manager.getTimerList().isEmpty());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void tickTockPlaysWhileATimerRunsWhenEnabled() throws Exception {
        UserSettings.getInstance(app).setSound(false); // the alarm would take over the pool's load listener
        start(1, 5000);
        // Tick-tock is off by default, so a running timer alone plays nothing.
        assertFalse(plays(R.raw.tick_tock));

        UserSettings.getInstance(app).setTickTock(true);
        // Enabling the setting takes effect once startTickTock is called. Pausing stops it, play
        // resumes it, and the finish at 5000 ms stops it.
        manager.startTickTock();
        assertTrue(plays(R.raw.tick_tock));

        manager.pauseTimer(1);
        assertFalse(plays(R.raw.tick_tock));

        manager.playTimer(1);
        assertTrue(plays(R.raw.tick_tock));

        pass(5000);
        assertFalse(plays(R.raw.tick_tock));
    }

    @Test
    public void stoppingTheTickTockAndTheAlarmStopsTheStreamsTheyPlay() throws Exception {
        UserSettings.getInstance(app).setTickTock(true);
        start(1, 1000);
        assertTrue(plays(R.raw.tick_tock));
        pass(1000);
        assertTrue(plays(R.raw.alarm_2));
        manager.deleteTimer(app, 1);
        // Deleting stops two streams, the tick-tock and the alarm. Both ids above 100 show that
        // stop got ids returned by play.
        List<Integer> stopped = pool().stopped;
        assertEquals(2, stopped.size());
        for (int stream : stopped) assertTrue("stream " + stream, stream > 100);
    }

    @Test
    public void startingATimerAgainCountsFromTheStartOnce() {
        Timer timer = new Timer(1, "pollo", 2000);
        timer.registerInterface(screen);
        timer.startTimer();
        pass(1000);
        // Restarting at 1000 ms begins a new 2000 ms count. At 2500 ms it still runs, at 3500 ms
        // it has finished, and only one finish is reported.
        timer.startTimer();
        pass(1500);
        assertEquals(TimerState.RUNNING, timer.getTimerState());
        pass(1000);
        assertEquals(1, shown.stream().filter("1 finished"::equals).count());
    }

    @Test
    public void aServiceThatWasNeverBoundStops() {
        // A service that is created, started and destroyed without any bind must not throw.
        Robolectric.buildService(TimerService.class).create().startCommand(0, 1).destroy();
    }

    @Test
    public void getEmptyIdGivesTheLowestFreeSlotOrMinusOne() {
        // Ids run 1 to 5. With 1, 2 and 4 taken the lowest free id is 3; with all five taken it is
        // -1.
        assertEquals(1, manager.getEmptyId());
        for (int id : new int[]{1, 2, 4}) start(id, 60000);
        assertEquals(3, manager.getEmptyId());
        start(3, 60000);
        start(5, 60000);
        assertEquals(-1, manager.getEmptyId());
    }

    @Test
    public void isAnyTimerExistCountsNoNotConfiguredTimer() {
        // A timer put straight into the list without being started does not count. A paused one
        // does, until it is deleted.
        manager.getTimerList().put(1, new Timer(1, "pollo", 60000));
        assertFalse(manager.isAnyTimerExist());
        start(2, 60000);
        manager.pauseTimer(2);
        assertTrue(manager.isAnyTimerExist());
        manager.deleteTimer(app, 2);
        assertFalse(manager.isAnyTimerExist());
    }

    @Test
    public void eachSlotShowsItsTimeThenFinishedThenEmptyAfterDelete() {
        // Slot n gets n seconds, so after 5000 ms all five have finished. Each delete then empties
        // only its own slot.
        for (int id = 1; id <= 5; id++) start(id, id * 1000);
        assertEquals("(T1 00:01) (T2 00:02) (T3 00:03) (T4 00:04) (T5 00:05)", slots());
        pass(5000);
        String slots = "(T1 finished) (T2 finished) (T3 finished) (T4 finished) (T5 finished)";
        assertEquals(slots, slots());
        for (int id = 1; id <= 5; id++) {
            manager.deleteTimer(app, id);
            slots = slots.replace("T" + id + " finished", "T" + id + ": -- ");
            assertEquals(slots, slots());
        }
        assertEquals(NONE, slots);
    }

    @Test
    public void theServiceGetsTheTimeWithoutZeroHours() {
        // 3601000 ms is 1 h 0 min 1 s and shows as 01:00:01. After 2000 ms, 3599000 ms shows as
        // 59:59 with the zero hours dropped. The screen still gets 00:59:59 and 99, since 3599000
        // of 3601000 is 99.94%.
        start(1, 3601000);
        assertEquals("(T1 01:00:01) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )", slots());
        pass(2000);
        assertEquals("(T1 59:59) (T2: -- ) (T3: -- ) (T4: -- ) (T5: -- )", slots());
        assertEquals("1 00:59:59 99", shown.get(shown.size() - 1));
    }

    @Test
    public void pauseOnlyWhenRunningAndPlayOnlyWhenPaused() {
        start(1, 60000);
        pass(1000);
        // Play on a running timer changes nothing, and pausing after 1000 ms holds it at 59000.
        manager.playTimer(1);
        manager.pauseTimer(1);
        pass(3000);
        assertEquals(59000, manager.currentLeftTime(1));

        start(2, 1000);
        pass(1000);
        // A finished timer ignores both pause and play.
        manager.pauseTimer(2);
        assertEquals(TimerState.FINISHED, manager.getTimerState(2));
        manager.playTimer(2);
        assertEquals(TimerState.FINISHED, manager.getTimerState(2));
    }
}
