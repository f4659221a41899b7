/*
 * Builds the bitmaps and Paint objects that the timer views draw with, chosen by timer state and
 * theme. Every method is static and keeps no state, so each call decodes a new bitmap or loads the
 * typeface from assets again and returns a fresh Paint. BurnerTimerView calls the burner, tag and
 * progress-bar methods from init and again from updateState, which keeps the bitmap and the
 * state-dependent paints in step with the latest state. Text paints get their colour, alignment
 * and typeface here, while the drawer sets their size just before drawing.
 */
package zalriria.com.kitchentimer3.views.kitchen_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.timer_engine.Timer;

/**
 * Class that returns resource and parse for colors of timer
 */
public class ResourceFactory {

    /**
     * Request bitmap
     *
     * @param c
     * @param state
     * @param type
     */
    public static Bitmap getBurnerBitmap(Context c, Timer.TimerState state, Timer.Theme type) {
        // Stays null when the theme is neither CLASSIC nor VITROCERAMIC, or when the state reaches
        // a default branch, and the caller receives that null as is.
        Bitmap bitmap = null;
        if (type == Timer.Theme.CLASSIC) {
            // Switching on a null state throws NullPointerException, so a state must always be
            // passed. Each branch decodes the drawable again rather than reusing an earlier
            // bitmap.
            switch (state) {
                case RUNNING:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_classic_running);
                    break;
                case PAUSED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_classic_paused);
                    break;
                case FINISHED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_classic_finished);
                    break;
                case NOT_CONFIGURED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_classic_not_configured);
                    break;
                default:
                    break;
            }
        } else if (type == Timer.Theme.VITROCERAMIC) {
            switch (state) {
                case RUNNING:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_vitro_running);
                    break;
                case PAUSED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_vitro_paused);
                    break;
                case FINISHED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_vitro_finished);
                    break;
                case NOT_CONFIGURED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_burner_vitro_not_configured);
                    break;
                default:
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Returns bitmap for specified type state and theme
     *
     * @param c
     * @param state
     * @param type
     * @return
     */
    public static Bitmap getOvenBitmap(Context c, Timer.TimerState state, Timer.Theme type) {
        // Uses the same theme and state lookup as getBurnerBitmap, but with the oven drawables. It
        // also returns null for an unmatched theme or state.
        Bitmap bitmap = null;
        if (type == Timer.Theme.CLASSIC) {
            switch (state) {
                case RUNNING:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_classic_running);
                    break;
                case PAUSED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_classic_paused);
                    break;
                case FINISHED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_classic_finished);
                    break;
                case NOT_CONFIGURED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_classic_not_configured);
                    break;
                default:
                    break;
            }
        } else if (type == Timer.Theme.VITROCERAMIC) {
            switch (state) {
                case RUNNING:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_vitro_running);
                    break;
                case PAUSED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_vitro_paused);
                    break;
                case FINISHED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_vitro_finished);
                    break;
                case NOT_CONFIGURED:
                    bitmap = BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.ic_oven_vitro_not_configured);
                    break;
                default:
                    break;
            }
        }

        return bitmap;
    }

    /**
     * Returns tag paint for burner depending of theme
     *
     * @param c     Context
     * @param theme Theme name
     * @return Paint
     */
    public static Paint getTagPaintBurner(Context c, Timer.Theme theme) {
        // The classic tag colour is the fallback. The switch below has no default, so any theme it
        // does not list keeps this value.
        int color = c.getResources().getColor(R.color.classic_tag_color);

        Paint paint = new Paint();
        // With CENTER alignment, the x passed to drawText is the middle of the text, which is why
        // DrawerBurner draws at half the canvas width.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // The font is loaded from the app's assets on every call and is not cached.
        Typeface mediumFont = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Medium.ttf");
        paint.setTypeface(mediumFont);

        switch (theme) {
            case CLASSIC:
                color = c.getResources().getColor(R.color.classic_tag_color);
                break;
            case VITROCERAMIC:
                color = c.getResources().getColor(R.color.vitroceramic_tag_color);
                break;
        }

        paint.setColor(color);

        return paint;
    }

    /**
     * Returns tag paint for oven depending of theme
     *
     * @param theme
     * @return
     */
    public static Paint getTagPaintOven(Context c, Timer.Theme theme) {
        // Every path ends with the vitroceramic tag colour. The starting value and both switch
        // cases read the same resource, so the theme does not change the oven tag colour.
        int color = c.getResources().getColor(R.color.vitroceramic_tag_color);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        Typeface mediumFont = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Medium.ttf");
        paint.setTypeface(mediumFont);

        switch (theme) {
            case CLASSIC:
                color = c.getResources().getColor(R.color.vitroceramic_tag_color);
                break;
            case VITROCERAMIC:
                color = c.getResources().getColor(R.color.vitroceramic_tag_color);
                break;
        }

        paint.setColor(color);

        return paint;
    }

    /**
     * Returns progress paint based on themes
     *
     * @param c
     * @param state
     * @param theme
     * @return
     */
    public static Paint getProgressBarPaint(Context c, Timer.TimerState state, Timer.Theme theme) {
        // -1 stays as the colour only when the theme matches neither branch, and setColor then
        // receives it unchanged.
        int color = -1;
        Paint paint = new Paint();

        if (theme == Timer.Theme.CLASSIC) {
            switch (state) {
                case PAUSED:
                    color = c.getResources().getColor(R.color.classic_progressbar_paused);
                    break;
                case RUNNING:
                    color = c.getResources().getColor(R.color.classic_progressbar_running);
                    break;
                // FINISHED and NOT_CONFIGURED fall back to the running colour.
                // BaseTimerView.onDraw draws the bar only while the state is RUNNING or PAUSED, so
                // the colour picked for the other states is not shown by it.
                default:
                    color = c.getResources().getColor(R.color.classic_progressbar_running);
                    break;
            }
        } else if (theme == Timer.Theme.VITROCERAMIC) {
            switch (state) {
                case PAUSED:
                    color = c.getResources().getColor(R.color.vitroceramic_progressbar_paused);
                    break;
                case RUNNING:
                    color = c.getResources().getColor(R.color.vitroceramic_progressbar_running);
                    break;
                default:
                    color = c.getResources().getColor(R.color.vitroceramic_progressbar_running);
                    break;
            }
        }

        // Only the colour is set. The bar is drawn as rectangles, so the default fill style and
        // the lack of anti-aliasing are enough.
        paint.setColor(color);

        return paint;
    }

    /**
     * Returns paint for burner text
     *
     * @param c
     * @return
     */
    public static Paint getTimeLeftPaintBurner(Context c) {
        // No text size is set here. DrawerBurner.setTextSizeForHeight measures the string at size
        // 48 and rescales it on every draw, so the same Paint is resized for each new time-left
        // text.
        int color = c.getResources().getColor(R.color.time_left_color);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        Typeface mediumFont = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Medium.ttf");
        paint.setTypeface(mediumFont);
        paint.setColor(color);

        return paint;
    }

    /**
     * Returns paint for oven text
     *
     * @param c
     * @return
     */
    public static Paint getTimeLeftPaintOven(Context c) {
        int color = c.getResources().getColor(R.color.time_left_color);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // Differs from getTimeLeftPaintBurner only in loading the bold font instead of the medium
        // one.
        Typeface boldFont = Typeface.createFromAsset(c.getAssets(),
                "fonts/Roboto-Bold.ttf");
        paint.setTypeface(boldFont);
        paint.setColor(color);

        return paint;
    }

    /**
     * Returns a default non progress bar paint
     *
     * @param c
     * @return
     */
    public static Paint getBaseProgressBarPaint(Context c) {
        // This is the colour of the empty track. DrawerBurner.drawProgressBar draws it across the
        // full bar width first and then draws the progress Paint over it, so only the part not yet
        // covered by progress shows this colour. For example, at 40 percent the right 60 percent
        // of the bar keeps this colour.
        int color = c.getResources().getColor(R.color.base_progress_bar_color);

        Paint paint = new Paint();
        paint.setColor(color);

        return paint;
    }
}
