/*
 * Stand-in for the feed ad SDK's AdData (com.evrovan.feedads.api), whose SDK is not in the sources: one feed
 * ad with its title, advertiser and images, which reports its impression and click (AdClient hands out plain
 * ones).
 */
package com.evrovan.feedads.api;

import android.app.Activity;
import android.content.Context;

public interface AdData {
    String getTitle();

    String getClient();

    String[] getImglist();

    void onAdImpression(Context context);

    void onAdClick(Activity activity);
}
