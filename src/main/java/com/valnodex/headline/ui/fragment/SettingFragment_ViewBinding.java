/*
 * Connects SettingFragment's annotated fields and handlers to the views of an inflated layout, and
 * later disconnects them. The constructor finds each required view by id in source, casts it to
 * the field's type and stores it on the target. For the ten click ids it also keeps its own
 * reference and installs a debouncing listener that calls target.onClick, and the notice switch
 * forwards check changes to target.onCheckedChanged. unbind reverses all of this: it clears the
 * target's fields, removes every listener it set and drops its view references, so a second call
 * finds target null and throws.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and serves as the marker that unbinding has not yet
   * happened.
   */
  private SettingFragment target;

  /**
   * Held separately from the target's fields so unbind can still remove listeners, including on
   * rows that have no field.
   */
  private View logoutClickView;

  private View userInfoClickView;

  private View modifyPwdClickView;

  private View noticeCheckView;

  private View clearCacheClickView;

  private View marketClickView;

  private View checkUpdateClickView;

  private View fontSizeClickView;

  private View licenceClickView;

  private View aboutClickView;

  private View contactClickView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The description string names the
    // field in that error.
    target.actionBar = Utils.findRequiredViewAsType(source, android.support.design.R.id.action_bar, "field 'actionBar'", HLActionBar.class);
    target.cacheSizeView = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSizeView'", HLTextView.class);
    target.newVerView = Utils.findRequiredViewAsType(source, R.id.new_ver, "field 'newVerView'", HLTextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionView'", HLTextView.class);
    // This view is both a field and a click source, so it is found once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logoutView' and method 'onClick'");
    target.logoutView = Utils.castView(view, R.id.logout, "field 'logoutView'", HLTextView.class);
    logoutClickView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'userInfoView' and method 'onClick'");
    target.userInfoView = view;
    userInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_pwd, "field 'modifyPwdView' and method 'onClick'");
    target.modifyPwdView = view;
    modifyPwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.infoView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.info, "field 'infoView'", HLTextView.class);
    target.pwdView = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwdView'", HLTextView.class);
    view = Utils.findRequiredView(source, R.id.notice, "field 'noticeSwitch' and method 'onCheckedChanged'");
    target.noticeSwitch = Utils.castView(view, R.id.notice, "field 'noticeSwitch'", SwitchCompat.class);
    noticeCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.fontSizeValue = Utils.findRequiredViewAsType(source, R.id.font_size_value, "field 'fontSizeValue'", HLTextView.class);
    // Only the handler is bound for this id and the ones after it; no field on the target receives
    // the view.
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClick'");
    clearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market, "method 'onClick'");
    marketClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onClick'");
    checkUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size, "method 'onClick'");
    fontSizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.licence, "method 'onClick'");
    licenceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "method 'onClick'");
    contactClickView = view;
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
    SettingFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from keeping its destroyed views alive.
    target.actionBar = null;
    target.cacheSizeView = null;
    target.newVerView = null;
    target.versionView = null;
    target.logoutView = null;
    target.userInfoView = null;
    target.modifyPwdView = null;
    target.infoView = null;
    target.pwdView = null;
    target.noticeSwitch = null;
    target.fontSizeValue = null;

    // Removing each listener stops the views from keeping a reference to the fragment through the
    // listener objects.
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    userInfoClickView.setOnClickListener(null);
    userInfoClickView = null;
    modifyPwdClickView.setOnClickListener(null);
    modifyPwdClickView = null;
    ((CompoundButton) noticeCheckView).setOnCheckedChangeListener(null);
    noticeCheckView = null;
    clearCacheClickView.setOnClickListener(null);
    clearCacheClickView = null;
    marketClickView.setOnClickListener(null);
    marketClickView = null;
    checkUpdateClickView.setOnClickListener(null);
    checkUpdateClickView = null;
    fontSizeClickView.setOnClickListener(null);
    fontSizeClickView = null;
    licenceClickView.setOnClickListener(null);
    licenceClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
  }
}
