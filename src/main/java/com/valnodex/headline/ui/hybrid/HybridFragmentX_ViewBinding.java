/*
 * Binds the fragment's bridge web view and hub fields to views found by id under the given source
 * view, and sets them back to null on unbind.
 */
package com.valnodex.headline.ui.hybrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.widget.HLHub;
import com.elvetor.baizhuan.R;

public class HybridFragmentX_ViewBinding implements Unbinder {
  private HybridFragmentX target;

  @UiThread
  public HybridFragmentX_ViewBinding(HybridFragmentX target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted text names the field in
    // that error.
    target.mBridgeView = Utils.findRequiredViewAsType(source, R.id.bridge, "field 'mBridgeView'", HLBridgeWebView.class);
    target.mHub = Utils.findRequiredViewAsType(source, R.id.hub, "field 'mHub'", HLHub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HybridFragmentX target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBridgeView = null;
    target.mHub = null;
  }
}
