package zalriria.com.kitchentimer3.views.kitchen_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.TimerDto;
import zalriria.com.kitchentimer3.timer_engine.Timer;

/**
 * Same methods and variables in use by other views
 *
 */
public class BaseTimerView extends View {

    /*
                VARIABLES
    */
    protected Timer.TimerState timerState = Timer.TimerState.NOT_CONFIGURED;
    protected int percentage = 0;
    /**
     * Starts with a placeholder DTO so setTagName can store a tag before any timer is configured.
     */
    protected TimerDto timerDto = new TimerDto("", 0L, 1);
    protected String timeLeft = "";
    protected Timer.Theme theme = Timer.Theme.CLASSIC;
    protected Paint tagPaint;
    protected Paint timeLeftPaint;
    protected Paint progressBarColor;
    protected Paint baseProgressBar;
    protected Bitmap baseBitmap;
    /**
     * Stays null here because the base constructors never call init(). A subclass must assign it
     * in init() before the first onDraw, which dereferences it.
     */
    protected Drawer drawer;

    /*
                    METHODS
    */

    /**
     * Constructor.. (more forget about it)
     *
     * @param context Context
     */
    public BaseTimerView(Context context) {
        super(context);
    }

    /**
     * Constructor.. (more forget about it)
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public BaseTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.. (more forget about it)
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public BaseTimerView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor.. (more forget about it)
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes  int
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseTimerView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Called when view has to be redraw/invalidate
     *
     * @param canvas android.graphics.Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background goes first so the text, bar and tag drawn after it paint over it.
        super.onDraw(canvas);


        //Draw background
        drawer.drawBackground(canvas, baseBitmap);

        //If timer is running or paused..
        if (timerState == Timer.TimerState.RUNNING || timerState == Timer.TimerState.PAUSED) {
            // RUNNING and PAUSED show the stored time string. FINISHED and NOT_CONFIGURED show
            // fixed string resources instead.
            drawer.drawTimeLeft(canvas, timeLeft, timeLeftPaint);
        } else if (timerState == Timer.TimerState.FINISHED) {
            drawer.drawTimeLeft(canvas, getContext().getString(R.string.finished), timeLeftPaint);
        } else if (timerState == Timer.TimerState.NOT_CONFIGURED) {
            drawer.drawTimeLeft(canvas, getContext().getString(R.string.start), timeLeftPaint);
        }

        //Draw progressbar
        if (timerState == Timer.TimerState.RUNNING || timerState == Timer.TimerState.PAUSED) {
            // The bar appears only in RUNNING and PAUSED, so the stored percentage has no visible
            // effect in other states.
            drawer.drawProgressBar(canvas, percentage, progressBarColor, baseProgressBar);
        }

        //If timer is configured...
        if (timerState != Timer.TimerState.NOT_CONFIGURED) {
            // The tag shows in every state except NOT_CONFIGURED.
            drawer.drawTag(canvas, timerDto.getTag(), tagPaint);
        }
    }

    /**
     * Updates the timer time left
     *
     * @param timeLeft Time to update
     * @param p        Percentage to draw progressbar
     */
    public void updateTimeLeft(String timeLeft, int p) {
        //Set new timeLeft
        this.timeLeft = timeLeft;

        //Set new percentage of progress bar
        this.percentage = p;

        //Draw view
        postInvalidate();
    }

    /**
     * Updates the timer state.. doesn't matters what state is
     *
     * @param newState New state to update the kitchen_views
     * @param timeLeft Time to update, or "not_updated" to keep the current one
     * @param p        Percentage to draw progressbar, or -99 to keep the current one
     */
    public void updateState(Timer.TimerState newState, String timeLeft, int p) {
        //Set new state
        this.timerState = newState;

        //Set new timeLeft
        if (timeLeft != "not_updated")
            this.timeLeft = timeLeft;

        //Set new percentage of progress bar
        if (p != -99) {
            // Only the -99 sentinel keeps the previous value. Any other number, negative ones
            // included, replaces it.
            this.percentage = p;
        }

        //Draw view
        postInvalidate();
    }

    /**
     * Sets the tag name for the timer
     *
     * @param tagName New tag name to set to the kitchen_views
     */
    public void setTagName(String tagName) {
        // Only the DTO changes here and nothing is invalidated, so the new tag appears on the next
        // redraw.
        this.timerDto.setTag(tagName);
    }

    /**
     * Sets the theme and reloads the resources for it
     *
     * @param theme New theme
     */
    public void setTheme(Timer.Theme theme) {
        this.theme = theme;
        // The field must be set before init(), which reads it to choose theme resources.
        init();
        postInvalidate();
    }



    /**
     * Initialize variables, this will be override on children classes
     */
    public void init() {

    }


}
