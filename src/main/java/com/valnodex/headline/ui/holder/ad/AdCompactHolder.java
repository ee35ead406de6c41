/*
 * Binds feed ad data to a compact row with a title, a client label and one image, collapsing the
 * row when the ad is null. refresh simply repeats bindData, so every refresh also reports another
 * impression.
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

public class AdCompactHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView authView;

    public AdCompactHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        authView = itemView.findViewById(com.elvetor.baizhuan.R.id.auth);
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
            // Restores the normal height, since an earlier null bind on this same view would
            // otherwise leave it collapsed.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(adData.getTitle());
            authView.setText("推广  " + adData.getClient());

            // Uses only the first image; an empty image array makes index 0 throw
            // ArrayIndexOutOfBoundsException.
            ImageLoader2.load(iconView, adData.getImglist()[0]);

            // The impression is reported each time a non-null ad is bound.
            adData.onAdImpression(iconView.getContext());
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }

}
