package com.ralreza.jsbridge;

import com.ralreza.jsbridge.bridge.JsCallback;

import java.util.List;

/**
 * What the bridge asks of its host: the page's built-in commands (back, close, popPages, openUrl,
 * showHub, chooseImage, previewImages; see HLBridgeWebView) and the page-loading state. Every
 * method does nothing by default; a host overrides those it serves.
 */
public class BridgeClient {

    /**
     * @return true when the host handled the back command
     */
    public boolean onBack() {
        return false;
    }

    public void onClose() {
    }

    public void onPopPages(int count) {
    }

    public void onOpenUrl(String url, String hrefType) {
    }

    public void onShowHub(boolean need) {
    }

    public void onChooseImage(int count, int imageSize, JsCallback callback) {
    }

    public void onPreviewImages(List<String> imageUrls, int currentIndex) {
    }

    /**
     * true while a page loads, false once it has finished.
     */
    public void onLoadingChanged(boolean busy) {
    }
}
