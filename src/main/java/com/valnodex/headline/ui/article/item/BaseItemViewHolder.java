/*
 * Common base for the feed's row holders. It stores the bound object as itemView's tag, keeps a
 * position set by the caller, and supplies empty hooks for highlighting, time updates, alternate
 * images and the ad refresh callback, which subclasses override as needed.
 */
package com.valnodex.headline.ui.article.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralreza.ads.AdCallback;
import com.ralreza.library.util.ImageLoader2;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleProto.Article;

public class BaseItemViewHolder extends RecyclerView.ViewHolder implements AdCallback {

    /**
     * Set only through setItemPosition and returned unchanged by getItemPosition; it is separate
     * from RecyclerView's own adapter position.
     */
    private int position;

    public BaseItemViewHolder(View view) {
        super(view);
    }

    public void bindData(Object object) {
        itemView.setTag(object);
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    public void setHighlighted(boolean highlighted) {

    }

    protected static void loadImage(ImageView imageView, String url) {
        // Every image loaded through this helper uses img_default_s as its placeholder.
        ImageLoader2.loadWithPlaceholder(imageView, url, R.drawable.img_default_s);
    }

    public int getItemPosition() {
        return position;
    }

    public void updateTime(Article article, long visitTime) {

    }

    public void setAltImage(boolean inverse) {

    }

    @Override
    public void refresh(Object object) {

    }
}
