/*
 * Draws a burner and an oven timer view at 333x500 in each state and compares the drawing steps as
 * text. Each step names the image with its size, the time or status text, the bar track and fill,
 * and the tag.
 */
package zalriria.com.kitchentimer3.views.kitchen_views;

import com.melvetro.AppTest;

import org.junit.Test;

import zalriria.com.kitchentimer3.timer_engine.Timer.Theme;
import zalriria.com.kitchentimer3.timer_engine.Timer.TimerState;
import zalriria.com.kitchentimer3.views.kitchen_views.burner.BurnerTimerView;
import zalriria.com.kitchentimer3.views.kitchen_views.oven.OvenTimerView;

import static org.junit.Assert.assertEquals;

public class TimerViewsTest extends AppTest {

    private String draw(BaseTimerView view) {
        return String.join(", ", drawn(view, 333, 500));
    }

    @Test
    public void burnerAndOvenDrawEachState() {
        BurnerTimerView burner = new BurnerTimerView(app);
        OvenTimerView oven = new OvenTimerView(app);
        burner.setTagName("Eggs");
        oven.setTagName("Roast");
        // The burner takes its width from the height, the oven its height from the width. Each
        // bar is as tall as 4.3% of the view.
        assertEquals("ic_burner_classic_not_configured 301x500, Start #ff263238", draw(burner));
        assertEquals("ic_oven_classic_not_configured 333x208, Start #ff263238", draw(oven));

        burner.updateState(TimerState.RUNNING, "00:04:00", 50);
        oven.updateState(TimerState.RUNNING, "00:04:00", 25);
        // Bars are 21 of 500 and 8 of 208 tall. The burner track is 267 wide, so 50% fills 133;
        // the oven track is 296, so 25% fills 74. Running bars are green.
        assertEquals("ic_burner_classic_running 301x500, 00:04:00 #ff263238, rect 267x21 #ffcfd8dc, rect 133x21 #ff43a047, Eggs #ff455a64", draw(burner));
        assertEquals("ic_oven_classic_running 333x208, 00:04:00 #ff263238, rect 296x8 #ffcfd8dc, rect 74x8 #ff43a047, Roast #ffeceff1", draw(oven));

        // "not_updated" and -99 keep the time and the bar.
        burner.updateState(TimerState.PAUSED, "not_updated", -99);
        // Paused bars turn orange. The oven's 10% of 296 fills 29, while the burner keeps 00:04:00
        // and 133 from before.
        oven.updateState(TimerState.PAUSED, "00:03:00", 10);
        assertEquals("ic_burner_classic_paused 301x500, 00:04:00 #ff263238, rect 267x21 #ffcfd8dc, rect 133x21 #fffb8c00, Eggs #ff455a64", draw(burner));
        assertEquals("ic_oven_classic_paused 333x208, 00:03:00 #ff263238, rect 296x8 #ffcfd8dc, rect 29x8 #fffb8c00, Roast #ffeceff1", draw(oven));

        // Finished shows "finished" and no bar.
        burner.updateState(TimerState.FINISHED, "00:00:00", 0);
        oven.updateState(TimerState.FINISHED, "00:00:00", 0);
        assertEquals("ic_burner_classic_finished 301x500, finished #ff263238, Eggs #ff455a64", draw(burner));
        assertEquals("ic_oven_classic_finished 333x208, finished #ff263238, Roast #ffeceff1", draw(oven));

        burner.setTheme(Theme.VITROCERAMIC);
        oven.setTheme(Theme.VITROCERAMIC);
        // In the vitroceramic theme a 100% bar fills the whole 267 track in a lighter green, and
        // the burner's tag takes the oven's tag colour. The oven, still finished, only swaps its
        // image.
        burner.updateState(TimerState.RUNNING, "00:01:00", 100);
        assertEquals("ic_burner_vitro_running 301x500, 00:01:00 #ff263238, rect 267x21 #ffcfd8dc, rect 267x21 #ff66bb6a, Eggs #ffeceff1", draw(burner));
        assertEquals("ic_oven_vitro_finished 333x208, finished #ff263238, Roast #ffeceff1", draw(oven));
    }
}
