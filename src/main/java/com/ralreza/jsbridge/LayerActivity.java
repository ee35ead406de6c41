package com.ralreza.jsbridge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * A web page shown as a layer over the current screen: the page at the "intent_url" extra, without
 * nav bar, on a transparent web view. Subclasses register the page's handlers.
 */
public abstract class LayerActivity extends AppCompatActivity {

    public static final String INTENT_URL = "intent_url";

    protected HLBridgeWebView bridgeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridgeView = new HLBridgeWebView(this);
        bridgeView.setHybridConfig("{\"hideNavBar\":true}");
        bridgeView.getOriginBridgeView().setBackgroundColor(Color.TRANSPARENT);
        bridgeView.setDebugMode(isDebug());
        setContentView(bridgeView);

        registerHandler(bridgeView);
        bridgeView.setBaseUrl(getIntent().getStringExtra(INTENT_URL));
        bridgeView.start();
    }

    @Override
    protected void onDestroy() {
        bridgeView.release();
        super.onDestroy();
    }

    protected abstract void registerHandler(HLBridgeWebView webView);

    protected boolean isDebug() {
        return false;
    }
}
