/*
 * Stand-in for the Baidu Mobads SDK's NativeResponse (com.baidu.mobad.feeds), not served here: one native ad
 * as the app reads and reports it (BaiduNative hands out plain ones).
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isAdAvailable(Context context);

    void recordImpression(View view);

    void handleClick(View view);
}
