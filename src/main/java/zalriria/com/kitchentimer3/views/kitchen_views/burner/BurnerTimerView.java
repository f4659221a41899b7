package zalriria.com.kitchentimer3.views.kitchen_views.burner;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import zalriria.com.kitchentimer3.timer_engine.Timer;
import zalriria.com.kitchentimer3.views.kitchen_views.BaseTimerView;
import zalriria.com.kitchentimer3.views.kitchen_views.ResourceFactory;

/**
 * Timer view drawn as a burner
 */
public class BurnerTimerView extends BaseTimerView {

    /*
                METHODS
    */

    /**
     * Constructor.. (more forget about it)
     *
     * @param context Context
     */
    public BurnerTimerView(Context context) {
        super(context);
        // The base constructors leave the drawer and paints unset. init() runs after super(), so
        // the base field defaults (NOT_CONFIGURED, CLASSIC) are already in place when resources
        // are chosen.
        init();
    }

    /**
     * Constructor.. (more forget about it)
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public BurnerTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor.. (more forget about it)
     *
     * @param context      Context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public BurnerTimerView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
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
    public BurnerTimerView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Also runs from setTheme, so every theme change replaces the drawer and reloads the bitmap
     * and all paints.
     */
    @Override
    public void init() {
        //Initialize drawer
        drawer = new DrawerBurner();

        //Initialize basic variables
        baseBitmap = ResourceFactory.getBurnerBitmap(getContext(), timerState, theme);
        tagPaint = ResourceFactory.getTagPaintBurner(getContext(), theme);
        progressBarColor = ResourceFactory.getProgressBarPaint(getContext(), timerState, theme);
        baseProgressBar = ResourceFactory.getBaseProgressBarPaint(getContext());
        timeLeftPaint = ResourceFactory.getTimeLeftPaintBurner(getContext());
    }

    //Called when view calculates how big it must be taking into account its father
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurement from the super call is replaced below. Only the size part of the height
        // spec is used, and the width spec is ignored. For a height of 500 the width is 301 (500 ×
        // 0.602649 = 301.32, truncated).
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //Get the height set to view is suggested
        int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        //Set width according Burner dimensions ratio
        int w = (int) (desiredHeight * 0.602649F);

        //Set measured dimensions
        setMeasuredDimension(w, desiredHeight);
    }

    /**
     * Resources are loaded from newState because timerState still holds the old state until
     * super.updateState runs.
     */
    @Override
    public void updateState(Timer.TimerState newState, String timeLeft, int percentage) {
        //Reload resources
        this.baseBitmap = ResourceFactory.getBurnerBitmap(getContext(), newState, theme);
        progressBarColor = ResourceFactory.getProgressBarPaint(getContext(), newState, theme);
        tagPaint = ResourceFactory.getTagPaintBurner(getContext(), theme);

        //Update motherclass
        super.updateState(newState, timeLeft, percentage);
    }

    /**
     * Time-left updates reload no resources; only state changes swap the bitmap and bar colour.
     */
    @Override
    public void updateTimeLeft(String timeLeft, int percentage) {
        //Call to superclass
        super.updateTimeLeft(timeLeft, percentage);
    }
}
