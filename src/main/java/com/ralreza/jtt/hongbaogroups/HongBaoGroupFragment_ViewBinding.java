/*
 * ButterKnife binding for HongBaoGroupFragment. The constructor finds three views in source and
 * assigns them to the fragment's fields, and unbind clears those fields again.
 */
package com.ralreza.jtt.hongbaogroups;

import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.valnodex.headline.ui.widget.LoadingLayout;

public final class HongBaoGroupFragment_ViewBinding implements Unbinder {
	private HongBaoGroupFragment target;

	@UiThread
	public HongBaoGroupFragment_ViewBinding(HongBaoGroupFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view is not of the given class,
		// and names the field in its message.
		target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
		target.hongBaoGroup = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.group, "field 'hongBaoGroup'",RecyclerView.class);
		target.loadingView = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.loading_layout, "field 'loadingView'", LoadingLayout.class);
	}

	@Override
	public void unbind() {
		HongBaoGroupFragment target = this.target;
		// A second unbind fails fast, because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.actionBar = null;
		target.hongBaoGroup = null;
		target.loadingView = null;
	}
}
