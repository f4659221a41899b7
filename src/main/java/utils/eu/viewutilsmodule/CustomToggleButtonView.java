/*
 * Extends the platform toggle button with a font loaded from the app's assets, rounded-rectangle
 * backgrounds that change with the checked and pressed states, a checked/unchecked text color list
 * and an option to measure as a square. Every constructor loads the thin Roboto asset through the
 * String overload of setTypeface, so that file must exist under fonts/ in assets before the view
 * is built. Each public background setter builds a StateListDrawable through one of the two
 * private generators and hands it to the base class. The square flags take effect only at the next
 * measure pass, which their setters request.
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
import android.widget.ToggleButton;

import drawables_class.RoundRectangleDrawable;

public class CustomToggleButtonView extends ToggleButton
{

    /**
     * Asset file names, resolved under the fonts/ folder of the app's assets by
     * setTypeface(String).
     */
    public static final String Roboto_Medium        = "Roboto-Medium.ttf"       ;
    public static final String Roboto_Regular       = "Roboto-Regular.ttf"      ;
    public static final String Roboto_Thin          = "Roboto-Thin.ttf"         ;
    /**
     * Set by setSameWidth and setSameHeight and read only in onMeasure; no method here sets them
     * back to false.
     */
    private boolean sameWidth                                                   = false                     ;
    private boolean sameHeight                                                  = false                     ;
    /**
     * Corner radius passed to RoundRectangleDrawable when a caller gives none.
     */
    private static final int DEFAULT_RADIUS                                     = 10                        ;

    public CustomToggleButtonView(Context context)
    {
        super(context);
        setTypeface(Roboto_Thin);
    }

    public CustomToggleButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(Roboto_Thin);
    }

    public CustomToggleButtonView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setTypeface(Roboto_Thin);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomToggleButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(Roboto_Thin);
    }

    /*Basic Backgrounds For RoundRect*/

    public void setBackgroundColorRoundRect(int pressColor, int unPressColor)
    {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, DEFAULT_RADIUS));
    }


    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int radius)
    {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, radius));
    }

    /**
     * In this four-int overload the last two arguments are the stroke width and color, not a
     * radius, which stays at DEFAULT_RADIUS.
     */
    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int strokeWidth, int strokeColor)
    {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, DEFAULT_RADIUS, strokeWidth, strokeColor));
    }

    public void setBackgroundColorRoundRect(int pressColor, int unPressColor, int radius, int strokeWidth, int strokeColor)
    {
        super.setBackgroundDrawable(generateRoundRectDraw(pressColor, unPressColor, radius, strokeWidth, strokeColor));
    }
    /*End*/

    /*View Modifiers*/

    public void setSameWidth()
    {
        sameWidth = true;
        // requestLayout is what makes onMeasure run again with the new flag; invalidate alone
        // would only redraw at the old size.
        requestLayout();
        invalidate();
    }

    public void setSameHeight()
    {
        sameHeight = true;
        requestLayout();
        invalidate();
    }

    /*End*/


    /*Support methods for drawables*/

    private StateListDrawable generateRoundRectDraw(int pressColor, int unpressColor, int radius)
    {
        // A StateListDrawable uses the first entry whose states all match, so the order sets the
        // colors: an unchecked button matches the second entry and shows pressColor, while a
        // checked one shows unpressColor unless it is pressed. For example, a checked, pressed
        // button stops at the first entry and gets pressColor.
        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{android.R.attr.state_pressed}, new RoundRectangleDrawable(pressColor, radius));
        states.addState(new int[]{-android.R.attr.state_checked}, new RoundRectangleDrawable(pressColor, radius));

        states.addState(new int[]{android.R.attr.state_checked}, new RoundRectangleDrawable(unpressColor, radius));
        states.addState(new int[]{android.R.attr.state_focused}, new RoundRectangleDrawable(pressColor, radius));

        states.addState(new int[]{}, new RoundRectangleDrawable(unpressColor, radius));

        return states;
    }

    private StateListDrawable generateRoundRectDraw(int pressColor, int unpressColor, int radius, int strokeWidth, int strokeColor)
    {
        StateListDrawable states = new StateListDrawable();

        // Unlike the three-argument version, focused comes before the checked entries here, so a
        // focused checked button gets pressColor in this variant and unpressColor in the other.
        states.addState(new int[]{android.R.attr.state_pressed}, new RoundRectangleDrawable(pressColor, radius, strokeWidth, strokeColor));
        states.addState(new int[]{android.R.attr.state_focused}, new RoundRectangleDrawable(pressColor, radius, strokeWidth, strokeColor));

        states.addState(new int[]{-android.R.attr.state_checked}, new RoundRectangleDrawable(pressColor, radius, strokeWidth, strokeColor));
        states.addState(new int[]{android.R.attr.state_checked}, new RoundRectangleDrawable(unpressColor, radius, strokeWidth, strokeColor));

        states.addState(new int[]{}, new RoundRectangleDrawable(unpressColor, radius, strokeWidth, strokeColor));

        return states;
    }

    /*End*/

    /*Color Changes*/

    public void setCustomTextColor(int checkedColor, int unCheckedColor)
    {
        // ColorStateList also takes the first matching row, so the disabled row must stay first: a
        // disabled checked button is drawn in Color.GRAY, not checkedColor. Rows and colors are
        // paired by index.
        int[][] states = new int[][]{

                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };

        int[] colors = new int[]{
                Color.GRAY,
                checkedColor,
                unCheckedColor
        };

        ColorStateList myColors = new ColorStateList(states, colors);
        super.setTextColor(myColors);
    }

    /*End*/


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Passing the width spec in both directions gives a square sized by the width. sameWidth
        // wins when both flags are set. Under an AT_MOST spec the text sets each side, so the
        // measured width is then given to both.
        if (sameWidth)
        {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
        else if (sameHeight)
        {
            // Mirror of the width branch: the height spec drives both sides, and the measured
            // height becomes the width too.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * The passed Typeface is ignored and only style picks between the two assets. The test is an
     * exact match, so BOLD_ITALIC (3) is not equal to BOLD (1) and gets the thin font. Both assets
     * are loaded on every call even though only one is used.
     */
    @Override
    public void setTypeface(Typeface tf, int style)
    {
        Log.i("TypeFace", "Typeface is called");
        Typeface normalTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + Roboto_Thin);
        Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "Roboto-Bold.ttf");

        if (style == Typeface.BOLD)
        {
            super.setTypeface(boldTypeface);
        }
        else
        {
            super.setTypeface(normalTypeface);

        }

    }

    /**
     * Builds a new Typeface from fonts/ plus the given name on each call; Typeface.createFromAsset
     * throws if that file is not in the assets.
     */
    public void setTypeface(String typeface)
    {
        Log.i("TypeFace", "Typeface is called");
        Typeface typefaceSelected = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface);
        super.setTypeface(typefaceSelected);

    }

}
