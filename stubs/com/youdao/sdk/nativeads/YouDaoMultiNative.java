/*
 * Stand-in for the YouDao ad SDK's YouDaoMultiNative (com.youdao.sdk.nativeads), not served here: loads
 * native ads for one slot. Each request is answered with one plain ad for the slot, on the main thread after
 * the call returns; none is reported after destroy(). The ad has a title, a short text and images that the
 * stand-in server serves (main, icon, and mainimage1 to mainimage3 among its extras), and its click opens its
 * landing page with ACTION_VIEW, as the SDK does.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class YouDaoMultiNative {
    private final String slotId;
    private final YouDaoMultiNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface YouDaoMultiNativeNetworkListener {
        void onNativeLoad(NativeAds nativeAds);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public YouDaoMultiNative(Context context, String slotId, YouDaoMultiNativeNetworkListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void makeRequest(int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(new NativeAds() {
                    @Override
                    public List<NativeResponse> getNativeResponses() {
                        return Collections.<NativeResponse>singletonList(new PlainAd(slotId));
                    }
                });
            }
        });
    }

    public void refreshRequest(int count) {
        makeRequest(count);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The plain ad of an answer for the slot. */
    private static class PlainAd implements NativeResponse {
        private final String slotId;

        PlainAd(String slotId) {
            this.slotId = slotId;
        }

        @Override
        public String getTitle() {
            return "有道广告 1";
        }

        @Override
        public String getText() {
            return "有道示例推广";
        }

        @Override
        public String getMainImageUrl() {
            return image("1");
        }

        @Override
        public String getIconImageUrl() {
            return image("0");
        }

        /** The images mainimage1 to mainimage3; no other extra. */
        @Override
        public Object getExtra(String key) {
            return key.startsWith("mainimage") ? image(key.substring(9)) : null;
        }

        private String image(String i) {
            return "http://api.example/image/ad-" + slotId + "-1-" + i + ".png";
        }

        @Override
        public void recordImpression(View view) {
        }

        @Override
        public void handleClick(View view) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://landing.example/" + slotId + "/1"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
