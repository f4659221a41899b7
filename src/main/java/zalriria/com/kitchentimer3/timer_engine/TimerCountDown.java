/*
 * Counts down with Android's CountDownTimer at one-second intervals. It reports each tick and the
 * finish, tagged with its timer id, to one registered ThreadTimerInterface. startTimer runs the
 * full duration. pause cancels but keeps the last reported remaining time, and play starts a fresh
 * CountDownTimer from that value.
 */
package zalriria.com.kitchentimer3.timer_engine;

import android.os.CountDownTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimerCountDown {

    private final Long duration;
    /**
     * The last millisUntilFinished from onTick. play starts from it, and it stays null until the
     * first tick.
     */
    private Long timeLeft;
    private CountDownTimer countDownTimer;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final AtomicBoolean playing = new AtomicBoolean(false);
    private ThreadTimerInterface threadTimerInterface = null;

    private final int timerID;

    public interface ThreadTimerInterface {
        void onTimeLeftUpdate(int timerID, long timeLeftInMillis);
        void onTimerFinished(int timerID);
    }

    public TimerCountDown(Long duration, int timerID) {
        this.duration = duration;
        this.timerID = timerID;
    }

    public void registerTimerInterface(ThreadTimerInterface threadTimerInterface) {
        this.threadTimerInterface = threadTimerInterface;
    }

    private void updateTimeLeft(long timeLeftInMillis) {
        if(threadTimerInterface != null) {
            threadTimerInterface.onTimeLeftUpdate(timerID, timeLeftInMillis);
        }
    }

    private void updateTimeFinished() {
        if(threadTimerInterface != null) {
            threadTimerInterface.onTimerFinished(timerID);
        }
    }
    public void startTimer() {
            // A countdown still running is cancelled, so only the new one ticks.
            deleteTimer();
            // Ticks every 1000 ms. onFinish reports completion first and then cancels the object.
            countDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeLeft = millisUntilFinished;
                    updateTimeLeft(millisUntilFinished);
                }

                //Once the timer has finished
                @Override
                public void onFinish() {
                    updateTimeFinished();
                    deleteTimer();
                }
            }.start();
    }

    /**
     * Cancelling stops ticks without firing onFinish, and timeLeft keeps its last value for play.
     */
    public void pause() {
        if(countDownTimer != null)
            countDownTimer.cancel();
        }

    public void play() {
        // Each resume builds a new timer from the last tick's value. A pause at 42,300 ms left
        // therefore resumes counting from 42,300.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeft = millisUntilFinished;
                updateTimeLeft(millisUntilFinished);
            }

            //Once the timer has finished
            @Override
            public void onFinish() {
                updateTimeFinished();
                deleteTimer();
            }
        }.start();
    }

    /**
     * countDownTimer is null until the first startTimer or play, so a call before then does
     * nothing.
     */
    public void deleteTimer() {
        if(countDownTimer != null)
            countDownTimer.cancel();
    }
}
