/*
 * Draws the oven timer face on a canvas, placing each element at fixed fractions of the canvas
 * width and height so the layout scales with the view. The background bitmap is stretched over the
 * whole canvas. The tag and the remaining time are drawn at the horizontal midpoint, with their
 * text size first fitted to a target height on the paint passed in. The progress bar is a base
 * rectangle with a filled rectangle over it, and getRectDimensions positions both from the same
 * left edge.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.oven;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import zalriria.com.kitchentimer3.views.kitchen_views.Drawer;

//this is "manager" class that knows all the measurements(every X/Y for making custom Views).
public class DrawerOven implements Drawer {

    public DrawerOven() {
    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap bitmap) {
        // The source rect covers the whole bitmap and the destination covers the whole canvas, so
        // the image is scaled to fill the view even if the aspect ratios differ.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);

    }

    @Override
    public void drawTag(Canvas canvas, String tag, Paint paint) {
        // The text is 9% of the canvas height tall, and y is the baseline at 43.7% down. x is
        // truncated to a whole pixel before it is stored as a float.
        float textHeight = canvas.getHeight() * 0.09f;
        float y = canvas.getHeight() * 0.437f;
        float x = (int) (canvas.getWidth() / 2.0f);
        setTextSizeForHeight(paint, textHeight, tag);
        canvas.drawText(tag, x, y, paint);

    }

    @Override
    public void drawTimeLeft(Canvas canvas, String timeLeft, Paint paint) {
        // On a canvas 600 px high the text is fitted to 90 px and its baseline sits at about y =
        // 349.
        float textHeight = canvas.getHeight() * 0.15f;
        float y = canvas.getHeight() * 0.5817f;
        float x = (int) (canvas.getWidth() / 2.0f);
        setTextSizeForHeight(paint, textHeight, timeLeft);
        canvas.drawText(timeLeft, x, y, paint);
    }

    @Override
    public void drawProgressBar(Canvas canvas, int progress, Paint progressBarPaint, Paint baseProgressBar) {
        int screenWidth = canvas.getWidth();
        float screenHeight = canvas.getHeight();
        // On a 1000x600 canvas the bar is 890 wide and 25 high (25.87 truncated), centred on y =
        // 594. At progress 50 the filled part is 50 * 890 / 100 = 445 px.
        int progressBarWidth = (int) (screenWidth * 0.89f);
        int progressBarHeight = (int) (screenHeight * 0.043112f);
        int progressBarY = (int) (screenHeight * 0.9902649f);
        int currentProgress = (int) (progress * progressBarWidth / 100.0f);
        // The base and the fill share the left edge computed from the full bar width, so the fill
        // grows rightward from the base's left end. The base is drawn first so the fill paints
        // over it.
        Rect base = getRectDimensions(screenWidth, progressBarWidth, progressBarHeight, progressBarWidth, progressBarY);
        Rect progressActual = getRectDimensions(screenWidth, progressBarWidth, progressBarHeight, currentProgress, progressBarY);
        canvas.drawRect(base, baseProgressBar);
        canvas.drawRect(progressActual, progressBarPaint);
    }

    @Override
    public Rect getRectDimensions(int width, int targetWidth, int targetHeight, int result, int y) {
        // x centres a targetWidth-wide bar within width, result is the drawn length from that
        // edge, and y is the vertical centre. With width 1000 and targetWidth 890, x = 55, so the
        // base spans 55..945 and a 445 px fill spans 55..500.
        int x = (int) ((width - targetWidth) / 2.0f);
        return new Rect(x, (int) (y - targetHeight / 2.0f), x + result, (int) (y + targetHeight / 2.0f));
    }

    @Override
    public void setTextSizeForHeight(Paint paint, float desiredHeight, String text) {
        // Measures the text at a reference size of 48, then scales linearly. If the glyphs measure
        // 36 px tall at 48 and 90 px is wanted, the size becomes 48 * 90 / 36 = 120. The measured
        // height depends on the actual characters in the text.
        final float testTextSize = 48f;
        // This mutates the caller's paint. Empty text gives zero bounds and therefore no finite
        // size; it draws nothing.
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredHeight / bounds.height();
        paint.setTextSize(desiredTextSize);
    }
}
