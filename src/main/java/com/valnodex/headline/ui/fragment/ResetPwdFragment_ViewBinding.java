/*
 * Looks up the reset form's views and stores them in the fragment's fields. It sends clicks on the
 * back, send-code and reset views to onClick, and changes of the show-password toggle to
 * onCheckedChanged. unbind nulls those fields and removes every listener set here, so the views
 * stop pointing back to the fragment. The constructor runs on the UI thread and throws if any
 * required id is missing from the layout.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class ResetPwdFragment_ViewBinding implements Unbinder {
  private ResetPwdFragment target;

  private View verifyCodeButtonView;

  private View viewCheckBoxView;

  private View doResetPwdView;

  private View backView;

  @UiThread
  public ResetPwdFragment_ViewBinding(final ResetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileView'", HLEditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", HLEditText.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", HLEditText.class);
    // One lookup serves both the AppCompatButton field and the click listener of the send-code
    // view.
    view = Utils.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeButton' and method 'onClick'");
    target.verifyCodeButton = Utils.castView(view, R.id.verify_code_btn, "field 'verifyCodeButton'", AppCompatButton.class);
    verifyCodeButtonView = view;
    // The debouncing listener ignores a click that comes in while an earlier one is still being
    // handled, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.include, "field 'loadingView'", LoadingLayout.class);
    target.line1 = Utils.findRequiredView(source, android.support.v4.R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, android.support.v4.R.id.line3, "field 'line3'");
    view = Utils.findRequiredView(source, R.id.view, "method 'onCheckedChanged'");
    viewCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_reset_pwd, "method 'onClick'");
    doResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    ResetPwdFragment target = this.target;
    // unbind throws on its second call, since the first call cleared target. The local copy is
    // used to clear the fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's focus listeners check the line fields for null because they are cleared here.
    target.mobileView = null;
    target.passwordView = null;
    target.verifyCodeView = null;
    target.verifyCodeButton = null;
    target.loadingView = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;

    verifyCodeButtonView.setOnClickListener(null);
    verifyCodeButtonView = null;
    ((CompoundButton) viewCheckBoxView).setOnCheckedChangeListener(null);
    viewCheckBoxView = null;
    doResetPwdView.setOnClickListener(null);
    doResetPwdView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
