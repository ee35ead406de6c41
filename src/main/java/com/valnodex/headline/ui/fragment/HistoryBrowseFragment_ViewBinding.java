/*
 * Butter Knife view binding for HistoryBrowseFragment. The constructor looks up each required view
 * in the inflated layout, assigns it to the fragment's fields, and installs debouncing click
 * listeners that call clear and back. The clear and back views are kept so that unbind can remove
 * their listeners after nulling the fragment's fields.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.EmptyView;
import com.valnodex.headline.ui.widget.LoadingView;
import com.valnodex.headline.ui.widget.NetErrorView;

public class HistoryBrowseFragment_ViewBinding implements Unbinder {
  private HistoryBrowseFragment target;

  private View clearClickView;

  private View backClickView;

  @UiThread
  public HistoryBrowseFragment_ViewBinding(final HistoryBrowseFragment target, View source) {
    this.target = target;

    View view;
    // The clear view is both a field and a click target, so one lookup serves both.
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearView' and method 'clear'");
    target.clearView = Utils.castView(view, R.id.clear, "field 'clearView'", AppCompatTextView.class);
    clearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.netErrorView = Utils.findRequiredViewAsType(source, R.id.net_error, "field 'netErrorView'", NetErrorView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryBrowseFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clearView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.netErrorView = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners drops the references to the fragment that the anonymous listener
    // classes hold.
    clearClickView.setOnClickListener(null);
    clearClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
