/*
 * Wires MineFragment's views and click handling from a source view: each required view is looked
 * up by id and cast to its field's type, and four views forward taps to the fragment's single
 * onClick. The click views are also kept here so unbind can strip their listeners. unbind nulls
 * the fragment's fields and may run only once.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLCircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held only so unbind can clear their listeners; the setting view exists only here, not on the
   * fragment.
   */
  private View avatarClickView;
  private View loginClickView;
  private View inviteCodeClickView;
  private View settingClickView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nickNameView'", AppCompatTextView.class);
    View view;
    // Views that are both a field and a click source are fetched once untyped, then cast, with the
    // field name used in the error if the type is wrong.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClick'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", HLCircleImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener filters repeated clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_login, "field 'toLoginView' and method 'onClick'");
    target.toLoginView = Utils.castView(view, R.id.to_login, "field 'toLoginView'", AppCompatButton.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.buttonsBg = Utils.findRequiredView(source, R.id.buttons_bg, "field 'buttonsBg'");
    view = Utils.findRequiredView(source, R.id.invite_code, "field 'inviteCodeView' and method 'onClick'");
    target.inviteCodeView = Utils.castView(view, R.id.invite_code, "field 'inviteCodeView'", AppCompatTextView.class);
    inviteCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.incomeLayout = Utils.findRequiredViewAsType(source, R.id.layout_income, "field 'incomeLayout'", LinearLayoutCompat.class);
    // The setting view has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingClickView = view;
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
    MineFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.nickNameView = null;
    target.avatarView = null;
    target.toLoginView = null;
    target.recyclerView = null;
    target.buttonsBg = null;
    target.inviteCodeView = null;
    target.root = null;
    target.incomeLayout = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listener classes.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    inviteCodeClickView.setOnClickListener(null);
    inviteCodeClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
  }
}
