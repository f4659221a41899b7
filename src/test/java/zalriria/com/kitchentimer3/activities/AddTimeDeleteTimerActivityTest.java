/*
 * Drives the screen for an existing timer, opened with a "pollo" timer in slot 2 and a title.
 * Delete and the three quick buttons finish it at once with RESULT_OK, a "result" code and the
 * same timer. The fourth button hands over to AddExtraTimerActivity, which answers the first
 * caller directly through a forwarded result. The result helper checks the parts every answer
 * shares.
 */
package zalriria.com.kitchentimer3.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;

import com.melvetro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.TimerDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddTimeDeleteTimerActivityTest extends AppTest {

    /**
     * The "pollo" tag is what result() expects to find in every answer's "timerInfo".
     */
    private final TimerDto timer = new TimerDto("pollo", 60000, 2);

    private AddTimeDeleteTimerActivity open() {
        return Robolectric.buildActivity(AddTimeDeleteTimerActivity.class, new Intent(app, AddTimeDeleteTimerActivity.class)
                .putExtra("timerInfo", timer).putExtra("tittle", "Burner 2")).setup().get();
    }

    /** The screen closed with RESULT_OK and the given "result" code; returns the result Intent. */
    private Intent result(Activity screen, int code) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals(code, data.getIntExtra("result", 0));
        assertEquals("pollo", ((TimerDto) data.getSerializableExtra("timerInfo")).getTag());
        return data;
    }

    @Test
    public void titleAndDeleteReturnsDeleteWithTheTimer() {
        AddTimeDeleteTimerActivity screen = open();
        assertEquals("Burner 2", text(screen, R.id.tittle));
        tap(screen, R.id.deleteButton);
        result(screen, AddTimeDeleteTimerActivity.DELETE);
    }

    @Test
    public void timer1To3ReturnExtraTimeOf5_10_15Minutes() {
        int[] buttons = {R.id.timer1, R.id.timer2, R.id.timer3};
        for (int i = 0; i < buttons.length; i++) {
            AddTimeDeleteTimerActivity screen = open();
            tap(screen, buttons[i]);
            // Button i adds (i + 1) * 5 minutes in ms, so timer3 gives 3 * 5 * 60000 = 900000.
            assertEquals((i + 1) * 5 * 60000L, result(screen, AddTimeDeleteTimerActivity.EXTRA_TIME).getLongExtra("value", 0));
        }
    }

    @Test
    public void timer4OpensExtraTimeWhoseAcceptAnswersTheFirstCaller() {
        AddTimeDeleteTimerActivity screen = open();
        tap(screen, R.id.timer4);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddExtraTimerActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_FORWARD_RESULT sends the extra-time screen's result to whoever started the
        // first screen, which is why the first screen finishes at once.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        AddExtraTimerActivity extra = Robolectric.buildActivity(AddExtraTimerActivity.class, next).setup().get();
        // The minute picker opens at 10. With 1 hour and 5 seconds the answer is 3600000 + 600000
        // + 5000 = 4205000 ms, under EXTRA_TIME and with the timer carried along.
        assertEquals(10, ((NumberPicker) extra.findViewById(R.id.minutes_picker)).getValue());
        ((NumberPicker) extra.findViewById(R.id.hour_picker)).setValue(1);
        ((NumberPicker) extra.findViewById(R.id.seconds_picker)).setValue(5);
        tap(extra, R.id.accept_action);
        assertEquals(4205000L, result(extra, AddTimeDeleteTimerActivity.EXTRA_TIME).getLongExtra("value", 0));

        // Cancel is checked on a second screen built from the same Intent and gives
        // RESULT_CANCELED.
        extra = Robolectric.buildActivity(AddExtraTimerActivity.class, next).setup().get();
        tap(extra, R.id.cancel_action);
        assertTrue(extra.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(extra).getResultCode());
    }
}
