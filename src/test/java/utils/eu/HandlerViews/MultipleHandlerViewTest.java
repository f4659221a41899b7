/*
 * Checks that MultipleHandlerView, holding views added with ids from 1, checks only the view whose
 * id is passed to update and unchecks the rest. The check is run for both circular views and image
 * toggle buttons. checked renders the states in array order, "x" for checked and "-" for not.
 */
package utils.eu.HandlerViews;

import android.widget.Checkable;

import com.melvetro.AppTest;

import org.junit.Test;

import utils.eu.viewutilsmodule.CustomCircularView;
import utils.eu.viewutilsmodule.CustomToggleButtonWithImageView;

import static org.junit.Assert.assertEquals;

public class MultipleHandlerViewTest extends AppTest {

    private static String checked(Checkable... views) {
        StringBuilder s = new StringBuilder();
        for (Checkable v : views) s.append(v.isChecked() ? 'x' : '-');
        return s.toString();
    }

    @Test
    public void library_multipleHandlerViewChecksOnlyTheChosenId() {
        MultipleHandlerView circles = new MultipleHandlerView(), images = new MultipleHandlerView();
        CustomCircularView[] c = {new CustomCircularView(app), new CustomCircularView(app), new CustomCircularView(app)};
        CustomToggleButtonWithImageView[] t = {new CustomToggleButtonWithImageView(app), new CustomToggleButtonWithImageView(app)};
        for (int i = 0; i < c.length; i++) {
            // Ids start at 1, so update(2) aims at the second view.
            c[i].setId(i + 1);
            circles.add(c[i]);
        }
        for (int i = 0; i < t.length; i++) {
            t[i].setId(i + 1);
            images.add(t[i]);
        }
        circles.update(2);
        assertEquals("-x-", checked(c));
        // Choosing another id also unchecks the one chosen before.
        circles.update(3);
        assertEquals("--x", checked(c));
        images.update(1);
        assertEquals("x-", checked(t));
        images.update(2);
        assertEquals("-x", checked(t));
    }
}
