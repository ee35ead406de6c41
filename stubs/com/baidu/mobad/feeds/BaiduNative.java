/*
 * Stand-in for the Baidu Mobads SDK's BaiduNative (com.baidu.mobad.feeds), not served here: loads native ads
 * for one ad place. Each request is answered with two plain ads for the place (a working request brings a
 * few, and the red-packet screens turn between them), on the main thread after the call returns; none is
 * reported after destroy(). An ad has a title, a short text and images that the stand-in server serves, and
 * its click opens its landing page with ACTION_VIEW, as the SDK does.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class BaiduNative {
    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeLoad(Arrays.<NativeResponse>asList(new PlainAd(adPlaceId, 1), new PlainAd(adPlaceId, 2)));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The n-th plain ad of an answer for the place. */
    private static class PlainAd implements NativeResponse {
        private final String adPlaceId;
        private final int n;

        PlainAd(String adPlaceId, int n) {
            this.adPlaceId = adPlaceId;
            this.n = n;
        }

        @Override
        public String getTitle() {
            return "百度广告 " + n;
        }

        @Override
        public String getDesc() {
            return "百度示例推广";
        }

        @Override
        public String getIconUrl() {
            return image(0);
        }

        @Override
        public String getImageUrl() {
            return image(1);
        }

        @Override
        public List<String> getMultiPicUrls() {
            return Arrays.asList(image(1), image(2), image(3));
        }

        private String image(int i) {
            return "http://api.example/image/ad-" + adPlaceId + "-" + n + "-" + i + ".png";
        }

        @Override
        public boolean isAdAvailable(Context context) {
            return true;
        }

        @Override
        public void recordImpression(View view) {
        }

        @Override
        public void handleClick(View view) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://landing.example/" + adPlaceId + "/" + n)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
