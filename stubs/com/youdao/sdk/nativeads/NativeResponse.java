/*
 * Stand-in for the YouDao ad SDK's NativeResponse (com.youdao.sdk.nativeads), not served here: one native ad
 * as the app reads and reports it (YouDaoMultiNative hands out plain ones).
 */
package com.youdao.sdk.nativeads;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getText();

    String getMainImageUrl();

    String getIconImageUrl();

    Object getExtra(String key);

    void recordImpression(View view);

    void handleClick(View view);
}
