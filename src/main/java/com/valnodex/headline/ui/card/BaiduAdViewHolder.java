/*
 * Shows a BaiduNativeAdPlacement in a row. A null placement collapses the row to 1 pixel.
 * Otherwise the row wraps its content and the manager singleton supplies the ad view for the
 * placement. That view is detached from any earlier parent and, once its data is loaded, added
 * centered into the cleared native_h5_view container. A request sized from the screen width is
 * sent on every non-null bind.
 */
package com.valnodex.headline.ui.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.BaiduNativeAdPlacement;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.BaiduNativeH5AdViewManager;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

/**
 * Card that wraps the BaiduNativeH5AdView the manager builds for its placement.
 */
public class BaiduAdViewHolder extends BaseItemViewHolder {

    public BaiduAdViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        BaiduNativeAdPlacement ad = (BaiduNativeAdPlacement) object;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (ad == null) {
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            RelativeLayout container = itemView.findViewById(R.id.native_h5_view);
            // Cleared first so a recycled row does not keep a previous placement's view beside the
            // new one.
            container.removeAllViews();

            final BaiduNativeH5AdView baiduAdView = BaiduNativeH5AdViewManager.getInstance().getBaiduNativeH5AdView(itemView.getContext(), ad, R.drawable.img_default_s);
            // A view that still has a parent cannot be added to another ViewGroup, so any existing
            // parent releases it first.
            if (baiduAdView.getParent() != null) {
                ((ViewGroup) baiduAdView.getParent()).removeView(baiduAdView);
            }
            // The width is the screen width minus twice spacing14dp, and the height is half of it
            // with integer division; for example, 1080 − 2×42 = 996 px wide and 498 px high.
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels - (int) (itemView.getContext().getResources().getDimension(R.dimen.spacing14dp) * 2);
            int height = width * 1 / 2;

            // The view is only added to the container when ad.isAdDataLoaded() is true. Otherwise it only
            // receives the size below.
            if (ad.isAdDataLoaded()) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        width, height);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                baiduAdView.setLayoutParams(rl);
                container.addView(baiduAdView);
                baiduAdView.recordImpression();
            }
            // Runs on every non-null bind, loaded or not, with the same computed size.
            baiduAdView.makeRequest(new RequestParameters.Builder().setWidth(width).setHeight(height).build());
        }
    }

    @Override
    public void refresh(Object object) {
        // The base refresh is empty, so this amounts to a full rebind.
        super.refresh(object);
        bindData(object);
    }
}
