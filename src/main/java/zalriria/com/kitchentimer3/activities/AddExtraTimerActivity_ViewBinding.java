/*
 * Connects AddExtraTimerActivity's annotated fields and click handler to views of its layout. The
 * constructor looks up the three number pickers and the top menu into the activity's fields and
 * routes clicks on both the accept and cancel views to onViewClicked. It keeps those two views so
 * unbind can detach their listeners and drop every reference.
 */
package zalriria.com.kitchentimer3.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalriria.com.kitchentimer3.R;

public class AddExtraTimerActivity_ViewBinding implements Unbinder {
  private AddExtraTimerActivity target;

  private View view2131361798;

  private View view2131361847;

  @UiThread
  public AddExtraTimerActivity_ViewBinding(AddExtraTimerActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExtraTimerActivity_ViewBinding(final AddExtraTimerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has the wrong type, so
    // layout and fields must stay in step.
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPicker.class);
    target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'minutesPicker'", NumberPicker.class);
    target.secondsPicker = Utils.findRequiredViewAsType(source, R.id.seconds_picker, "field 'secondsPicker'", NumberPicker.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_action, "method 'onViewClicked'");
    view2131361847 = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accept_action, "method 'onViewClicked'");
    view2131361798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraTimerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourPicker = null;
    target.minutesPicker = null;
    target.secondsPicker = null;
    target.topMenu = null;

    view2131361847.setOnClickListener(null);
    view2131361847 = null;
    view2131361798.setOnClickListener(null);
    view2131361798 = null;
  }
}
