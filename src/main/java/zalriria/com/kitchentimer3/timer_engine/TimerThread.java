package zalriria.com.kitchentimer3.timer_engine;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for creating single timer thread which counts down in 0.5s steps,
 * polling every 25ms while playing.
 */

class TimerThread extends Thread {
    /**
     * These hold 500 ms and 25 ms: the countdown step, and the polling pause while playing.
     */
    private static final long STEP_MILLIS = 500;
    private static final long POLL_MILLIS = 25;
    private final int timerID;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean playing = new AtomicBoolean(false);
    private long timeLeft;
    private long referenceTime;
    private ThreadTimerInterface threadTimerInterface = null;

    /**
     * Constructor of TimerThread. On every timer creation depending on what timer is
     * it need to be passed some numbers which makes timer work as it should.
     *
     * @param timeLeft Milliseconds which will timer count down.
     * @param timerID  Id of timer
     */

    public TimerThread(long timeLeft, int timerID) {
        this.timeLeft = timeLeft;
        this.referenceTime = System.currentTimeMillis();
        this.timerID = timerID;
    }

    /**
     * Method for registering to interface which is between timerThread object and parent which
     * created it.
     *
     * @param threadTimerInterface Interface that implements (ATM created timer object)
     */

    public void registerTimerInterface(ThreadTimerInterface threadTimerInterface) {
        this.threadTimerInterface = threadTimerInterface;
    }

    /**
     * Method for unregistering from the interface
     */

    public void unRegisterTimerInterface() {
        this.threadTimerInterface = null;
    }

    /**
     * Main method for thread wher logic is heppening.
     */

    @Override
    public void run() {
        // Set here, so the priority is the timer thread's and not the creating thread's.
        android.os.Process.setThreadPriority(-1);
        super.run();
        while (running.get()) {
            if (playing.get()) {
                updateTimer();
            } else {
                try {
                    // While paused the loop sleeps STEP_MILLIS (500 ms), so play() can take up to
                    // that long to resume counting.
                    sleep(STEP_MILLIS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void updateTimer() {
        long currentTime = System.currentTimeMillis();
        // There is at most one step per poll: a pass that finds more than 500 ms since
        // referenceTime subtracts exactly 500 ms. play resets referenceTime, so a pause does not
        // count as a step.
        if (currentTime - referenceTime > STEP_MILLIS) {
            timeLeft = timeLeft - STEP_MILLIS;
            referenceTime = currentTime;
            // The finish fires once less than one step remains, not at zero. For example, 1200 ms
            // goes to 700 (update) and then 200 (finished).
            if (timeLeft >= STEP_MILLIS) {
                updateTimeLeft(timeLeft);
            } else {
                updateTimeFinished();
                // This clears the flags so the loop ends after this pass. The thread cannot be
                // started again.
                deleteTimer();
            }
        }
        try {
            sleep(POLL_MILLIS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void updateTimeLeft(long timeLeft) {
        if (threadTimerInterface != null) {
            threadTimerInterface.onTimeLeftUpdate(this.timerID, timeLeft);
        }
    }

    private void updateTimeFinished() {
        if (threadTimerInterface != null) {
            threadTimerInterface.onTimerFinished(this.timerID);
        }
    }


    /**
     * Method for invoking thread to start ticking.
     */

    public void startTimer() {
        running.set(true);
        playing.set(true);
        // Thread.start may only be called once, so a second startTimer throws
        // IllegalThreadStateException.
        start();
    }

    /**
     * Method for pausing the thread. Thread will still exist, but will not do any count down
     * operation on timeLeft variable.
     */

    public void pause() {
        playing.set(false);
    }

    /**
     * Method which contradict pause. Method play will continue to countdown timeLeft on this thread.
     */

    public void play() {
        referenceTime = System.currentTimeMillis();
        playing.set(true);
    }

    /**
     * Method for deleting this thread. It clears the running and playing flags so the
     * thread's loop ends.
     */

    public void deleteTimer() {
        running.set(false);
        playing.set(false);
    }

    /**
     * Interface which pass all callback methods from thread to timer which are
     * registered in him.
     */

    public interface ThreadTimerInterface {
        void onTimerFinished(int id);

        void onTimeLeftUpdate(int id, long timeLeft);
    }
}
