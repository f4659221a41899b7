/*
 * Opens the timer-choice screen with id 3 and checks what it hands back. Each preset button
 * finishes it with RESULT_OK and a TimerDto that keeps the id; Back cancels.
 */
package zalriria.com.kitchentimer3;

import android.app.Activity;
import android.content.Intent;

import com.melvetro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import zalriria.com.kitchentimer3.dto.TimerDto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateTimerActivityTest extends AppTest {

    /**
     * Builds and runs the screen through setup, with 3 in the "id" extra that assertChosen expects
     * to come back.
     */
    private CreateTimerActivity open() {
        return Robolectric.buildActivity(CreateTimerActivity.class,
                new Intent(app, CreateTimerActivity.class).putExtra("id", 3)).setup().get();
    }

    private static void assertChosen(CreateTimerActivity screen, String tag, long duration) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        TimerDto chosen = (TimerDto) shadowOf(screen).getResultIntent().getSerializableExtra("value");
        assertEquals(tag, chosen.getTag());
        assertEquals(duration, chosen.getTotalDuration());
        assertEquals(3, chosen.getId());
    }

    @Test
    public void time1ReturnsPolloTime2ArrozWithTheIdAndBackCancels() {
        CreateTimerActivity screen = open();
        tap(screen, R.id.time1);
        assertChosen(screen, "pollo", 60000);

        // A finished screen is not reused, so each button and Back get a newly opened one.
        screen = open();
        tap(screen, R.id.time2);
        assertChosen(screen, "arroz", 30000);

        screen = open();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
