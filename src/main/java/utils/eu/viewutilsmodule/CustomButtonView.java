/*
 * Button that loads its fonts from the app's "fonts/" assets and can take a rounded,
 * state-dependent background and state-dependent text colors. Each constructor applies the thin
 * Roboto face, and later calls can switch it by file name or by style. The round-rect setters
 * build a StateListDrawable of RoundRectangleDrawable pieces, and the two same-size flags feed
 * onMeasure to make the button square.
 */
package utils.eu.viewutilsmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import drawables_class.RoundRectangleDrawable;

public class CustomButtonView extends Button {

    /**
     * File names inside the assets "fonts/" folder, passed to setTypeface(String).
     */
    public static final String Roboto_Regular = "Roboto-Regular.ttf";
    public static final String Roboto_Thin = "Roboto-Thin.ttf";
    public static final String Roboto_Medium = "Roboto-Medium.ttf";


    /**
     * Corner radius for the round-rect setters that take no radius argument, handed as-is to
     * RoundRectangleDrawable.
     */
    private static final int DEFAULT_RADIUS = 10;

    /**
     * Once set, neither flag is ever cleared by this class; sameWidth takes precedence in
     * onMeasure if both are set.
     */
    private boolean sameWidth = false;

    private boolean sameHeight = false;

    public CustomButtonView(Context context) {
        super(context);
        setTypeface( Roboto_Thin);
    }

    public CustomButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface( Roboto_Thin);
    }

    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface( Roboto_Thin);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface( Roboto_Thin);
    }


    /**
     * Pressed and focused states share pressColor, and every other state uses unPressColor; any
     * earlier background is replaced.
     */
    public void setBackgroundColorRoundRect(int pressColor, int unPressColor) {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, DEFAULT_RADIUS));
    }

    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int radius) {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, radius));
    }

    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int strokeWidth, int strokeColor) {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, DEFAULT_RADIUS, strokeWidth, strokeColor));
    }

    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int radius, int strokeWidth, int strokeColor) {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, radius, strokeWidth, strokeColor));
    }

    /**
     * requestLayout makes onMeasure run again so the new flag takes effect, and invalidate redraws
     * with the new size.
     */
    public void setSameWidth() {
        this.sameWidth = true;
        requestLayout();
        invalidate();
    }

    public void setSameHeight() {
        this.sameHeight = true;
        requestLayout();
        invalidate();
    }

    /**
     * A StateListDrawable uses the first entry whose state set matches, so the empty set, which
     * matches every state, must be added last or it would hide the pressed and focused entries.
     */
    private StateListDrawable generateRoundRectDraw(int pressColor, int unpressColor, int radius) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new RoundRectangleDrawable(pressColor, radius));
        states.addState(new int[]{android.R.attr.state_focused}, new RoundRectangleDrawable(pressColor, radius));
        states.addState(new int[]{}, new RoundRectangleDrawable(unpressColor, radius));
        return states;
    }

    private StateListDrawable generateRoundRectDraw(int pressColor, int unpressColor, int radius, int strokeWidth, int strokeColor) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new RoundRectangleDrawable(pressColor, radius, strokeWidth, strokeColor));
        states.addState(new int[]{android.R.attr.state_focused}, new RoundRectangleDrawable(pressColor, radius, strokeWidth, strokeColor));
        states.addState(new int[]{}, new RoundRectangleDrawable(unpressColor, radius, strokeWidth, strokeColor));
        return states;
    }

    /**
     * ColorStateList also takes the first matching row, so a disabled button shows gray even while
     * pressed, and the last row covers every enabled, unpressed case.
     */
    public void setCustomTextColor(int pressColor, int unPressColor) {

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                Color.GRAY, // disabled
                pressColor, // pressed
                unPressColor// unpressed
        };

        ColorStateList myColors = new ColorStateList(states, colors);
        super.setTextColor(myColors);
    }

    /**
     * With a flag set, one spec is used for both axes and the side it measured is given to both:
     * an exact 120 px width spec with sameWidth gives a 120 by 120 button.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sameWidth) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        } else if (sameHeight) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The passed typeface is ignored: a style equal to Typeface.BOLD loads Roboto-Bold, and any
     * other style, including ITALIC or BOLD_ITALIC, loads Roboto-Thin. Both files are read from
     * assets on every call, with no caching.
     */
    @Override
    public void setTypeface(Typeface tf, int style)
    {
        Log.i("TypeFace","Typeface is called");
        Typeface normal_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + Roboto_Thin);
        Typeface bold_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        if(style==Typeface.BOLD) {
            super.setTypeface(bold_typeface);
        }else
            super.setTypeface(normal_typeface);
    }

    /**
     * typeface is a file name inside the assets "fonts/" folder, for example Roboto_Medium; the
     * file is read again on every call.
     */
    public void setTypeface(String typeface)
    {
        Log.i("TypeFace","Typeface is called");
        Typeface typeface_selected = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface);
        super.setTypeface(typeface_selected);
    }

}
