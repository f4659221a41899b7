/*
 * Oven-styled timer view that fills the drawer, bitmap and paint fields inherited from
 * BaseTimerView with oven-specific objects from ResourceFactory. Each constructor runs init only
 * after its super constructor returns. updateState refreshes the objects that depend on the timer
 * state before it hands the state to the base class. The measured height is tied to the measured
 * width.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.oven;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import zalriria.com.kitchentimer3.timer_engine.Timer;
import zalriria.com.kitchentimer3.views.kitchen_views.BaseTimerView;
import zalriria.com.kitchentimer3.views.kitchen_views.ResourceFactory;

public class OvenTimerView extends BaseTimerView {

    public OvenTimerView(Context context) {
        super(context);
        init();
    }

    public OvenTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OvenTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OvenTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void init() {
        // Uses the inherited timerState and theme as they stand right after the super constructor,
        // so the first bitmap and progress paint match that initial state.
        drawer = new DrawerOven();
        baseBitmap = ResourceFactory.getOvenBitmap(getContext(), timerState, theme);
        tagPaint = ResourceFactory.getTagPaintOven(getContext(), theme);
        progressBarColor = ResourceFactory.getProgressBarPaint(getContext(), timerState, theme);
        baseProgressBar = ResourceFactory.getBaseProgressBarPaint(getContext());
        timeLeftPaint = ResourceFactory.getTimeLeftPaintOven(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size that super computes is replaced by the call below. The width is the spec size
        // whatever the spec mode, so a width of 1000 gives a height of 624.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keep the oven image aspect ratio
        setMeasuredDimension(width, (int) (width * 0.6246246f));

    }

    @Override
    public void updateState(Timer.TimerState timerState, String timeLeft, int progress) {
        // The bitmap and progress paint are looked up from the timerState argument, not the field,
        // so they match the new state before super.updateState receives it. The base bar and
        // time-left paints created in init are kept as they are.
        baseBitmap = ResourceFactory.getOvenBitmap(getContext(), timerState, theme);
        progressBarColor = ResourceFactory.getProgressBarPaint(getContext(), timerState, theme);
        tagPaint = ResourceFactory.getTagPaintOven(getContext(), theme);
        super.updateState(timerState, timeLeft, progress);
    }

    @Override
    public void updateTimeLeft(String timeLeft, int progress) {
        // Only delegates; the oven view needs no extra work when the time changes but the state
        // does not.
        super.updateTimeLeft(timeLeft, progress);
    }
}
