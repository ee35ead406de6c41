/*
 * Binds an article to a row with a title, one image, a time label, comment text and the author.
 * bindData sets every view on each call. It loads the first image or the placeholder, uses a fixed
 * label when the time is empty, and uses defaultAuthColors, read from the layout in the
 * constructor, when no author colour is given. As a result, a recycled row keeps nothing from its
 * previous article.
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

public class SingleImageArticleHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    /**
     * Taken in the constructor, before any bind recolours the author view, so it holds the
     * layout's own colours.
     */
    private final ColorStateList defaultAuthColors;

    public SingleImageArticleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        timeView = view.findViewById(R.id.time);
        commentView = view.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
        defaultAuthColors = authView.getTextColors();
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
        // An empty time string is replaced by the fixed fallback label rather than leaving the
        // view blank.
        timeView.setText(TextUtils.isEmpty(article.getTime()) ? "刚刚" : article.getTime());
        commentView.setText(article.getComment());
        authView.setText(article.getAuthor());
        // parseColor is only tried on a non-empty value. An empty value restores the layout's
        // colour.
        if (!TextUtils.isEmpty(article.getAuthorColor())) {
            // A non-empty value in a format Color.parseColor does not recognise throws
            // IllegalArgumentException out of bindData.
            authView.setTextColor(Color.parseColor(article.getAuthorColor()));
        } else {
            authView.setTextColor(defaultAuthColors);
        }
    }
}
