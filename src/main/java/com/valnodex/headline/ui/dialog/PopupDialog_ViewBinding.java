/*
 * ButterKnife binding for PopupDialog. It looks up the close view and the image view, stores them
 * in the dialog, and routes taps on both to PopupDialog.onClick through debouncing listeners.
 * unbind clears both fields and listeners, and throws if called twice.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLImageView;
import com.elvetor.baizhuan.R;

public class PopupDialog_ViewBinding implements Unbinder {
  private PopupDialog target;

  /**
   * Held so unbind can detach the click listener from the close view; the next field does the same
   * for the image view.
   */
  private View view2131689715;

  private View view2131689612;

  @UiThread
  public PopupDialog_ViewBinding(final PopupDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id. The close view is stored as a plain
    // View, while the image view is cast to HLImageView.
    view = Utils.findRequiredView(source, R.id.close, "field 'closeView' and method 'onClick'");
    target.closeView = view;
    view2131689715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, android.support.design.R.id.image, "field 'imageView' and method 'onClick'");
    target.imageView = Utils.castView(view, android.support.design.R.id.image, "field 'imageView'", HLImageView.class);
    view2131689612 = view;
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
    PopupDialog target = this.target;
    // Clearing target first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeView = null;
    target.imageView = null;

    view2131689715.setOnClickListener(null);
    view2131689715 = null;
    view2131689612.setOnClickListener(null);
    view2131689612 = null;
  }
}
