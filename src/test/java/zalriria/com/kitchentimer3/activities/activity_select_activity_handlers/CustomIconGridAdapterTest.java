/*
 * Checks that the icon grid adapter offers 44 items, binds icon_1 for position 0 and icon_44 for
 * position 43, and reuses a passed item view.
 */
package zalriria.com.kitchentimer3.activities.activity_select_activity_handlers;

import android.view.View;
import android.widget.ImageView;

import com.melvetro.AppTest;

import org.junit.Test;

import zalriria.com.kitchentimer3.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class CustomIconGridAdapterTest extends AppTest {

    /**
     * Maps the item's ImageView drawable back to the resource it was created from and returns that
     * resource's entry name.
     */
    private String icon(View item) {
        return app.getResources().getResourceEntryName(
                shadowOf(((ImageView) item.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void iconGridShowsIcons1To44AndReusesItsItems() {
        CustomIconGridAdapter adapter = new CustomIconGridAdapter(app);
        assertEquals(44, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("icon_1", icon(first));
        assertSame(first, adapter.getView(43, first, null));
        assertEquals("icon_44", icon(first));
    }
}
