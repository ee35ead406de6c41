/*
 * ButterKnife binding for PlaneDialog. The constructor looks up six views by id, stores them in
 * the dialog's fields, and routes taps on the two buttons to PlaneDialog.onClick through
 * debouncing listeners. unbind reverses this by clearing every field and detaching both listeners,
 * and it may be called only once.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;

public class PlaneDialog_ViewBinding implements Unbinder {
  private PlaneDialog target;

  /**
   * Kept so unbind can remove the click listener from the negative button.
   */
  private View view2131689733;

  /**
   * Kept so unbind can remove the click listener from the positive button.
   */
  private View view2131689732;

  @UiThread
  public PlaneDialog_ViewBinding(final PlaneDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain all six ids.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerView'", HLImageView.class);
    target.iconView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.icon, "field 'iconView'", HLImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'titleView'", HLTextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, android.support.design.R.id.message, "field 'messageView'", HLTextView.class);
    view = Utils.findRequiredView(source, R.id.negative, "field 'negativeView' and method 'onClick'");
    target.negativeView = Utils.castView(view, R.id.negative, "field 'negativeView'", HLTextView.class);
    view2131689733 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.positive, "field 'positiveView' and method 'onClick'");
    target.positiveView = Utils.castView(view, R.id.positive, "field 'positiveView'", HLTextView.class);
    view2131689732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaneDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.iconView = null;
    target.titleView = null;
    target.messageView = null;
    target.negativeView = null;
    target.positiveView = null;

    view2131689733.setOnClickListener(null);
    view2131689733 = null;
    view2131689732.setOnClickListener(null);
    view2131689732 = null;
  }
}
