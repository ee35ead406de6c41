package com.valnodex.headline.ui.card;

import android.support.v4.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

import java.util.List;

/**
 * Ad card showing up to the first three images of ad.getMultiPicUrls(). Any further images are ignored.
 */
public class MultiImageViewHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView icon1View;
    private final HLImageView icon2View;
    private final HLImageView icon3View;
    private final HLTextView timeView;

    public MultiImageViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        icon1View = view.findViewById(com.elvetor.baizhuan.R.id.icon1);
        icon2View = view.findViewById(com.elvetor.baizhuan.R.id.icon2);
        icon3View = view.findViewById(com.elvetor.baizhuan.R.id.icon3);
        timeView = view.findViewById(R.id.time);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        NativeResponse ad = (NativeResponse) object;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (ad == null) {
            // A missing ad keeps its row but collapses it to one pixel.
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            // Restores the height in case this recycled holder was collapsed by an earlier null
            // bind.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            titleView.setText(ad.getTitle());
            // When ad.getDesc() is null or empty, a fixed label is shown instead.
            timeView.setText(TextUtils.isEmpty(ad.getDesc()) ? "推广" : ad.getDesc());
            List<String> images = ad.getMultiPicUrls();
            // A null or empty list loads nothing. With fewer than three images, the unloaded icon
            // views are hidden so they do not show whatever a previous bind put there.
            icon1View.setVisibility(images != null && images.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            icon2View.setVisibility(images != null && images.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            icon3View.setVisibility(images != null && images.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            if (images != null && !images.isEmpty()) {
                ImageLoader2.load(icon1View, images.get(0));
                if (images.size() > 1) {
                    ImageLoader2.load(icon2View, images.get(1));
                }
                if (images.size() > 2) {
                    ImageLoader2.load(icon3View, images.get(2));
                }
            }
            ad.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
