/*
 * Finds ResultDialog's views under the dialog's root and wires the button and the close view to
 * the dialog's one onClick. Each click goes through a DebouncingOnClickListener, which drops a
 * click that follows another too closely. The clicked view is passed through so onClick can tell
 * the two apart by id. The close view has no field in the dialog and is kept only here, so that
 * unbind can remove its listener.
 */
package com.ralreza.jtt.hongbaolist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;

/**
 * Connects ResultDialog's annotated fields and its onClick (close and the button) to views in the
 * inflated layout.
 */
public class ResultDialog_ViewBinding implements Unbinder {
  private ResultDialog target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View viewBtn;

  private View viewClose;

  @UiThread
  public ResultDialog_ViewBinding(final ResultDialog target, View source) {
    this.target = target;

    View view;
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", HLTextView.class);
    target.incomeView = Utils.findRequiredViewAsType(source, R.id.income, "field 'incomeView'", HLTextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitView'", HLTextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an HLButton.
    view = Utils.findRequiredView(source, R.id.btn, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.btn, "field 'button'", HLButton.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'errorContent'", HLTextView.class);
    target.adLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'adImage'", HLImageView.class);
    target.adText = Utils.findRequiredViewAsType(source, R.id.ad_text, "field 'adText'", HLTextView.class);
    // Only the listener is needed here, so this view is never cast.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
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
    ResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelView = null;
    target.incomeView = null;
    target.unitView = null;
    target.button = null;
    target.errorContent = null;
    target.adLayout = null;
    target.adImage = null;
    target.adText = null;

    // Removing the listeners stops a late click from calling onClick on a dialog whose fields are
    // already null.
    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
