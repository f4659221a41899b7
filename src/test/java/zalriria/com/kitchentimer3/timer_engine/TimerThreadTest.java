/*
 * Runs three 1200 ms TimerThreads at once, one left running, one paused and one deleted, and
 * checks the callbacks they make.
 */
package zalriria.com.kitchentimer3.timer_engine;

import com.melvetro.AppTest;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TimerThreadTest extends AppTest {

    /**
     * Copy-on-write, because the timer threads add to the list while the test thread reads it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private TimerThread thread(long millis, int id) {
        TimerThread thread = new TimerThread(millis, id);
        thread.registerTimerInterface(new TimerThread.ThreadTimerInterface() {
            @Override public void onTimerFinished(int id) { calls.add(id + " finished"); }
            @Override public void onTimeLeftUpdate(int id, long timeLeft) { calls.add(id + " " + timeLeft); }
        });
        return thread;
    }

    @Test
    public void timerThreadCountsDownInHalfSecondStepsHoldsWhilePausedAndStopsWhenDeleted() throws Exception {
        TimerThread running = thread(1200, 3), paused = thread(1200, 4), deleted = thread(1200, 5);
        running.startTimer();
        paused.startTimer();
        paused.pause();
        deleted.startTimer();
        deleted.deleteTimer();
        // join waits up to 3000 ms for the running thread. One 500 ms step leaves 700, and with
        // 200 left the thread finishes.
        running.join(3000);
        // It finishes once less than one step is left.
        assertEquals(List.of("3 700", "3 finished"), calls);
        assertFalse(running.isAlive() || deleted.isAlive());
        // The paused thread made no calls meanwhile. After play it reports the same 700 and then
        // finishes.
        paused.play();
        paused.join(3000);
        assertEquals(List.of("3 700", "3 finished", "4 700", "4 finished"), calls);
    }
}
