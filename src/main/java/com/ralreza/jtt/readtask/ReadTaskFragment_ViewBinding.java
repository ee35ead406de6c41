/*
 * Finds ReadTaskFragment's refresh layout, list and action bar under the root view, and throws if
 * any is missing or has another type. unbind nulls those three fields and may run only once.
 */
package com.ralreza.jtt.readtask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.HLRecyclerView;

/**
 * Connects ReadTaskFragment's annotated fields to views in the inflated layout.
 */
public class ReadTaskFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, after which a second unbind throws.
   */
  private ReadTaskFragment target;

  /**
   * Runs on the UI thread with the fragment's root view as source.
   */
  @UiThread
  public ReadTaskFragment_ViewBinding(ReadTaskFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", HLRecyclerView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, android.support.design.R.id.action_bar, "field 'actionBar'", HLActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.actionBar = null;
  }
}
