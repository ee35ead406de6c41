/*
 * Every lookup is required: Utils.findRequiredViewAsType throws if an id is missing or its view
 * has another type, so the layout must hold all thirteen views. The fields are package-visible,
 * which lets this class write them directly. adLayout is fetched with no type check, so any view
 * class fits that id. unbind may run only once, because the target reference is dropped before the
 * fields are cleared.
 */
package com.ralreza.jtt.hongbaolist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.ui.widget.SquareTextView;

/**
 * Connects HongBaoListFragment's annotated fields to views in the inflated layout. Unbind clears
 * them, so the fragment's isInitialized checks see a released view.
 */
public class HongBaoListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private HongBaoListFragment target;

  /**
   * Must run on the UI thread, with source as the fragment's root view, because every lookup
   * searches below it.
   */
  @UiThread
  public HongBaoListFragment_ViewBinding(HongBaoListFragment target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refreshButton = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshButton'", AppCompatImageButton.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.count_down_time, "field 'timeView'", HLTextView.class);
    target.hongBaoGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'hongBaoGroup'", RecyclerView.class);
    // Fetched without a cast, so the field holds the base View type.
    target.adLayout = Utils.findRequiredView(source, R.id.ad_layout, "field 'adLayout'");
    target.adIconView = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'adIconView'", HLImageView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", HLTextView.class);
    target.adSubTitle = Utils.findRequiredViewAsType(source, R.id.ad_sub_title, "field 'adSubTitle'", HLTextView.class);
    target.hourView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourView'", SquareTextView.class);
    target.minuteView = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minuteView'", SquareTextView.class);
    target.secondView = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondView'", SquareTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HongBaoListFragment target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so the binding stops holding the fragment even while the fields below are
    // being cleared.
    this.target = null;

    target.loadingLayout = null;
    target.actionBar = null;
    target.refreshLayout = null;
    target.refreshButton = null;
    target.timeView = null;
    target.hongBaoGroup = null;
    target.adLayout = null;
    target.adIconView = null;
    target.adTitle = null;
    target.adSubTitle = null;
    target.hourView = null;
    target.minuteView = null;
    target.secondView = null;
  }
}
