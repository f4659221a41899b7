/*
 * Connects AddTimeDeleteTimerActivity's annotated fields and click handler to its layout. Five
 * views, the delete button and four timer buttons, are both stored in fields and routed to
 * onViewClicked, while the title and top menu are only stored. Each clickable view is also kept in
 * its own private field so unbind can remove its listener after clearing the activity's fields. A
 * binding can be unbound only once.
 */
package zalriria.com.kitchentimer3.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.views.ui_elements.CustomButtonView;
import utils.eu.viewutilsmodule.CustomTextView;

public class AddTimeDeleteTimerActivity_ViewBinding implements Unbinder {
  private AddTimeDeleteTimerActivity target;

  private View view2131362066;

  private View view2131362067;

  private View view2131362068;

  private View view2131362069;

  private View view2131361872;

  @UiThread
  public AddTimeDeleteTimerActivity_ViewBinding(AddTimeDeleteTimerActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTimeDeleteTimerActivity_ViewBinding(final AddTimeDeleteTimerActivity target,
      View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found once and cast to CustomButtonView.
    // That same reference then serves the listener and unbind, and a missing id or wrong type
    // throws.
    view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'onViewClicked'");
    target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", CustomButtonView.class);
    view2131361872 = view;
    // Every listener delegates to the single onViewClicked, which tells the buttons apart by view
    // id. The debouncing base ignores a click that follows too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title and top menu take no clicks, so only their fields are set.
    target.tittle = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'tittle'", CustomTextView.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.timer1, "field 'timer1' and method 'onViewClicked'");
    target.timer1 = Utils.castView(view, R.id.timer1, "field 'timer1'", CustomButtonView.class);
    view2131362066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer2, "field 'timer2' and method 'onViewClicked'");
    target.timer2 = Utils.castView(view, R.id.timer2, "field 'timer2'", CustomButtonView.class);
    view2131362067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer3, "field 'timer3' and method 'onViewClicked'");
    target.timer3 = Utils.castView(view, R.id.timer3, "field 'timer3'", CustomButtonView.class);
    view2131362068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timer4, "field 'timer4' and method 'onViewClicked'");
    target.timer4 = Utils.castView(view, R.id.timer4, "field 'timer4'", CustomButtonView.class);
    view2131362069 = view;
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
    AddTimeDeleteTimerActivity target = this.target;
    // Checked before any clearing, so a repeat call throws and leaves nothing half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;
    target.tittle = null;
    target.topMenu = null;
    target.timer1 = null;
    target.timer2 = null;
    target.timer3 = null;
    target.timer4 = null;

    // Listeners are removed after the fields are nulled, using the kept view references, which do
    // not depend on the activity's fields.
    view2131361872.setOnClickListener(null);
    view2131361872 = null;
    view2131362066.setOnClickListener(null);
    view2131362066 = null;
    view2131362067.setOnClickListener(null);
    view2131362067 = null;
    view2131362068.setOnClickListener(null);
    view2131362068 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
  }
}
