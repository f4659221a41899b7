/*
 * ListView that swallows move events so the list never scrolls, while still passing down and up
 * events so rows can be tapped. The row under the down is remembered; releasing over a different
 * row clears the pressed state and consumes the up. The static helper sets a list's height to the
 * sum of its measured rows plus dividers.
 */
package zalriria.com.kitchentimer3.views.ui_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import zalriria.com.kitchentimer3.activities.activity_main_handlers.CustomListAdapter;

public class ScrollDisabledListView extends ListView {

    /**
     * Adapter position under the last ACTION_DOWN. It is INVALID_POSITION when the press lands
     * outside any row.
     */
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked already strips the pointer index bits, so the extra mask leaves the
        // value unchanged.
        final int actionMasked = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            // Consuming every move without passing it on means ListView never sees a drag, so it
            // neither scrolls nor starts a fling.
            return true;
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            // A release over another row, or over no row, clears the pressed highlight and is
            // consumed, so the list never receives this up.
            if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                setPressed(false);
                invalidate();
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
        // Other actions, such as cancel or secondary pointer events, reach the list unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Calculates list view height depending on the measured height(targets static add list(mostly))
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        // The adapter must be a CustomListAdapter or null; any other adapter type throws
        // ClassCastException here.
        CustomListAdapter listAdapter = (CustomListAdapter) listView.getAdapter();
        if (listAdapter == null)
            return;

        // Uses the list's current width with an UNSPECIFIED mode. Before the first layout that
        // width is 0.
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convertView, so the adapter may reuse
            // one view for every row.
            view = listAdapter.getView(i, view, listView);
            // Only the first view gets explicit layout params, so measure has params to read even
            // when the adapter supplied none.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304. The max guards an empty
        // adapter from a negative divider count, and the list's padding is not included.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
