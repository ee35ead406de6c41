/*
 * Stand-in for the YouDao ad SDK's YouDaoMultiNative (com.youdao.sdk.nativeads), not served here: loads
 * native ads for one slot. The stand-in SDK has no ads: each request reports NETWORK_NO_FILL to the listener,
 * on the main thread after the call returns; none is reported after destroy().
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YouDaoMultiNative {
    private final YouDaoMultiNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface YouDaoMultiNativeNetworkListener {
        void onNativeLoad(NativeAds nativeAds);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public YouDaoMultiNative(Context context, String slotId, YouDaoMultiNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void refreshRequest(int count) {
        makeRequest(count);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
