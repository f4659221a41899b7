package zalriria.com.kitchentimer3.views.kitchen_views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Interface that depicts the way a drawer should look
 */
public interface Drawer {

    /**
     * Draws the tag with given string tag and paint
     * @param canvas
     * @param tag
     * @param paint
     */
    void drawTag(Canvas canvas, String tag, Paint paint);

    /**
     * Draws time left
     * @param canvas
     * @param timeLeft
     * @param paint
     */
    void drawTimeLeft(Canvas canvas, String timeLeft, Paint paint);

    /**
     * Draws progress bar
     * @param canvas
     * @param percentage
     * @param paint
     * @param basePaint
     */
    void drawProgressBar(Canvas canvas, int percentage, Paint paint, Paint basePaint);

    /**
     * Draws the background
     * @param canvas
     * @param bitmap
     */
    void drawBackground(Canvas canvas, Bitmap bitmap);

    /**
     * Sets text to paint with respect given height
     * @param paint
     * @param desiredHeight
     * @param textIn
     */
    void setTextSizeForHeight(Paint paint, float desiredHeight, String textIn);

    /**
     * Returns Rect parameters for drawing
     * @param totalWidth
     * @param barWidth
     * @param barHeight
     * @param rectWidth
     * @param yIn
     */
    Rect getRectDimensions(int totalWidth, int barWidth, int barHeight, int rectWidth, int yIn);
}
