/*
 * Wraps one countdown with an id, a tag and a fixed total, tracks its state and relays ticks to
 * two optional listeners. TimerCountDown reports raw milliseconds. This class stores them, then
 * formats hh:mm:ss and a remaining percentage. The UI listener gets the full string, and the
 * service listener gets one with a leading "00:" hour dropped. Pause acts only from RUNNING and
 * play only from PAUSED, so calls in other states are ignored.
 */
package zalriria.com.kitchentimer3.timer_engine;

import java.util.concurrent.TimeUnit;

public class Timer implements TimerCountDown.ThreadTimerInterface {

    private final int id;
    private final String tag;

    private long timeLeft;
    private TimerState timerState;
    private final long totalDuration;

    /**
     * Created once per Timer with the same duration and id. It reports back to this instance
     * through ThreadTimerInterface.
     */
    final TimerCountDown timerCountDown;

    /**
     * Each holds at most one listener: registering replaces it, unregistering sets it to null, and
     * a null listener is skipped on delivery.
     */
    private TimerInterface timerInterface = null;
    private ServiceInterface serviceInterface = null;


    public interface ServiceInterface {
        void onTimeLeftUpdate(int timerID, String timeLeftToEnd, int percentage);
        void onTimerFinished(int id);
    }

    public interface TimerInterface {
        void onTimeLeftUpdate(int timerID, String timeLeftToEnd, int percentage);
        void onTimerFinished(int id);
    }

    /**
     * Timer constructor.
     */
    public Timer(int id, String tag, long totalDuration) {
        this.tag = tag;
        this.id = id;
        this.totalDuration = totalDuration;
        this.timerState = TimerState.NOT_CONFIGURED;
        this.timerCountDown = new TimerCountDown(totalDuration, id);
        this.timerCountDown.registerTimerInterface(this);
    }

    public void registerInterface(TimerInterface inter) {
        this.timerInterface = inter;
    }

    public void registerServiceInterface(ServiceInterface inter) {
        this.serviceInterface = inter;
    }

    public void unRegisterServiceInterface() {
        this.serviceInterface = null;
    }

    public void unRegisterInterface() {
        this.timerInterface = null;
    }

    @Override
    public void onTimeLeftUpdate(int timerId, long timeToEndMillis) {
        // timeLeft is written only here, so getTimeLeft returns 0 until the first tick arrives.
        timeLeft = timeToEndMillis;
        updateTimeLeftInterface(timerId, timeToEndMillis);
    }

    @Override
    public void onTimerFinished(int timerId) {
        // The state becomes FINISHED before listeners are told, so a listener that reads
        // getTimerState sees it.
        this.timerState = TimerState.FINISHED;
        updateFinishedTimeInterface(timerId);
    }

    /**
     * Updates the time left interface.
     *
     * @param timerID the TimerID
     * @param millisUntilFinished the amount of time (in milliseconds) left until the timer finishes
     */
    private void updateTimeLeftInterface(int timerID, long millisUntilFinished) {
        //convert milliseconds to time format to put into TextView
        String timeLeft = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        // The share of the duration still remaining, truncated. For example, 45,000 ms left of
        // 60,000 gives 75.
        int percentageThroughTimer = (int) ((millisUntilFinished / (float)totalDuration) * 100);

        if(timerInterface != null) {
            timerInterface.onTimeLeftUpdate(timerID, timeLeft, percentageThroughTimer);
        }

        if(serviceInterface != null) {
            String adjustedTimeLeft;
            // The formatted string always has at least three characters. For example, "00:04:30"
            // becomes "04:30", while "01:04:30" is kept.
            String zeroTest = timeLeft.substring(0,3);
            if(zeroTest.equals("00:")) {
                adjustedTimeLeft = timeLeft.substring(3, timeLeft.length());
            } else {
                adjustedTimeLeft = timeLeft;
            }
            serviceInterface.onTimeLeftUpdate(timerID, adjustedTimeLeft, percentageThroughTimer);
        }
    }

    private void updateFinishedTimeInterface(int timerID) {
        if(timerInterface != null) {
            timerInterface.onTimerFinished(timerID);
        }

        if(serviceInterface != null) {
            serviceInterface.onTimerFinished(timerID);
        }
    }

    /**
     * Starts the countdown.
     */
    public void startTimer() {
        // Moves to RUNNING from any state and restarts the countdown from the full duration.
        timerState = TimerState.RUNNING;
        timerCountDown.startTimer();
    }

    /**
     * Pauses the timer.
     */
    public void puase() {
        if(this.timerState == (TimerState.RUNNING)) {
            this.timerState = (TimerState.PAUSED);
            timerCountDown.pause();
        }
    }

    /**
     * Plays the timer again.
     */
    public void play() {
        if(this.timerState == (TimerState.PAUSED)) {
            this.timerState = (TimerState.RUNNING);
            timerCountDown.play();
        }
    }

    /**
     * Resets the timer state and cancels the countdown.
     */
    public void delete() {
        // Cancels ticking without touching timeLeft. NOT_CONFIGURED makes pause and play ignored
        // until startTimer is called again.
        this.timerState = (TimerState.NOT_CONFIGURED);
        timerCountDown.deleteTimer();
    }

    public int getId() {
        return id;
    }
    public String getTag() {
        return tag;
    }
    public long getTotalDuration() {
        return totalDuration;
    }
    public long getTimeLeft() {
        return timeLeft;
    }
    public TimerState getTimerState() {
        return timerState;
    }
    public enum TimerState { NOT_CONFIGURED, RUNNING, PAUSED, FINISHED };
    public enum Theme { CLASSIC, VITROCERAMIC};
}
