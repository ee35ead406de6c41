/*
 * Works like the container holder, except that a non-null ad restores the row to the height the
 * layout was inflated with rather than WRAP_CONTENT.
 */
package com.valnodex.headline.ui.express;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class ExpressAdFixedHeightViewHolder extends BaseItemViewHolder {

    private int fixedHeight;
    private ViewGroup adContainer;

    public ExpressAdFixedHeightViewHolder(View view) {
        super(view);
        // Read once here because a null bind overwrites the shared LayoutParams height with 1. The
        // view must have LayoutParams at construction, or this line throws NullPointerException.
        fixedHeight = view.getLayoutParams().height;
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
            params.height = fixedHeight;
            itemView.setLayoutParams(params);
            if (expressADView.getParent() != null) {
                ((ViewGroup) expressADView.getParent()).removeView(expressADView);
            }
            // Clearing after the detach leaves this ad view as the container's only child.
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
