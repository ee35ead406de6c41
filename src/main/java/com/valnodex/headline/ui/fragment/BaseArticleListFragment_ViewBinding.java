/*
 * Binds BaseArticleListFragment's nine view fields from its layout and clears them again. The
 * constructor fills each field with Butter Knife's required lookups, which throw if an id is
 * absent or the view has another type. unbind nulls every field. No click listeners are set here,
 * because the fragment wires its own.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class BaseArticleListFragment_ViewBinding implements Unbinder {
  /**
   * This is non-null while bound. unbind sets it to null, so a second unbind throws
   * IllegalStateException.
   */
  private BaseArticleListFragment target;

  @UiThread
  public BaseArticleListFragment_ViewBinding(BaseArticleListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.articlesListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'articlesListView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.refreshTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'refreshTips'", HLTextView.class);
    // This view is found as a plain View, so unlike the other fields it gets no type check.
    target.tipsExtraView = Utils.findRequiredView(source, R.id.tips_extra, "field 'tipsExtraView'");
    target.reloadStub = Utils.findRequiredViewAsType(source, R.id.reload, "field 'reloadStub'", ViewStub.class);
    target.networkErrorStub = Utils.findRequiredViewAsType(source, R.id.network_error, "field 'networkErrorStub'", ViewStub.class);
    target.emptyStub = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyStub'", ViewStub.class);
    target.reloadableStub = Utils.findRequiredViewAsType(source, R.id.reloadable, "field 'reloadableStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code that touches the fields later, such as the delayed tip runnable, must check
    // for null.
    target.refreshLayout = null;
    target.articlesListView = null;
    target.loadingLayout = null;
    target.refreshTips = null;
    target.tipsExtraView = null;
    target.reloadStub = null;
    target.networkErrorStub = null;
    target.emptyStub = null;
    target.reloadableStub = null;
  }
}
