/*
 * Shows one preset as a card. setPresetDto loads the resources and copies the tag and duration
 * strings out of the DTO, then schedules a redraw. onDraw paints the card through PresetDrawer,
 * and draws nothing until a DTO has been set. The width of the view is derived from its height.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.preset_timer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import zalriria.com.kitchentimer3.dto.PresetDto;

public class PresetTimerView extends View {
    //DTO
    PresetDto presetDto = null;
    //Props
    private Bitmap background;
    private Bitmap icon;
    private Paint tagPaint;
    private Paint timePaint;
    private String tag;
    private String duration;

    public PresetTimerView(Context context) {
        super(context);
    }

    public PresetTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PresetTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PresetTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //Setters
    public void setPresetDto(PresetDto presetDto, Context context) {
        // The DTO must be non-null, since its icon id, tag and duration are read at once. The
        // fields are all assigned before postInvalidate, so the redraw sees a complete set.
        // postInvalidate may be called from a non-UI thread.
        this.presetDto = presetDto;
        background = PresetResourceFactory.getBackground(context);
        icon = PresetResourceFactory.getIcon(context, presetDto.getIconId());
        tagPaint = PresetResourceFactory.getTagPaint(context);
        timePaint = PresetResourceFactory.getTimePaint(context);
        tag = presetDto.getTag();
        // The duration string is captured now. A later change inside the DTO shows only after
        // setPresetDto is called again.
        duration = presetDto.getDurationString();
        postInvalidate();
    }
    public PresetDto getPresetDto() {
        return presetDto;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is 0.79012 of the height spec size, whatever the spec mode; a height of 1000 gives
        // a width of 790.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) (height * 0.79012f), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the background goes first so the tag, the time and the icon paint on top
        // of it.
        if (presetDto == null) return;
        PresetDrawer.drawBackground(canvas, background);
        PresetDrawer.drawTag(canvas, tag, tagPaint);
        PresetDrawer.drawTime(canvas, duration, timePaint);
        PresetDrawer.drawIcon(canvas, icon);
    }
}
