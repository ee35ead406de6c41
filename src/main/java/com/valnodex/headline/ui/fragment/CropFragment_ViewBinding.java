/*
 * Looks up the action bar and crop view in the inflated layout and stores them in CropFragment's
 * fields; unbind clears them again. No listeners are attached here, because the fragment sets its
 * own.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.valnodex.headline.ui.widget.crop.CropView;

public class CropFragment_ViewBinding implements Unbinder {
    private CropFragment target;

    @UiThread
    public CropFragment_ViewBinding(CropFragment target, View source) {
        this.target = target;
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
        target.cropView = Utils.findRequiredViewAsType(source, com.elvetor.baizhuan.R.id.crop, "field 'cropView'", CropView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CropFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.cropView = null;
    }
}
