/*
 * Edit text that picks one of six Roboto font files from the assets folder by an integer weight
 * index. The index is read from the TypeFaceWeight styleable when the view is inflated with
 * attributes, or taken from a Weight ordinal in code. It is kept in type and mapped to a font file
 * by a switch. Built from a context alone, the view keeps its own typeface and type 0.
 */
package zalriria.com.kitchentimer3.views.ui_elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import zalriria.com.kitchentimer3.R;

/**
 * Edit text whose text weight is taken from the TypeFaceWeight attribute or set in code.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * Weight index 0..5 matching the switch cases below; it defaults to 0 when the attribute or
     * the attribute set is missing.
     */
    private int type;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeFace(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomTypeFace(context, attrs);
    }

    /**
     * Sets TypeFace for the component in the xml markup. Callable only from the constructor.
     */
    private void setCustomTypeFace(Context context, AttributeSet attrs) {
        // Zero default style attribute and resource: only the given attributes and the theme
        // supply the value.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TypeFaceWeight,
                0, 0);
        try {
            // Reads the first entry of the styleable. The array is recycled in finally even when
            // the font load throws.
            type = a.getInteger(0, 0);//Default is THIN type
            setTypeFace(type, context);
        } finally {
            a.recycle();
        }
    }

    public int getTypeFace() {
        return type;
    }

    /**
     * Sets the type face to the some view.
     */
    public void setCustomTypeFace(Weight weight, Context context) {
        // THIN..BOLD map to 0..4 by ordinal. The invalidate and layout request let the text be
        // redrawn and remeasured with the new glyph widths.
        this.type = weight.ordinal();
        setTypeFace(type, context);
        this.invalidate();
        this.requestLayout();
    }

    /**
     * Detects TypeFace by id.
     */
    private void setTypeFace(int type, Context context) {
        // Any index without a case, such as 6 or -1, leaves the current typeface. Index 5 has no
        // Weight constant and comes only from XML.
        switch (type) {
            case 0:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Thin.ttf"));
                break;
            case 1:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Light.ttf"));
                break;
            case 2:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Regular.ttf"));
                break;
            case 3:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Medium.ttf"));
                break;
            case 4:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Bold.ttf"));
                break;
            case 5:
                this.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        "fonts/Roboto-Black.ttf"));
                break;
        }
    }

    /**
     * Ordinal order is the switch's index order, so constants must not be reordered.
     */
    public enum Weight {
        THIN, LIGHT, REGULAR, MEDIUM, BOLD
    }
}
