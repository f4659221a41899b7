package zalriria.com.kitchentimer3.dto;

/**
 * A saved preset: icon, label and duration in milliseconds. The plain fields are what Gson writes,
 * so the stored JSON also serves to find the row again.
 */
public class PresetDto {

    private int iconId;
    private String tag;
    private long duration;

    public PresetDto(int iconId, String tag, long duration) {
        this.iconId = iconId;
        this.tag = tag;
        this.duration = duration;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * HH:MM:SS, formatted by TimerDto as a timer's time left; hours are not capped at 24.
     */
    public String getDurationString() {
        return new TimerDto(tag, duration, 0).getTimeLeft();
    }
}
