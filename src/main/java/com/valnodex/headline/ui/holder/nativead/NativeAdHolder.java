/*
 * Binds a native ad response to a single-image row, collapsing the row to height 1 for a null
 * response. setAltImage picks which image URL the next bindData loads, so it must be called before
 * binding to affect that bind. refresh reruns bindData and records another impression.
 */
package com.valnodex.headline.ui.holder.nativead;

import android.support.v4.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;
import com.youdao.sdk.nativeads.NativeResponse;

public class NativeAdHolder extends BaseItemViewHolder {
    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;

    /**
     * False until setAltImage is called, so by default the icon URL is loaded.
     */
    private boolean useMainImage;

    public NativeAdHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        timeView = itemView.findViewById(R.id.time);
    }

    @Override
    public void setAltImage(boolean altImage) {
        useMainImage = altImage;
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);

        NativeResponse response = (NativeResponse) object;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        if (response == null) {
            // Collapse the item while there is no ad to show
            lp.height = 1;
            itemView.setLayoutParams(lp);
        } else {
            // Resets the height in case an earlier null bind collapsed this view.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(response.getTitle());

            String sub = response.getText();
            // A null or empty text falls back to the fixed label.
            timeView.setText(TextUtils.isEmpty(sub) ? "推广" : sub);

            String mainImageUrl = response.getMainImageUrl();
            String iconImage = response.getIconImageUrl();
            ImageLoader2.load(iconView, useMainImage ? mainImageUrl : iconImage);

            // Recorded against the whole row view on every non-null bind.
            response.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
