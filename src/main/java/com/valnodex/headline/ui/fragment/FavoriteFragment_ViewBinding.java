/*
 * Assigns the action bar, tab layout and pager from the inflated layout to FavoriteFragment's
 * fields. Each lookup throws if its view is missing or has the wrong type, and unbind sets the
 * fields back to null.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.tablayout.LTabLayout;

public class FavoriteFragment_ViewBinding implements Unbinder {
    private FavoriteFragment target;

    @UiThread
    public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
        this.target = target;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
        target.tabs = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.tabs, "field 'tabs'", LTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.tabs = null;
        target.pager = null;
    }
}
