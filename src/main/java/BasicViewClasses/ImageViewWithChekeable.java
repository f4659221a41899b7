/*
 * Adds a checked flag to ImageView. setChecked stores the flag, rebuilds the drawable state and
 * redraws the view, so selectors that key on state_checked switch as soon as the flag changes.
 */
package BasicViewClasses;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * ImageView with a checked state, so MultipleHandlerView can check one view of a group.
 */
public abstract class ImageViewWithChekeable extends ImageView implements Checkable {

    /**
     * This is the one attribute merged into the drawable state while the view is checked, so it
     * needs exactly one extra slot.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked = false;

    public ImageViewWithChekeable(Context context) {
        super(context);
    }

    public ImageViewWithChekeable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithChekeable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageViewWithChekeable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // This makes the view call onCreateDrawableState again, so drawables that depend on state
        // pick up the new flag.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle also refreshes the drawables and redraws the view.
        setChecked(!isChecked());
    }

    /**
     * Adds state_checked while checked, so state lists on this view follow the checked state.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserving one slot beyond what the caller asked for leaves room to merge
        // CHECKED_STATE_SET. Without that slot the merge would have no free entry to write into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
