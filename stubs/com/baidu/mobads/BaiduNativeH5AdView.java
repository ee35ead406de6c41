/*
 * Stand-in for the Baidu Mobads SDK's BaiduNativeH5AdView (com.baidu.mobads), not served here: the view that
 * shows a placement's template ad. The stand-in SDK has no template ads (only BaiduAdViewHolder asks, and no
 * list makes one): a request loads nothing and the view shows its default image.
 */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;

public class BaiduNativeH5AdView extends RelativeLayout {
    BaiduNativeH5AdView(Context context, int defaultDrawable) {
        super(context);
        if (defaultDrawable != 0) {
            setBackgroundResource(defaultDrawable);
        }
    }

    public void makeRequest(RequestParameters parameters) {
    }

    public void recordImpression() {
    }
}
