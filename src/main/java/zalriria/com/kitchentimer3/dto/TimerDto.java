/*
 * Holds a serializable snapshot of one timer: tag, id, total and remaining duration in
 * milliseconds, and a progress percentage. The constructor starts the remaining time equal to the
 * total, and getTimeLeft returns it as a zero-padded hours:minutes:seconds string instead of the
 * raw count.
 */
package zalriria.com.kitchentimer3.dto;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class TimerDto implements Serializable {

    private String tag = "";

    private long totalDuration;
    private long timeLeft;
    private int percentage;
    private int id;

    public TimerDto(String tag,  long totalDuration, int id) {
        this.tag = tag;
        this.totalDuration = totalDuration;
        this.timeLeft = totalDuration;
        this.id = id;
    }

    public void setTimeLeft(long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setPercentage(int p) {
        percentage = p;
    }

    public String getTag() {
        return tag;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public int getId() {
        return id ;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration ;
    }

    /**
     * Hours are not wrapped, while minutes and seconds subtract the whole larger units already
     * counted. For example, 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
     * seconds, so the result is "01:02:05".
     */
    public String getTimeLeft() {


        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeLeft),
                TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft)),
                TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));
    }

    public int getPercentage() {

        return percentage;
    }

    public void setTag(String newTag) {
        this.tag = newTag ;
    }
}
