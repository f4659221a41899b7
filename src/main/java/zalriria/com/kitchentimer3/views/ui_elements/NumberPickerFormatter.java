/*
 * Styles a stock NumberPicker: its child EditText is styled through public setters, while its
 * private selector wheel paint and divider drawable are reached by reflection. configureTimer
 * combines both with the app's timer colours and a Roboto font, then sets the 0..maxValue range.
 * Reflection failures are printed and leave that part of the picker with its default look.
 */
package zalriria.com.kitchentimer3.views.ui_elements;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import zalriria.com.kitchentimer3.R;

public class NumberPickerFormatter {
    /**
     * Format the number.
     *
     * @param picker           Target picker
     * @param textColor        Color of the text
     * @param unit             Type of unit
     * @param textSize         Size of the text
     * @param defaultTypeface  Typeface of the text
     * @param context          Context for display metrics
     */
    public static void formatNumberPickerText(NumberPicker picker,
                                              int textColor,
                                              int unit,
                                              float textSize,
                                              Typeface defaultTypeface,
                                              Context context) {
        // Scans the children for an EditText. After the first one is styled the method returns; if
        // reflection fails, the loop carries on to any later EditText child.
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = NumberPicker.class
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    //Picker EditText text formatting
                    ((EditText) child).setTextSize(unit, textSize);
                    ((EditText) child).setTypeface(defaultTypeface);
                    ((EditText) child).setTextColor(textColor);

                    //Picker selector wheel paint formatting
                    ((Paint) selectorWheelPaintField.get(picker)).setTextSize(
                            TypedValue.applyDimension(unit,
                                    textSize,
                                    context.getResources().getDisplayMetrics()));
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(textColor);
                    ((Paint) selectorWheelPaintField.get(picker)).setTypeface(defaultTypeface);

                    // Redraws the picker so the wheel paints its numbers with the changed paint.
                    picker.invalidate();
                    return;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Number picker divider color setter.
     *
     * @param picker           target number picker
     * @param color     desired color
     */
    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            // Any exception, including a null divider or a missing field, is caught and printed,
            // leaving the divider as it was.
            Field selectionDividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
            selectionDividerField.setAccessible(true);
            Drawable divider = (Drawable) selectionDividerField.get(picker);
            // SRC_ATOP paints color over the drawable's opaque pixels only, so the divider keeps
            // its shape and takes the new colour.
            divider.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            divider.invalidateSelf();
            // postInvalidate lets this run off the UI thread.
            picker.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void configureTimer(final NumberPicker picker, int maxValue, final Context context) {
        // The text size is fixed at 14 sp, and a new typeface is loaded from assets on each call.
        Typeface typefaceCustom = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        final int colorText = context.getResources().getColor(R.color.timer_text_color);
        final int colorDivider = context.getResources().getColor(R.color.timer_divider_color);
        NumberPickerFormatter.formatNumberPickerText(
                picker,
                colorText,
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                typefaceCustom,
                context);
        NumberPickerFormatter.setDividerColor(picker, colorDivider);
        // Setting the minimum before the maximum gives the picker values 0..maxValue.
        picker.setMinValue(0);
        picker.setMaxValue(maxValue);
    }

}
