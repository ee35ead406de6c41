/*
 * Fills an ad row from a NativeResponse: the title, the description shown in the auth label, and
 * one image. A null ad shrinks the row to 1 pixel high. A real ad restores WRAP_CONTENT, binds the
 * views and records an impression against itemView.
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

/**
 * Ad card with title, auth label and one image. The image always comes from ad.getImageUrl(); this holder
 * keeps no altImage setting.
 */
public class AuthImageViewHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView authView;

    public AuthImageViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        NativeResponse ad = (NativeResponse) object;
        // The same LayoutParams object is edited and set back, so each bind must set the height
        // itself, or a collapsed 1-pixel height would carry over to the next non-null ad.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (ad == null) {
            params.height = 1;
            itemView.setLayoutParams(params);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
            titleView.setText(ad.getTitle());
            authView.setText(ad.getDesc());
            ImageLoader2.load(iconView, ad.getImageUrl());
            ad.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        // A refresh is a full rebind, which records another impression for the same ad.
        bindData(object);
    }
}
