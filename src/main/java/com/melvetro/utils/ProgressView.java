/*
 * Draws a filled bar for a timer. update stores the state, the duration and the time left, then
 * schedules a redraw. onDraw turns the ratio of those values into the width of a bar anchored at
 * the left edge, and picks its colour from the state.
 */
package com.melvetro.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvetro.R;
import com.melvetro.services.ServiceTimer;

/**
 * Bar under a timer: its filled width is the share of the duration still left, in the colour of
 * the timer's state (1 running, 2 paused, 3 finished). An off timer (0) or a zero duration draws
 * nothing.
 */
public class ProgressView extends View {

    /**
     * The view starts in the scratch state, so nothing is drawn before the first update.
     */
    private int state = ServiceTimer.STATE_SCRATCH;
    private long duration = 0;
    private long timeLeft = 0;
    private final Paint paint = new Paint();

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller has to push new values on each tick. The view does not track time by itself.
     */
    public void update(int state, long duration, long timeLeft) {
        this.state = state;
        this.duration = duration;
        this.timeLeft = timeLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning early on a zero duration also keeps the division below from dividing by zero.
        if (state == ServiceTimer.STATE_SCRATCH || duration == 0) {
            return;
        }

        // The float cast avoids long division, which would give only 0 or 1. For example, 30000
        // left of 120000 gives 0.25, which on a 400 px view fills 100 px.
        float share = (float) timeLeft / duration;
        // The clamps cap the fill at the view's bounds when time left goes negative or exceeds the
        // duration.
        if (share < 0) share = 0;
        if (share > 1) share = 1;

        switch (state) {
            case ServiceTimer.STATE_PLAY:
                paint.setColor(getResources().getColor(R.color.classic_progressbar_running));
                break;
            case ServiceTimer.STATE_PAUSE:
                paint.setColor(getResources().getColor(R.color.classic_progressbar_paused));
                break;
            // Every state other than play and pause falls back to the base colour.
            default:
                paint.setColor(getResources().getColor(R.color.base_progress_bar_color));
                break;
        }
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), paint);
    }
}
