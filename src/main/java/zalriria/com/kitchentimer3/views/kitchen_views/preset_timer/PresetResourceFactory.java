/*
 * Builds the background, icon and text paints for a preset card from app resources and assets.
 * Each call decodes a new bitmap or creates a new paint and typeface; nothing is cached between
 * calls.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.preset_timer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;

import zalriria.com.kitchentimer3.R;

public class PresetResourceFactory {

    public static Bitmap getBackground(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_custom_image_bck);
    }

    public static Bitmap getIcon(Context context, int iconId) {
        // Resolves a drawable by name at runtime: iconId 3 looks up "icon_3" in this app's
        // package, so icon resources must follow that naming pattern.
        int imageId = context.getResources().getIdentifier("icon_" + iconId, "drawable",
                context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), imageId);

    }

    public static Paint getTimePaint(Context context) {
        // Centre alignment makes the x passed to drawText the midpoint of the text, which the
        // drawer's midpoint x relies on. The font is loaded from the assets folder on each call.
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        paint.setColor(context.getResources().getColor(R.color.action_bar_classic));
        return paint;
    }
    /**
     * Same settings as the time paint except for the colour.
     */
    public static Paint getTagPaint(Context context) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        paint.setColor(context.getResources().getColor(R.color.tag_text_color));
        return paint;
    }
}
