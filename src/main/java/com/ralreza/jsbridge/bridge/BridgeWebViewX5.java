/*
 * Extends the X5 WebView only to pass each scroll change to an optional listener after the base
 * class has handled it.
 */
package com.ralreza.jsbridge.bridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view under HLBridgeWebView; it reports its scrolling.
 */
public class BridgeWebViewX5 extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Holds a single listener: setting a new one replaces the old, and null stops the reports.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public BridgeWebViewX5(Context context) {
        super(context);
    }

    public BridgeWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets in pixels; oldl and oldt are the
     * previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
