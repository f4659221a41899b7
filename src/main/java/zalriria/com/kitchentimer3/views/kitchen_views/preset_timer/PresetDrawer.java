/*
 * Static drawing helpers for a preset card, each placing its element at fixed fractions of the
 * canvas size. The background is stretched over the canvas, the tag sits near the top, the
 * duration near the bottom and the icon in a square in the middle. Text helpers change the size of
 * the paint passed in before drawing.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.preset_timer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PresetDrawer {

    public static void drawBackground(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }

    public static void drawTag(Canvas canvas, String tag, Paint paint) {
        // The tag and the time share a text height of 18% of the canvas. The tag's baseline is at
        // 19% and the time's at 88%, which leaves the middle band for the icon.
        float textHeight = canvas.getHeight() * 0.18f;
        float y = canvas.getHeight() *0.19f;
        float x = (int) (canvas.getWidth() / 2.0f);
        setTextSizeForHeight(paint, textHeight, tag);
        canvas.drawText(tag, x, y, paint);

    }

    public static void drawTime(Canvas canvas, String time, Paint paint) {
        float textHeight = canvas.getHeight() * 0.18f;
        float y = canvas.getHeight() *0.88f;
        float x = (int) (canvas.getWidth() / 2.0f);
        setTextSizeForHeight(paint, textHeight, time);
        canvas.drawText(time, x, y, paint);

    }
    public static void drawIcon(Canvas canvas, Bitmap icon) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float x = width * 0.23f;
        float y = height / 2f;
        // iconHeight is half the side of a square box spanning 23%..77% of the width, centred
        // vertically. At 790x1000 the box runs from x 181 to 608 and from y 287 to 713, with 213
        // as the half size. Truncation can make the width and the height differ by a pixel.
        float iconHeight = (int) (width * (0.77f - 0.23f) / 2f);
        float iconRight = width * 0.77f;
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                new Rect((int) x, (int) (y - iconHeight), (int) iconRight, (int) (y + iconHeight)), null);

    }

    /**
     * This mutates the paint passed in. Empty text gives zero bounds and no finite size; it draws
     * nothing.
     */
    public static void setTextSizeForHeight(Paint paint, float desiredHeight, String text) {
        // Measures at size 48 and scales by desiredHeight over the measured glyph height. For
        // example, a 40 px measurement with a 180 px target gives 48 * 180 / 40 = 216.
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredHeight / bounds.height();
        paint.setTextSize(desiredTextSize);
    }
}
