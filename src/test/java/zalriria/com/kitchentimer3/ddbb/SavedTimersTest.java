/*
 * Runs the saved-timer store through add, update and delete, with a listing after each step, and
 * records each callback as text. Listings show icon id, tag and duration, so 1200000 ms shows as
 * 00:20:00 and 1500000 as 00:25:00. A default "Boiled eggs" entry is there from the start.
 */
package zalriria.com.kitchentimer3.ddbb;

import com.melvetro.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zalriria.com.kitchentimer3.dto.PresetDto;

import static org.junit.Assert.assertEquals;

public class SavedTimersTest extends AppTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Each callback adds one entry to calls, so the list keeps the order in which the store
     * answered.
     */
    private final CustomTimerDDBBHelper.TimerDDBBInterface callbacks = new CustomTimerDDBBHelper.TimerDDBBInterface() {
        @Override public void onLoadList(ArrayList<PresetDto> list) {
            StringBuilder s = new StringBuilder("list");
            for (PresetDto p : list) s.append(", ").append(p.getIconId()).append(' ').append(p.getTag()).append(' ').append(p.getDurationString());
            calls.add(s.toString());
        }
        @Override public void onDeleted() { calls.add("deleted"); }
        @Override public void onUpdated() { calls.add("updated"); }
        @Override public void onValueAdded() { calls.add("added"); }
    };

    @Test
    public void savedTimersStartWithTheDefaultAndAreAddedUpdatedDeleted() {
        CustomTimerDDBBHelper saved = new CustomTimerDDBBHelper(app, callbacks);
        PresetDto rice = new PresetDto(3, "Rice", 1_200_000L);
        PresetDto riceLonger = new PresetDto(3, "Rice", 1_500_000L);
        saved.getList();
        saved.addItem(rice);
        saved.getList();
        saved.updateValue(rice, riceLonger);
        saved.getList();
        saved.delete(riceLonger);
        saved.getList();
        settle();
        assertEquals(List.of("list, 38 Boiled eggs 00:06:00",
                "added", "list, 38 Boiled eggs 00:06:00, 3 Rice 00:20:00",
                "updated", "list, 38 Boiled eggs 00:06:00, 3 Rice 00:25:00",
                "deleted", "list, 38 Boiled eggs 00:06:00"), calls);

        // Unregistered: the work is still done, but nobody is called back.
        saved.unRegister();
        saved.addItem(rice);
        settle();
        // Still the seven entries from before: the unregistered helper stored Rice without calling
        // back.
        assertEquals(7, calls.size());
        new CustomTimerDDBBHelper(app, callbacks).getList();
        settle();
        // A new helper's listing shows Rice stored again, as the eighth entry at index 7.
        assertEquals("list, 38 Boiled eggs 00:06:00, 3 Rice 00:20:00", calls.get(7));
    }
}
