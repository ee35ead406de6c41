/*
 * Finds ArticleFragment's views in a root view, stores them in the fragment's fields, and sends
 * clicks on six views to the fragment's single onClick method through Butter Knife's debouncing
 * listener. The constructor does every lookup and sets every listener in one pass. unbind reverses
 * this: it clears the fragment fields, removes each click listener and drops its own references.
 * The six view fields exist so that unbind can reach the views whose listeners it set. Three of
 * those views (hot, search, logo) have no field on the fragment at all.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.ui.widget.NavigationLayout;

public class ArticleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected and rejected.
   */
  private ArticleFragment target;

  /**
   * Holds the first_chl_tip view so unbind can remove the click listener the constructor put on
   * it. The five fields below do the same for toggle, widget, hot, search and logo.
   */
  private View view2131296826;

  private View view2131296825;

  private View view2131296828;

  private View view2131296420;

  private View view2131296839;

  private View view2131296599;

  @UiThread
  public ArticleFragment_ViewBinding(final ArticleFragment target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", LinearLayoutCompat.class);
    target.hotBadgeView = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.hot_tip, "field 'hotBadgeView'");
    target.linearLayout = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.id1, "field 'linearLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.tabs, "field 'tabLayout'", NavigationLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.pager, "field 'viewPager'", ViewPager.class);
    target.reloadStub = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.reload, "field 'reloadStub'", ViewStub.class);
    target.networkErrorStub = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.network_error, "field 'networkErrorStub'", ViewStub.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.loading_layout, "field 'loadingView'", LoadingLayout.class);
    // One lookup serves both the field and the listener. The view is found as a plain View, and
    // castView then checks that it is an HLTextView before storing it in the field.
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.first_chl_tip, "field 'firstChlTipView' and method 'onClick'");
    target.firstChlTipView = Utils.castView(view, com.elvetor.baizhuan.R.id.first_chl_tip, "field 'firstChlTipView'", HLTextView.class);
    view2131296826 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All six views route to the same
    // target.onClick, so that method must tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.toggle, "field 'toggleView' and method 'onClick'");
    target.toggleView = view;
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.widget, "field 'widgetView' and method 'onClick'");
    target.widgetView = view;
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the next two are bound only to onClick, not to any fragment field.
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.hot, "method 'onClick'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.search, "method 'onClick'");
    view2131296839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.elvetor.baizhuan.R.id.logo, "method 'onClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the old view hierarchy be collected while the fragment
    // instance itself lives on.
    target.actionBar = null;
    target.hotBadgeView = null;
    target.linearLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.reloadStub = null;
    target.networkErrorStub = null;
    target.loadingView = null;
    target.firstChlTipView = null;
    target.toggleView = null;
    target.widgetView = null;

    // Removing each listener breaks the anonymous listener's hold on the fragment, so a view that
    // outlives the binding no longer calls back into it.
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
  }
}
