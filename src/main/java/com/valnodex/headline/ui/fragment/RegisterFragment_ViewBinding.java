/*
 * Looks up the registration form's views and stores them in the fragment's fields. It routes
 * clicks on the back, send-code and register views to onClick, and changes of the show-password
 * toggle to onCheckedChanged. unbind reverses all of this, so after it the fragment's view fields
 * are null and none of these views keeps a listener that points back to the fragment.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View verifyCodeButtonView;

  private View viewCheckBoxView;

  private View backView;

  private View doRegisterView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileView'", HLEditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", HLEditText.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", HLEditText.class);
    // The send-code view is looked up once and used twice: it is cast to HLButton for the field
    // and also given the click listener.
    view = Utils.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeButton' and method 'onClick'");
    target.verifyCodeButton = Utils.castView(view, R.id.verify_code_btn, "field 'verifyCodeButton'", HLButton.class);
    verifyCodeButtonView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so double taps do not send two requests.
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
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_register, "method 'onClick'");
    doRegisterView = view;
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
    RegisterFragment target = this.target;
    // A second unbind call throws, because the first one cleared target. The local copy keeps the
    // fragment available while its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's focus listeners test the line fields against null because these fields are
    // cleared here.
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
    backView.setOnClickListener(null);
    backView = null;
    doRegisterView.setOnClickListener(null);
    doRegisterView = null;
  }
}
