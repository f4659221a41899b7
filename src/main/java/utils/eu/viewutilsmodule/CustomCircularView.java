/*
 * Checkable view that draws a filled circle with an outline, adds a colored ring while checked,
 * and measures itself square. Every color or width setter stores the value, rebuilds the three
 * Paint objects through updatePaint and redraws.
 */
package utils.eu.viewutilsmodule;

import BasicViewClasses.ViewWithChekeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

public class CustomCircularView extends ViewWithChekeable {


    /**
     * A color of 0 is fully transparent, so until setColor is called only the outline shows.
     */
    private int color = 0;
    /**
     * Resolved from resources during construction, after the superclass constructor has returned.
     */
    private int strokeColor = getResources().getColor(R.color.dark_blue);
    private int strokeWidth = 1;
    private Paint paint;
    private Paint stroke;
    private boolean checked = false;
    private Paint selectedPaint;
    private int checkedColor = Color.RED;
    private int checkedStrokeWidth = 2;


    public CustomCircularView(Context context) {
        super(context);
        paint = new Paint();
        stroke = new Paint();
        selectedPaint = new Paint();
        updatePaint();
    }

    public CustomCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        stroke = new Paint();
        selectedPaint = new Paint();
        updatePaint();
    }

    public CustomCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        stroke = new Paint();
        selectedPaint = new Paint();
        updatePaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomCircularView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint();
        stroke = new Paint();
        selectedPaint = new Paint();
        updatePaint();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Radii use integer division. With a 100 by 80 canvas and strokeWidth 4: side 80, fill
        // radius 36, outline radius 38; since a stroke is centered on its path, the outline covers
        // 36 to 40, meeting the fill and the view edge.
        int width=canvas.getWidth();
        int height=canvas.getHeight();

        int sideLength=Math.min(width, height);
        canvas.drawCircle(width/2,height/2, sideLength/2-getStrokeWidth(), paint);
        canvas.drawCircle(width/2,height/2, sideLength/2-getStrokeWidth()/2, stroke);
        // The checked ring is drawn last, over the outline; with checkedStrokeWidth 2 and side 80
        // its radius is 39, covering 38 to 40.
        if(isChecked()){
            canvas.drawCircle(width/2,height/2, sideLength/2-getCheckedStrokeWidth()/2, selectedPaint);
        }

    }


    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updatePaint();
        invalidate();
    }

    public int getCheckedStrokeWidth() {
        return checkedStrokeWidth;
    }

    public void setCheckedStrokeWidth(int checkedStrokeWidth) {
        this.checkedStrokeWidth = checkedStrokeWidth;
        updatePaint();
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updatePaint();
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {

    }

    /**
     * Only redraws, because no paint depends on the checked state; onDraw decides whether the ring
     * appears.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
        updatePaint();
        invalidate();
    }

    /**
     * Called by every constructor once the three Paint objects exist, and by each setter; the
     * anti-aliasing and styles are reapplied each time although only colors and widths change.
     */
    private void updatePaint() {
        paint.setColor(getColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        stroke.setColor(getStrokeColor());
        stroke.setAntiAlias(true);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(getStrokeWidth());

        selectedPaint.setColor(getCheckedColor());
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(getCheckedStrokeWidth());
    }


    /**
     * Takes the sizes offered by both specs, whatever their modes, and gives the smaller to both
     * sides without calling super: offered 200 by 150, the view measures 150 by 150.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int dimension = width > height ? height : width;

        this.setMeasuredDimension(dimension, dimension);
    }

}
