/*
 * Butter Knife view binding for IndividuationFragment. The constructor looks up each required
 * view, fills the fragment's fields, and installs debouncing click listeners that forward to back,
 * complete, login, close, male and female. The back, complete and login views are both fields and
 * click targets, while close, male and female are bound only for clicks. Each clickable view is
 * kept in its own field so that unbind can remove its listener.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;

public class IndividuationFragment_ViewBinding implements Unbinder {
  private IndividuationFragment target;

  private View backClickView;

  private View closeClickView;

  private View maleClickView;

  private View femaleClickView;

  private View completeClickView;

  private View loginClickView;

  @UiThread
  public IndividuationFragment_ViewBinding(final IndividuationFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView fail, and this description names the field and method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.back, "field 'backView' and method 'back'");
    target.backView = view;
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // findRequiredViewAsType also casts to the given class and fails with the description if the
    // layout holds a different type under this id.
    target.titleView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'titleView'", HLTextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", HLTextView.class);
    target.interestContentView = Utils.findRequiredViewAsType(source, R.id.interest_content, "field 'interestContentView'", LinearLayout.class);
    // sexContentView is declared as a plain View, so no cast is needed.
    target.sexContentView = Utils.findRequiredView(source, R.id.sex_content, "field 'sexContentView'");
    view = Utils.findRequiredView(source, R.id.complete, "field 'completeView' and method 'complete'");
    target.completeView = view;
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'loginView' and method 'login'");
    target.loginView = view;
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.checkMaleView = Utils.findRequiredViewAsType(source, R.id.check_male, "field 'checkMaleView'", AppCompatCheckedTextView.class);
    target.checkFemaleView = Utils.findRequiredViewAsType(source, R.id.check_female, "field 'checkFemaleView'", AppCompatCheckedTextView.class);
    // The close, male and female views are not stored in the fragment; only their click listeners
    // are installed.
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.male, "method 'male'");
    maleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.male();
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "method 'female'");
    femaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.female();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndividuationFragment target = this.target;
    // unbind may run once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view tree be released while the fragment itself lives on.
    target.backView = null;
    target.titleView = null;
    target.descView = null;
    target.interestContentView = null;
    target.sexContentView = null;
    target.completeView = null;
    target.loginView = null;
    target.checkMaleView = null;
    target.checkFemaleView = null;

    // Each listener holds the fragment through its anonymous class, so it is removed here along
    // with the stored view reference.
    backClickView.setOnClickListener(null);
    backClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    maleClickView.setOnClickListener(null);
    maleClickView = null;
    femaleClickView.setOnClickListener(null);
    femaleClickView = null;
  }
}
