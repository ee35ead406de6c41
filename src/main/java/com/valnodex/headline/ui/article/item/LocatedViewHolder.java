/*
 * Shows a prompt to switch to the article's city, or hides it when the article has no city.
 * bindData reads only the city and does not call super.bindData, so itemView is not tagged.
 */
package com.valnodex.headline.ui.article.item;

import android.support.design.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.data.proto.ArticleProto.Article;

public class LocatedViewHolder extends BaseItemViewHolder {

    private final View spacerView;
    private final HLTextView locatedTextView;
    private final LinearLayout locatedContainer;

    public LocatedViewHolder(View view) {
        super(view);
        spacerView = view.findViewById(R.id.spacer);
        locatedTextView = view.findViewById(com.elvetor.baizhuan.R.id.textToLocated);
        locatedContainer = view.findViewById(com.elvetor.baizhuan.R.id.change_to_located);
    }

    @Override
    public void bindData(Object object) {
        // The cast requires an Article; any other object throws ClassCastException.
        Article article = (Article) object;
        // An empty city hides both the container and the spacer. Otherwise the city fills the
        // located-city string.
        if (TextUtils.isEmpty(article.getCity())) {
            locatedContainer.setVisibility(View.GONE);
            spacerView.setVisibility(View.GONE);
        } else {
            spacerView.setVisibility(View.VISIBLE);
            locatedContainer.setVisibility(View.VISIBLE);
            // The city is passed as the format argument of a string resource, so the resource
            // decides where the name appears.
            locatedTextView.setText(itemView.getContext().getString(com.elvetor.baizhuan.R.string.fragment_article_change_to_located_city, article.getCity()));
        }
    }
}
