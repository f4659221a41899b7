/*
 * Checks that a preset timer view draws nothing until a preset is set, and that it then draws the
 * background, the name, the duration and the icon, in that order, in the preset's text colour.
 */
package zalriria.com.kitchentimer3.views.kitchen_views.preset_timer;

import com.melvetro.AppTest;

import org.junit.Test;

import java.util.List;

import zalriria.com.kitchentimer3.dto.PresetDto;

import static org.junit.Assert.assertEquals;

public class PresetTimerViewTest extends AppTest {

    @Test
    public void presetTimerViewDrawsItsPresetOnceSet() {
        PresetTimerView view = new PresetTimerView(app);
        // With no preset set, the expected draw list for a 500x200 area is empty.
        assertEquals(List.of(), drawn(view, 500, 200));

        // The duration is in milliseconds: 3,725,000 ms is 3725 s, which is 1 h 2 min 5 s, and so
        // it shows as "01:02:05".
        view.setPresetDto(new PresetDto(38, "Eggs", 3_725_000L), app);
        // 158 wide for 200 high; the icon box spans 23% to 77% of the width.
        assertEquals(List.of("ic_custom_image_bck 158x200", "Eggs #ff37474f", "01:02:05 #ff37474f", "icon_38 85x84"),
                drawn(view, 500, 200));
    }
}
