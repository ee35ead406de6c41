/*
 * Fills ModifyPwdFragment's bound fields from its layout and connects three controls. The
 * checkable view with id view forwards check changes to onCheckedChanged, while do_modify and back
 * forward debounced clicks to onClick. unbind() clears the fields and the three listeners, and it
 * throws if the binding was already cleared.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class ModifyPwdFragment_ViewBinding implements Unbinder {
  private ModifyPwdFragment fragment;

  private View viewButton;

  private View doModifyView;

  private View backView;

  @UiThread
  public ModifyPwdFragment_ViewBinding(final ModifyPwdFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another type.
    fragment.oldPwdView = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'oldPwdView'", HLEditText.class);
    fragment.newPwdView = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newPwdView'", HLEditText.class);
    fragment.loadingView = Utils.findRequiredViewAsType(source, R.id.include, "field 'loadingView'", LoadingLayout.class);
    fragment.line1 = Utils.findRequiredView(source, android.support.v4.R.id.line1, "field 'line1'");
    fragment.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    // This view is cast to CompoundButton here and again in unbind(), so the layout element with
    // this id must be a CompoundButton such as a CheckBox or Switch.
    view = Utils.findRequiredView(source, R.id.view, "method 'onCheckedChanged'");
    viewButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        fragment.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_modify, "method 'onClick'");
    doModifyView = view;
    // Repeat taps that arrive before the main thread has handled the first are dropped, so one tap
    // on do_modify starts only one password request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdFragment fragment = this.fragment;
    // A null fragment marks a binding that was already cleared, and calling unbind() a second time
    // is treated as an error.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.oldPwdView = null;
    fragment.newPwdView = null;
    fragment.loadingView = null;
    fragment.line1 = null;
    fragment.line2 = null;

    ((CompoundButton) viewButton).setOnCheckedChangeListener(null);
    viewButton = null;
    doModifyView.setOnClickListener(null);
    doModifyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
