/*
 * Checks the view library's widgets on their own: the text helpers of CustomEditTextView, the
 * pressed, checked and disabled looks of CustomButtonView and CustomToggleButtonView, their square
 * sizing, and the circles of CustomCircularView. Small helpers build an edit view that holds given
 * text, turn a view's drawing into text, and measure a view at an exact size. Each test then
 * compares plain strings or values.
 */
package utils.eu.viewutilsmodule;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melvetro.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ViewLibraryTest extends AppTest {

    /**
     * Gives a new edit view holding the text, so no check sees state left by an earlier one.
     */
    private CustomEditTextView typed(String text) {
        CustomEditTextView view = new CustomEditTextView(app);
        view.setText(text);
        return view;
    }

    private String background(View view) {
        return drawn(view, 100, 40).toString();
    }

    /**
     * Measures with EXACTLY specs on both sides and returns "WxH". A view that keeps the spec
     * reports it back; a view made square reports its own choice instead.
     */
    private static String size(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void library_readmeExample() {
        Context context = app;
        // As in README.md, "The view library":
        CustomEditTextView minutes = new CustomEditTextView(context);
        minutes.setText("12");
        if (minutes.isNumeric() && minutes.isGraterThan(10)) {
            int value = minutes.getInt();
        }
        boolean mail = CustomEditTextView.isEmailValid("cook@example.com");

        assertTrue(minutes.isNumeric() && minutes.isGraterThan(10));
        assertEquals(12, minutes.getInt());
        assertTrue(mail);
    }

    @Test
    public void library_emailPattern() {
        // Each accepted address ends in a top-level part of at least two letters. One letter, no
        // dot after the "@", a space, or an empty local part is refused.
        for (String good : new String[]{"first.last-x@mail.co.uk", "A_B@EXAMPLE.ORG", "cook@example.museum"}) assertTrue(good, CustomEditTextView.isEmailValid(good));
        for (String bad : new String[]{"cook@example.c", "cook@example", "co ok@example.com", "@example.com"})
            assertFalse(bad, CustomEditTextView.isEmailValid(bad));
        // "cook@" fails, and verifyEmailAdress(false, true) sets the invalid_email string as the
        // view's error. Empty text fails as well.
        CustomEditTextView wrong = typed("cook@");
        assertFalse(wrong.verifyEmailAdress(false, true));
        assertEquals(app.getString(R.string.invalid_email), wrong.getError().toString());
        assertFalse(typed("").verifyEmailAdress(false, true));
    }

    @Test
    public void library_numbersFromText() {
        // Dots are dropped before the digit check and spaces around are trimmed; signs are no digits.
        for (String numeric : new String[]{"12", "2.5", "1.2.3", " 7 "}) assertTrue(numeric, typed(numeric).isNumeric());
        // A leading minus, an exponent or a comma makes text non-numeric, and empty text fails
        // too.
        for (String other : new String[]{"", "-3", "1e5", "1,5", "abc"}) assertFalse(other, typed(other).isNumeric());
        // A decimal is no int; text that is no number reads as 0.
        assertEquals(0, typed("2.5").getInt());
        assertEquals(2.5f, typed("2.5").getFloat(), 0f);
        assertTrue(typed("abc").isGraterThan(-1));
    }

    @Test
    public void library_isEqualToNeverMatchesEmptyText() {
        // Empty text never counts as equal, not even to "". Otherwise the match is exact and
        // case-sensitive.
        assertFalse(typed("").isEqualTo(""));
        assertTrue(typed("abc").isEqualTo("abc"));
        assertFalse(typed("abc").isEqualTo("ABC"));
    }

    @Test
    public void library_buttonRoundRectBackgroundsTextColoursAndSquareSize() {
        CustomButtonView button = new CustomButtonView(app);
        // With two colours, the first shows while pressed and the second otherwise, on a round
        // rect with corner 10. The five-argument form sets corner 4 and adds a blue stroked layer
        // 3 wide above the fill.
        button.setBackgroundColorRoundRect(Color.RED, Color.GREEN);
        assertEquals("[roundRect 10 #ff00ff00]", background(button));
        button.setPressed(true);
        assertEquals("[roundRect 10 #ffff0000]", background(button));
        button.setPressed(false);
        button.setBackgroundColorRoundRect(Color.RED, Color.GREEN, 4, 3, Color.BLUE);
        assertEquals("[roundRect 4 #ff00ff00, roundRect 4 #ff0000ff stroke 3]", background(button));

        // Text colours follow the same order: BLUE while pressed, BLACK at rest, and GRAY once
        // disabled, even while still pressed.
        button.setCustomTextColor(Color.BLUE, Color.BLACK);
        assertEquals(Color.BLACK, button.getCurrentTextColor());
        button.setPressed(true);
        assertEquals(Color.BLUE, button.getCurrentTextColor());
        button.setEnabled(false);
        assertEquals(Color.GRAY, button.getCurrentTextColor());

        assertEquals("120x40", size(button, 120, 40));
        // After setSameHeight the width follows the height, so 130x50 measures 50x50. After
        // setSameWidth the height follows the width, so 140x60 becomes 140x140.
        button.setSameHeight();
        assertEquals("50x50", size(button, 130, 50));
        button.setSameWidth();
        assertEquals("140x140", size(button, 140, 60));
    }

    @Test
    public void library_toggleRoundRectBackgroundsTextColoursAndSquareSize() {
        CustomToggleButtonView toggle = new CustomToggleButtonView(app);
        toggle.setLayoutParams(new ViewGroup.LayoutParams(100, 40)); // its text changes with the checked state
        // Unchecked shows the "press" colour, checked the other one; a press wins over checked.
        toggle.setBackgroundColorRoundRect(Color.RED, Color.GREEN);
        assertEquals("[roundRect 10 #ffff0000]", background(toggle));
        toggle.setChecked(true);
        assertEquals("[roundRect 10 #ff00ff00]", background(toggle));
        toggle.setPressed(true);
        assertEquals("[roundRect 10 #ffff0000]", background(toggle));
        toggle.setPressed(false);
        toggle.setBackgroundColorRoundRect(Color.RED, Color.GREEN, 4, 3, Color.BLUE);
        assertEquals("[roundRect 4 #ff00ff00, roundRect 4 #ff0000ff stroke 3]", background(toggle));

        // Checked shows the first text colour and unchecked the second. Disabled turns it GRAY.
        toggle.setCustomTextColor(Color.BLUE, Color.BLACK);
        assertEquals(Color.BLUE, toggle.getCurrentTextColor());
        toggle.setChecked(false);
        assertEquals(Color.BLACK, toggle.getCurrentTextColor());
        toggle.setEnabled(false);
        assertEquals(Color.GRAY, toggle.getCurrentTextColor());

        toggle.setSameHeight();
        assertEquals("50x50", size(toggle, 130, 50));
        toggle.setSameWidth();
        assertEquals("140x140", size(toggle, 140, 60));
    }

    @Test
    public void library_circularViewDrawsAFilledOutlinedCircleAndARingWhenChecked() {
        CustomCircularView circle = new CustomCircularView(app);
        // At 300x200 the shorter side gives radius 100. The stroke-1 outline sits at 100 in a
        // fixed colour, and the fill at 99 in the set colour.
        circle.setColor(Color.GREEN);
        assertEquals("[circle 99 #ff00ff00, circle 100 #ff0d47a1 stroke 1]", drawn(circle, 300, 200).toString());
        circle.setStrokeWidth(4);
        circle.setCheckedStrokeWidth(6);
        circle.setChecked(true);
        // At 200x300 the radius is again 100. With stroke 4 the outline moves to 98 and the fill
        // to 96, and checking adds a red ring 6 wide at 97.
        assertEquals("[circle 96 #ff00ff00, circle 98 #ff0d47a1 stroke 4, circle 97 #ffff0000 stroke 6]",
                drawn(circle, 200, 300).toString());
    }
}
