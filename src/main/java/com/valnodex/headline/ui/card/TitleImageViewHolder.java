package com.valnodex.headline.ui.card;

import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.c.a.e_2;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

/**
 * Ad card with one image. A null item collapses the row to one pixel instead of removing it.
 */
public class TitleImageViewHolder extends BaseItemViewHolder {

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
        e_2 ad = (e_2) object;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (ad == null) {
            // An empty ad slot stays in the list but is shrunk to one pixel high.
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            // Resets the height, since a recycled holder may still be at one pixel from an earlier
            // null bind.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            titleView.setText(ad.a());
            timeView.setText(ad.b());
            // altImage picks the image source: ad.d() when set, ad.c() otherwise.
            ImageLoader2.load(iconView, altImage ? ad.d() : ad.c());
            ad.a(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
