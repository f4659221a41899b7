package drawables_class;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Rounded rectangle filling the bounds with one colour, optionally outlined with a stroke drawn
 * inside the bounds.
 */
public class RoundRectangleDrawable extends Drawable {

    private final int color;
    private final int radius;
    private final int strokeWidth;
    private final int strokeColor;
    private final Paint paint;
    private final Paint strokePaint;
    private final RectF rect = new RectF();
    private int alpha = 255;

    public RoundRectangleDrawable(int color, int radius) {
        this(color, radius, 0, Color.TRANSPARENT);
    }

    /**
     * A strokeWidth of 0 or less draws no outline.
     */
    public RoundRectangleDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        this.color = color;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        updatePaints();
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);

        if (strokeWidth > 0) {
            // Inset by half the width so the whole line stays inside the bounds.
            float half = strokeWidth / 2f;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
    }

    /**
     * Scales the alpha of both colours, so a half-transparent colour stays half as opaque.
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        updatePaints();
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void updatePaints() {
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        strokePaint.setColor(strokeColor);
        strokePaint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
    }
}
