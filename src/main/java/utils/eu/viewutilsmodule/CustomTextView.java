package utils.eu.viewutilsmodule;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * TextView that loads Roboto-Thin from the app's fonts/ assets on construction, like the other
 * views of this module. setTypeface(Typeface) from code still sets any face.
 */
public class CustomTextView extends TextView {

    public static final String Roboto_Thin = "Roboto-Thin.ttf";

    public CustomTextView(Context context) {
        super(context);
        setTypeface(Roboto_Thin);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Roboto_Thin);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Roboto_Thin);
    }

    /**
     * Same rule as the button: tf is ignored and only BOLD selects Roboto-Bold; every other style
     * gets Roboto-Thin.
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
     * The name is appended to fonts/ and must include the file extension.
     */
    public void setTypeface(String typeface)
    {
        Log.i("TypeFace","Typeface is called");
        Typeface typeface_selected = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + typeface);
        super.setTypeface(typeface_selected);
    }
}
