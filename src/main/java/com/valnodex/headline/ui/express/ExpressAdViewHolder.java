/*
 * Places a NativeExpressADView directly into itemView, which must be a ViewGroup, at child index
 * 0. An ad view without LayoutParams counts as new: it gets MATCH_PARENT in both directions and is
 * rendered once.
 */
package com.valnodex.headline.ui.express;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class ExpressAdViewHolder extends BaseItemViewHolder {

    private int bigImageHeight;

    public ExpressAdViewHolder(View view) {
        super(view);
        bigImageHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.fragment_article_list_big_image_item_height);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        NativeExpressADView expressADView = (NativeExpressADView) object;
        ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
        if (expressADView == null) {
            params.height = 1;
            this.itemView.setLayoutParams(params);
        } else {
            // Missing LayoutParams marks an ad view that has not been bound before. Setting them
            // here means this branch, and render, run once per ad view.
            if (expressADView.getLayoutParams() == null) {
                ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                expressADView.setLayoutParams(params2);
                expressADView.render();
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.itemView.setLayoutParams(params);
            if (expressADView.getParent() != null) {
                ((ViewGroup) expressADView.getParent()).removeView(expressADView);
            }
            ViewGroup adContainer = (ViewGroup) itemView;
            // Example: with one fixed child, the first bind finds a count of 1, removes nothing
            // and the ad makes 2. A later bind finds 2, drops index 0 and inserts the new ad.
            // Rebinding the same ad first detaches it, so the count is back to 1.
            if (adContainer.getChildCount() == 2) {
                // 默认第一个为广告
                adContainer.removeViewAt(0);
            }
            adContainer.addView(expressADView, 0);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
