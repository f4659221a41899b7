/*
 * EditText with asset-loaded Roboto fonts, rounded backgrounds and helpers that read and check its
 * current text. Numeric helpers share one path: isNumeric screens the text, getFloat or getInt
 * parses it, and any failure comes out as 0, which isGraterThan then compares. Email checks go
 * through the static isEmailValid pattern, with an optional toast and inline error.
 */
package utils.eu.viewutilsmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import drawables_class.RoundRectangleDrawable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditTextView extends EditText {

    public static final String Roboto_Regular = "Roboto-Regular.ttf";
    public static final String Roboto_Thin = "Roboto-Thin.ttf";
    public static final String Roboto_Medium = "Roboto-Medium.ttf";


    private static final int DEFAULT_RADIUS = 10;
    private int backgroundColor = Color.WHITE;

    public CustomEditTextView(Context context) {
        super(context);
        setTypeface( Roboto_Thin);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface( Roboto_Thin);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface( Roboto_Thin);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface( Roboto_Thin);
    }

    /**
     * Sets a single RoundRectangleDrawable, so unlike the button's round-rect setters the
     * background does not change with pressed or focused state.
     */
    public void setBackgroundColorRoundRect(int color) {
        super.setBackgroundDrawable(new RoundRectangleDrawable(color, DEFAULT_RADIUS));
    }

    public void setBackgroundColorRoundRect(int color, int radius) {
        super.setBackgroundDrawable(new RoundRectangleDrawable(color, radius));
    }

    public void setBackgroundColorRoundRect(int color, int strokeWidth, int strokeColor) {
        super.setBackgroundDrawable(new RoundRectangleDrawable(color, DEFAULT_RADIUS, strokeWidth, strokeColor));
    }

    public void setBackgroundColorRoundRect(int color, int radius, int strokeWidth, int strokeColor) {
        super.setBackgroundDrawable(new RoundRectangleDrawable(color, radius, strokeWidth, strokeColor));
    }


    /**
     * Replaces the whole input type rather than adding a flag, so any earlier class or variation
     * is lost.
     */
    public void setPasswordMode() {
        super.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Empty text returns false with no toast or error; only non-empty text that fails the pattern
     * shows the invalid_email message, as a toast, as the field's error, or both.
     */
    public boolean verifyEmailAdress(boolean enableToast, boolean enableError) {
        if (!TextUtils.isEmpty(this.getText().toString())) {
            boolean response = isEmailValid(this.getText().toString());
            if (response) {
                return true;
            } else {

                if (enableToast) {
                    Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.invalid_email), Toast.LENGTH_SHORT);
                    toast.show();
                }

                if (enableError) {
                    this.setError(getContext().getString(R.string.invalid_email));
                }
                return false;
            }
        }
        return false;

    }

    /**
     * Returns 0 for empty text, for text isNumeric rejects such as "-5", and for text it accepts
     * that still fails parsing, such as "1.2.3".
     */
    public float getFloat() {
        float output = 0;
        if (!TextUtils.isEmpty(this.getText().toString())) {
            if (isNumeric()) {
                try {
                    output = Float.parseFloat(this.getText().toString());
                } catch (NumberFormatException e) {
                    output = 0;
                }
            }
        }
        return output;
    }

    /**
     * Accepts only what Integer.parseInt can read, so "3.5" passes isNumeric yet returns 0, as
     * does a digit string past Integer.MAX_VALUE such as "3000000000".
     */
    public int getInt() {
        int output = 0;
        if (!TextUtils.isEmpty(this.getText().toString())) {
            if (isNumeric()) {
                try {
                    output = Integer.parseInt(this.getText().toString());
                } catch (NumberFormatException e) {
                    output = 0;
                }
            }
        }
        return output;
    }

    /**
     * Empty text is never equal, even when value is also empty.
     */
    public boolean isEqualTo(String value) {
        if (!TextUtils.isEmpty(this.getText().toString())) {
            if (this.getText().toString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Non-numeric text reads as 0 through getFloat, so "abc" counts as greater than -1 but not
     * greater than 0.
     */
    public boolean isGraterThan(float value) {
        if (!TextUtils.isEmpty(this.getText().toString())) {
            if (this.getFloat() > value) {
                return true;
            }
        }
        return false;
    }

    /**
     * After the dot removal and a trim, the text must be digits only, so signs, commas and
     * exponents fail. The star in the pattern also matches an empty string, so text made only of
     * dots passes.
     */
    public boolean isNumeric() {
        String regexStr = "^[0-9]*$";
        if (!TextUtils.isEmpty(this.getText().toString())) {
            String text = this.getText().toString();
            // Dots are stripped so decimal values also count as numeric
            if (text.contains(".")) {
                text = text.replace(".", "");
            }
            return text.trim().matches(regexStr);
        }
        return false;
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Ignores the passed typeface: only style Typeface.BOLD loads Roboto-Bold and any other style
     * loads Roboto-Thin, both read from assets on every call.
     */
    @Override
    public void setTypeface(Typeface tf, int style)
    {
        Typeface normal_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + Roboto_Thin);
        Typeface bold_typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        if(style==Typeface.BOLD) {
            super.setTypeface(bold_typeface);
        }else
            super.setTypeface(normal_typeface);
    }

    /**
     * typeface is a file name in the assets "fonts/" folder, such as one of the constants above.
     */
    public void setTypeface(String typeface)
    {
        Log.i("TypeFace","Typeface is called");
        Typeface typeface_selected = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface);
        super.setTypeface(typeface_selected);
    }
}
