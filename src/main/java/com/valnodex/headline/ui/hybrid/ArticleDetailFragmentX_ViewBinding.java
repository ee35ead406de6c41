/*
 * Binds five views from the fragment's inflated layout to its fields, after the parent binding has
 * bound its own. unbind clears these five before letting the parent clear the rest.
 */
package com.valnodex.headline.ui.hybrid;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.widget.HLHub;
import com.elvetor.baizhuan.R;

/**
 * 自定义ArticleDetailFragment绑定
 */
public class ArticleDetailFragmentX_ViewBinding extends HybridFragmentX_ViewBinding {
    /**
     * Held only so unbind can reach the fragment's fields; it is set to null afterwards to mark
     * the binding as released.
     */
    private ArticleDetailFragmentX target;

    @UiThread
    public ArticleDetailFragmentX_ViewBinding(ArticleDetailFragmentX target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mBridgeView = Utils.findRequiredViewAsType(source, R.id.bridge, "field 'mBridgeView'", HLBridgeWebView.class);
        target.mHub = Utils.findRequiredViewAsType(source, R.id.hub, "field 'mHub'", HLHub.class);
        // These three are ViewStubs, so each field holds the stub itself, not the layout it later
        // inflates.
        target.mBottomBarStub = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBarStub'", ViewStub.class);
        target.mWelfareStub = Utils.findRequiredViewAsType(source, R.id.welfare, "field 'mWelfareStub'", ViewStub.class);
        target.mVideoStub = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        ArticleDetailFragmentX target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBridgeView = null;
        target.mHub = null;
        target.mBottomBarStub = null;
        target.mWelfareStub = null;
        target.mVideoStub = null;

        super.unbind();
    }
}
