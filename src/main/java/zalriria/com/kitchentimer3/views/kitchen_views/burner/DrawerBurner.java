package zalriria.com.kitchentimer3.views.kitchen_views.burner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import zalriria.com.kitchentimer3.views.kitchen_views.Drawer;

/**
 * Sizes and positions everything as fractions of the canvas, so the output scales with the view's
 * measured size.
 */
public class DrawerBurner implements Drawer {
    @Override
    public void drawTag(Canvas c, String tag, Paint paint) {
        //Draw tag
        float size = c.getHeight() * 0.12F;
        // The paints from ResourceFactory use CENTER alignment, so x is the text's horizontal
        // middle. The baseline sits at 12% of the height.
        int halfTotalWidth = (int) (c.getWidth() / 2f);
        setTextSizeForHeight(paint, size, tag);
        c.drawText(tag, halfTotalWidth, size, paint);
    }

    @Override
    public void drawTimeLeft(Canvas canvas, String timeLeft, Paint paint) {
        //Draw time left
        float size = canvas.getHeight() * 0.139f;
        // The baseline for the time text sits at 89.8% of the canvas height.
        float height = canvas.getHeight() * 0.898f;
        int halfTotalWidth = (int) (canvas.getWidth() / 2f);
        setTextSizeForHeight(paint, size, timeLeft);
        canvas.drawText(timeLeft, halfTotalWidth, height, paint);
    }

    @Override
    public void drawProgressBar(Canvas canvas, int percentage, Paint paint, Paint basePaint) {
        //Dimensions
        int totalWidth = canvas.getWidth();
        float yIn = (canvas.getHeight());

        //Set width according to parent width
        int barWidth = (int) (totalWidth * 0.89f);

        //Set height according to parent width
        int barHeight = (int) (0.043112f * yIn);

        //Dimensions
        int rectWidth = (int) (barWidth * percentage / 100F);

        //Set y
        yIn = (int) (yIn * 0.9902649F);

        // Example: a width of 300 at 50% gives barWidth 267, rectWidth 133 and a 16 px side
        // margin, so the fill spans x 16 to 149.
        Rect rect = getRectDimensions(totalWidth, barWidth, barHeight, rectWidth, (int) yIn);
        Rect baseBar = getRectDimensions(totalWidth, barWidth, barHeight, barWidth, (int) yIn);

        // The full-width track is drawn first so the fill paints over it.
        canvas.drawRect(baseBar, basePaint);
        canvas.drawRect(rect, paint);
    }

    @Override
    public void drawBackground(Canvas c, Bitmap bitmap) {
        //Set size of image to fit the dimensions of the view
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap is stretched to the whole canvas without keeping its aspect ratio. The fixed
        // ratio in onMeasure keeps the view shaped to match.
        Rect dest = new Rect(0, 0, c.getWidth(), c.getHeight());

        //Draw image resource
        c.drawBitmap(bitmap, src, dest, null);
    }

    @Override
    public void setTextSizeForHeight(Paint paint, float desiredHeight,
                                     String text) {
        // Measure the text at a reference size, then scale from it
        final float testTextSize = 48f;
        // Measuring at a fixed size makes the result independent of whatever size the paint held
        // before.
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredHeight / bounds.height();

        // Set the paint to use this text size.
        paint.setTextSize(desiredTextSize);
    }

    @Override
    public Rect getRectDimensions(int totalWidth, int barWidth, int barHeight,
                                  int rectWidth, int yIn) {
        //Separation from left and right equally
        int separation = (int) ((totalWidth - barWidth) / 2F);

        //Bar end after separation
        int right = rectWidth + separation;
        int left = separation;
        int top = (int) (yIn - barHeight / 2F);
        int bottom = (int) (yIn + barHeight / 2F);

        return new Rect(left, top, right, bottom);
    }
}
