/*
 * Wires MobileLoginFragment to its layout. The constructor looks up two HLEditText inputs, a
 * LoadingLayout and two plain views, and writes them into the fragment's fields. It then attaches
 * debounced click listeners to five more views, and each one forwards to the fragment's single
 * onClick(View). unbind() undoes all of this by clearing the fragment's fields and the listeners,
 * and it may run only once per binding.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class MobileLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null value is how unbind() detects a
   * second call.
   */
  private MobileLoginFragment fragment;

  /**
   * The five click targets are kept only so unbind() can remove their listeners.
   */
  private View backView;

  private View contactView;

  private View mobileRegisterView;

  private View doLoginView;

  private View resetPwView;

  @UiThread
  public MobileLoginFragment_ViewBinding(final MobileLoginFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view has another type, so a mismatched layout fails at bind time rather than
    // later.
    fragment.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileView'", HLEditText.class);
    fragment.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", HLEditText.class);
    fragment.loadingView = Utils.findRequiredViewAsType(source, R.id.include, "field 'loadingView'", LoadingLayout.class);
    fragment.line1 = Utils.findRequiredView(source, android.support.v4.R.id.line1, "field 'line1'");
    fragment.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the first, so a fast double tap reaches onClick once; the fragment tells the five targets
    // apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_register, "method 'onClick'");
    mobileRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_login, "method 'onClick'");
    doLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_pw, "method 'onClick'");
    resetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "method 'onClick'");
    contactView = view;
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
    MobileLoginFragment fragment = this.fragment;
    // The binding is single-use: a second unbind() throws instead of nulling the fields again.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment instance itself lives on.
    fragment.mobileView = null;
    fragment.passwordView = null;
    fragment.loadingView = null;
    fragment.line1 = null;
    fragment.line2 = null;

    backView.setOnClickListener(null);
    backView = null;
    mobileRegisterView.setOnClickListener(null);
    mobileRegisterView = null;
    doLoginView.setOnClickListener(null);
    doLoginView = null;
    resetPwView.setOnClickListener(null);
    resetPwView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
