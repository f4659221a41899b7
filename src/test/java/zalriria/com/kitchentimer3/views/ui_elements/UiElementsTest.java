/*
 * Checks the custom widgets. It covers timer picker set-up on plain and custom pickers: range,
 * text colour, font and divider tint. It also checks fonts chosen by a weight attribute or setter
 * on buttons and edit texts, and the custom picker's measured size.
 */
package zalriria.com.kitchentimer3.views.ui_elements;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvetro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import zalriria.com.kitchentimer3.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UiElementsTest extends AppTest {

    /**
     * Reads the family name that the Robolectric shadow records for the view's typeface, which the
     * assertions match against the font asset path.
     */
    private static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void numberPickerFormatterStylesTheTimerPickers() throws Exception {
        NumberPicker picker = new NumberPicker(app);
        // configureTimer sets the range from 0 up to the given maximum, so 23 allows 24 values.
        NumberPickerFormatter.configureTimer(picker, 23, app);
        assertEquals(0, picker.getMinValue());
        assertEquals(23, picker.getMaxValue());
        int text = app.getResources().getColor(R.color.timer_text_color);
        // The assertion relies on the picker's first child being its text input.
        EditText input = (EditText) picker.getChildAt(0);
        assertEquals(text, input.getCurrentTextColor());
        assertEquals("fonts/Roboto-Regular.ttf", font(input));
        // The wheel draws the other values with the same colour.
        assertEquals("23 #" + Integer.toHexString(text), drawn(picker, 100, 300).get(0));
        // The divider drawable is a private NumberPicker field, so it is read by reflection and
        // must carry the divider colour as an SRC_ATOP filter.
        Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        divider.setAccessible(true);
        assertEquals(new PorterDuffColorFilter(app.getResources().getColor(R.color.timer_divider_color), PorterDuff.Mode.SRC_ATOP),
                ((Drawable) divider.get(picker)).getColorFilter());

        CustomNumberPicker custom = new CustomNumberPicker(app);
        NumberPickerFormatter.configureTimer(custom, 59, app);
        assertEquals(text, ((EditText) custom.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void buttonAndEditTextWeightComesFromTypeFaceWeight() {
        View screen = LayoutInflater.from(app).inflate(R.layout.activity_add_time_delete_timer, null);
        // Each widget in the inflated layout gets its font from its weight: the delete button is
        // medium, timer1 is regular.
        assertEquals("fonts/Roboto-Medium.ttf", font(screen.findViewById(R.id.deleteButton)));
        assertEquals("fonts/Roboto-Regular.ttf", font(screen.findViewById(R.id.timer1)));

        // A "black" weight attribute picks Roboto-Black at construction, and setCustomTypeFace
        // then replaces it.
        CustomEditText black = new CustomEditText(app, Robolectric.buildAttributeSet().addAttribute(R.attr.weight, "black").build());
        assertEquals("fonts/Roboto-Black.ttf", font(black));
        black.setCustomTypeFace(CustomEditText.Weight.BOLD, app);
        assertEquals("fonts/Roboto-Bold.ttf", font(black));
        // timer1 is a CustomButtonView, so its own setter can swap the font to light.
        CustomButtonView button = screen.findViewById(R.id.timer1);
        button.setCustomTypeFace(CustomButtonView.Weight.LIGHT, app);
        assertEquals("fonts/Roboto-Light.ttf", font(button));
    }

    @Test
    public void customNumberPickerIsThreeTenthsOfItsHeightWide() {
        CustomNumberPicker picker = new CustomNumberPicker(app);
        // The exact 500 width is not kept: width is 0.3 of the height, 0.3 × 400 = 120. The
        // AT_MOST height of 400 is taken in full.
        picker.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(120, picker.getMeasuredWidth());
        assertEquals(400, picker.getMeasuredHeight());
    }
}
