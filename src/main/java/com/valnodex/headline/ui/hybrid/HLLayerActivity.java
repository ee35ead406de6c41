/*
 * Layer activity that hosts a bridge web view and registers five named native handlers on it, for
 * routing, network requests, the share toolbar, sharing and actions. onCreate injects the
 * dependencies and registers the activity with the activity stack and the social controller. It
 * also adds a hidden loading indicator that the bridge toggles while busy. onDestroy undoes both
 * registrations. Share results arrive through the ShareCallback methods, which show nothing unless
 * the cached global config has a share config.
 */
package com.valnodex.headline.ui.hybrid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralreza.jsbridge.BridgeClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.jsbridge.LayerActivity;
import com.ralreza.library.app.ActivityStack;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.support.ShareHandler2;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.hybrid.handler.ActionHandler;
import com.valnodex.headline.ui.hybrid.handler.OpenShareBarHandler;
import com.valnodex.headline.ui.hybrid.handler.RequestHandler;
import com.valnodex.headline.ui.hybrid.handler.RouterHandler;
import com.valnodex.headline.ui.hybrid.handler.ShareHandler;
import com.valnodex.headline.ui.listener.ShareCallback;
import com.valnodex.headline.ui.widget.LoadingHUD;
import com.valnodex.headline.ui.widget.share.ShareBarDialog;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Hybrid Layer
 */
public class HLLayerActivity extends LayerActivity implements ShareCallback {

    /**
     * Tag passed to ExceptionHandler when a share callback reports an error.
     */
    private final String TAG = "HLLayerActivity";

    @Inject
    AppDataCache mHLCache;

    @Inject
    Navigator mHLRouter;

    @Inject
    ActivityStack mActivityStack;

    @Inject
    ProfileView mActivityCtrler;

    @Inject
    HttpClient mNetModel;

    @Inject
    RankView mSocialCtrler;

    @Inject
    ActionManager mActionManager;

    private LoadingHUD hudView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are set before the base class starts
        // its own setup.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Paired with the remove and detach calls in onDestroy.
        mActivityStack.add(this);
        mSocialCtrler.attach(this);

        ViewGroup content = findViewById(android.R.id.content);
        // Inflating against content without attaching gives layout params of content's type; the
        // cast below needs that type to be FrameLayout so the indicator can be centred before
        // addView.
        hudView = (LoadingHUD) LayoutInflater.from(this).inflate(R.layout.layout_loading_hud, content, false);
        FrameLayout.LayoutParams hudLp = (FrameLayout.LayoutParams) hudView.getLayoutParams();
        hudLp.gravity = Gravity.CENTER;
        // Stays hidden until the bridge reports busy through onLoadingChanged.
        hudView.setVisibility(View.GONE);
        content.addView(hudView, hudLp);
    }

    @Override
    protected void onDestroy() {
        mActivityStack.remove(this);
        mSocialCtrler.detach();
        super.onDestroy();
    }

    @Override
    protected void registerHandler(HLBridgeWebView webView) {
        webView.setWebViewClient(new HybridWebViewClientX(webView, mHLCache));
        webView.setBridgeClient(new BridgeClient() {
            @Override
            public void onLoadingChanged(boolean busy) {
                // Covers a loading callback that arrives before onCreate has created the
                // indicator.
                if (hudView != null) {
                    hudView.setVisibility(busy ? View.VISIBLE : View.GONE);
                }
            }
        });

        webView.setDebugMode(false);
        webView.initBridge();

        // RouterHandler and ShareHandler take this activity directly, while OpenShareBarHandler
        // gets only mSocialCtrler, which onCreate attached to this activity.
        webView.registerHandler("route", new RouterHandler(this, mHLRouter));
        webView.registerHandler("startRequest", new RequestHandler(mNetModel));
        webView.registerHandler("openShareToolbar", new OpenShareBarHandler(mSocialCtrler));
        webView.registerHandler("share", new ShareHandler(this, mSocialCtrler));
        webView.registerHandler("action", new ActionHandler(mActionManager));
    }

    /**
     * An error is only reported; with no global config, or none with a share config, the call
     * returns and no bar is shown.
     */
    @Override
    public void onOpenShareBar(MessageModels.ShareInfoResponse shareInfo, Exception error) {
        if (error != null) {
            ExceptionHandler.handle(this, error, TAG);
            return;
        }

        AppProto.AppConfig config = mHLCache.getGlobalConfig();
        if (config == null || !config.hasShareConfig()) return;

        ShareBarDialog dialog = new ShareBarDialog(this, shareInfo, config.getShareConfig(), mHLRouter);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onShare(MessageModels.ShareParams shareParams, Exception error) {
        if (error != null) {
            ExceptionHandler.handle(this, error, TAG);
            return;
        }

        AppProto.AppConfig config = mHLCache.getGlobalConfig();
        if (config == null || !config.hasShareConfig()) return;

        // A new ShareHandler2 is built for each call from the current share config, and the
        // incoming parameters are converted to its config type first.
        ShareHandler2 shareHandler2 = new ShareHandler2(config.getShareConfig());
        shareHandler2.share(this, ShareHandler2.toShareConfig(shareParams));
    }

    /**
     * Always false, matching the setDebugMode(false) call in registerHandler.
     */
    @Override
    protected boolean isDebug() {
        return false;
    }
}
