package com.ralreza.jsbridge;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Puts the page's title in the nav bar when the hybrid config asks for it (useWebTitle).
 */
public class BridgeChromeClient extends WebChromeClient {

    private final HLBridgeWebView bridgeView;

    public BridgeChromeClient(HLBridgeWebView webView) {
        this.bridgeView = webView;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        bridgeView.onReceivedTitle(title);
    }
}
