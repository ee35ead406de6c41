/*
 * Fills an ad row from a NativeResponse with a title, a description and one image whose source
 * depends on the altImage flag. A null ad collapses the row to 1 pixel. Otherwise the row wraps
 * its content, the views are filled and an impression is recorded on itemView.
 */
package com.valnodex.headline.ui.card;

import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class TitleImageViewHolder extends BaseItemViewHolder {

    /**
     * False by default and kept across binds; setAltImage must be called before bindData for the
     * choice to affect the image that is loaded.
     */
    private boolean altImage;

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;

    public TitleImageViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        timeView = view.findViewById(R.id.time);
    }

    @Override
    public void setAltImage(boolean inverse) {
        this.altImage = inverse;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        NativeResponse ad = (NativeResponse) object;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (ad == null) {
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            titleView.setText(ad.getTitle());
            timeView.setText(ad.getDesc());
            // altImage picks the image source: ad.getImageUrl() when set, ad.getIconUrl() otherwise.
            ImageLoader2.load(iconView, altImage ? ad.getImageUrl() : ad.getIconUrl());
            ad.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        // Rebinds with the current altImage value and records another impression.
        bindData(object);
    }
}
