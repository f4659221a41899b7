/*
 * Turns an image view into a toggle by keeping its own checked flag and, on each setChecked call,
 * swapping in the image resource and background drawable stored for that state. Images are given
 * as drawable names and turned into resource ids with getIdentifier, while backgrounds are given
 * as Drawables. The setters only store values and invalidate, so a new image or background appears
 * only at the next setChecked call; call the setters first, then setChecked. Each constructor sets
 * FIT_CENTER scaling.
 */
package utils.eu.viewutilsmodule;

import BasicViewClasses.ImageViewWithChekeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CustomToggleButtonWithImageView extends ImageViewWithChekeable{

    /**
     * Sentinel meaning no image was set; setChecked leaves the current image alone while an id
     * equals it.
     */
    private int nullImage                           = -9999 ;
    private boolean checked                         = false ;
    int checkedImage                                = nullImage ;
    int unCheckedImage                              = nullImage ;
    Drawable checkedBackground                      = null ;
    Drawable uncheckedBackground                    = null ;
    private View.OnClickListener onClickListener    ;



    public CustomToggleButtonWithImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public CustomToggleButtonWithImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public CustomToggleButtonWithImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomToggleButtonWithImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setSingleImage(String name, Context ctx)
    {
        // getIdentifier returns 0 for a name it cannot find; 0 differs from the sentinel, so
        // setChecked would pass 0 on to setImageResource.
        int id = ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
        checkedImage = id ;
        unCheckedImage = id ;
        invalidate();
    }

    public void setToggleImage(String checked, String unChecked, Context ctx)
    {
        int id1             = ctx.getResources().getIdentifier(checked      , "drawable", ctx.getPackageName());
        int id2             = ctx.getResources().getIdentifier(unChecked    , "drawable", ctx.getPackageName());
        checkedImage        = id1 ;
        unCheckedImage      = id2 ;
        invalidate();
    }

    public void setSingleBackground(Drawable background)
    {
        checkedBackground           = background ;
        uncheckedBackground         = background ;
        invalidate();
    }

    /**
     * Takes the unchecked drawable first, the reverse of setToggleImage's checked-then-unchecked
     * order.
     */
    public void setToggleImageBackground(Drawable uncheckedBackground,Drawable checkedBackground)
    {
        this.uncheckedBackground    = uncheckedBackground ;
        this.checkedBackground      = checkedBackground ;
        invalidate();
    }

    @Override
    public boolean isChecked()
    {
        // Answers from this class's own flag, which only setChecked changes.
        return checked;
    }

    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked ;
        if( checked == true )
        {
            if( checkedImage != nullImage)
            {
                setImageResource(checkedImage);
            }

            // A null background leaves whatever background is already set, so switching state
            // never clears it.
            if( checkedBackground != null)
            {
                setBackgroundDrawable(checkedBackground);
            }

        }
        else
        {
            if( unCheckedImage != nullImage)
            {
                setImageResource(unCheckedImage);
            }

            if( uncheckedBackground != null)
            {
                setBackgroundDrawable(uncheckedBackground);
            }

        }
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        super.setScaleType(scaleType);
    }

}
