/*
 * Hosts a NativeExpressADView inside the express_ad_container view. Each non-null bind detaches
 * the ad view from any former parent, clears the container, adds the ad view and calls render. A
 * null ad collapses the row to 1 pixel high.
 */
package com.valnodex.headline.ui.express;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class ExpressAdContainerViewHolder extends BaseItemViewHolder {

    /**
     * Public, so code outside the holder can reach the container directly.
     */
    public ViewGroup adContainer;

    public ExpressAdContainerViewHolder(View view) {
        super(view);
        adContainer = view.findViewById(R.id.express_ad_container);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        NativeExpressADView expressADView = (NativeExpressADView) object;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (expressADView == null) {
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            // Adding a view that already has a parent throws, so the old parent, which may be this
            // same container, releases it first.
            if (expressADView.getParent() != null) {
                ((ViewGroup) expressADView.getParent()).removeView(expressADView);
            }
            adContainer.removeAllViews();
            adContainer.addView(expressADView);
            expressADView.render();
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
