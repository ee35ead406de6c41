/*
 * Looks up MyFavoriteFragment's refresh layout, recycler, loading layout, loading background image
 * and empty-view stub, and writes them into the fragment. No listeners are attached, so unbind()
 * only clears these five fields. A missing or mistyped view makes the constructor throw
 * IllegalStateException, and a second unbind() throws as well.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class MyFavoriteFragment_ViewBinding implements Unbinder {
  private MyFavoriteFragment fragment;

  @UiThread
  public MyFavoriteFragment_ViewBinding(MyFavoriteFragment fragment, View source) {
    this.fragment = fragment;

    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    fragment.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingView'", LoadingLayout.class);
    fragment.loadingBackgroundView = Utils.findRequiredViewAsType(source, R.id.loading_background, "field 'loadingBackgroundView'", AppCompatImageView.class);
    // The stub itself is bound, not the view it inflates to; the fragment keeps the inflated view
    // in emptyView, which this binding never sets or clears.
    fragment.emptyStub = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavoriteFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.refreshLayout = null;
    fragment.recyclerView = null;
    fragment.loadingView = null;
    fragment.loadingBackgroundView = null;
    fragment.emptyStub = null;
  }
}
