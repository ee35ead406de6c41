/*
 * Connects two clickable views in the fragment's layout to its otherWays and weChat methods, and
 * removes those listeners again on unbind. The constructor runs on the UI thread with the inflated
 * root as source, and it throws if either id is missing from that layout.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.baizhuan.R;

public class OAuthFragment_ViewBinding implements Unbinder {
  private OAuthFragment target;

  private View otherWaysView;

  private View weChatView;

  @UiThread
  public OAuthFragment_ViewBinding(final OAuthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_ways, "method 'otherWays'");
    otherWaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherWays();
      }
    });
    view = Utils.findRequiredView(source, R.id.we_chat, "method 'weChat'");
    weChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    otherWaysView.setOnClickListener(null);
    otherWaysView = null;
    weChatView.setOnClickListener(null);
    weChatView = null;
  }
}
