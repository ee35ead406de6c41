/*
 * Binds feed ad data to a single-image row, writing the client label into the time view and
 * collapsing the row to height 1 when the ad is null; refresh just rebinds.
 */
package com.valnodex.headline.ui.holder.ad;

import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.evrovan.feedads.api.AdData;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class AdHolder extends BaseItemViewHolder {
    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;

    public AdHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        timeView = itemView.findViewById(R.id.time);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);

        AdData adData = (AdData) object;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        if (adData == null) {
            // Collapse the item while there is no ad to show
            lp.height = 1;
            itemView.setLayoutParams(lp);
        } else {
            // Needed because this view may still hold height 1 from an earlier null bind.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(adData.getTitle());
            timeView.setText("推广  " + adData.getClient());

            // Only the first image is shown; an empty array makes index 0 throw
            // ArrayIndexOutOfBoundsException.
            ImageLoader2.load(iconView, adData.getImglist()[0]);

            // Reported on each non-null bind, so each refresh counts again.
            adData.onAdImpression(itemView.getContext());
        }

    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
