package com.ralreza.jsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The bridge web view's client: tells the bridge view when a page starts and finishes loading (the
 * cover, the loading state and the close action follow it). Subclasses call super.
 */
public class BridgeWebViewClient extends WebViewClient {

    private final HLBridgeWebView bridgeView;

    public BridgeWebViewClient(HLBridgeWebView webView) {
        this.bridgeView = webView;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        bridgeView.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        bridgeView.onPageFinished();
    }
}
