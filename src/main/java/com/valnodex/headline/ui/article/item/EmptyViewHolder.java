/*
 * Row holder whose bindData does nothing, so itemView never receives a tag.
 */
package com.valnodex.headline.ui.article.item;

import android.view.View;

public class EmptyViewHolder extends BaseItemViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Object object) {

    }
}
