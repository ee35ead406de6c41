/*
 * Binds an article to a row showing a title, one icon, comment text, the author and a time label.
 * Each bindData call sets every one of these views, so a recycled row keeps nothing from its
 * previous article. The author colour falls back to defaultAuthColors, read from the layout in the
 * constructor, when the article gives none.
 */
package com.valnodex.headline.ui.article.text;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.R;
import android.text.TextUtils;
import android.view.View;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class LocaleTimeArticleHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView commentView;
    private final HLTextView authView;
    private final ColorStateList defaultAuthColors;
    private final HLTextView localeTimeView;

    public LocaleTimeArticleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        commentView = view.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
        // The auth view must exist in the layout, because its colours are read here, before any
        // bind can change them.
        defaultAuthColors = authView.getTextColors();
        localeTimeView = view.findViewById(com.elvetor.baizhuan.R.id.locale_time);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        ArticleProto.Article article = (ArticleProto.Article) data;
        titleView.setText(article.getTitle());
        // With no images the icon shows the placeholder, so a recycled row does not keep its previous image.
        if (article.getImagesCount() > 0) {
            ImageLoader2.loadImage(iconView, article.getImagesList().get(0));
        } else {
            loadImage(iconView, null);
        }
        commentView.setText(article.getComment());
        authView.setText(article.getAuthor());
        if (!TextUtils.isEmpty(article.getAuthorColor())) {
            // Color.parseColor throws IllegalArgumentException for a non-empty string in a format
            // it does not recognise.
            authView.setTextColor(Color.parseColor(article.getAuthorColor()));
        } else {
            authView.setTextColor(defaultAuthColors);
        }
        // An empty time string shows the fixed fallback label instead of leaving the view blank.
        localeTimeView.setText(TextUtils.isEmpty(article.getTime()) ? "刚刚" : article.getTime());
    }
}
