/*
 * Binds an article to a compact row with a title, one icon and an author line, and recolours the
 * title by read state. bindData sets the icon and the author colour on every call, so a recycled
 * row carries neither over from its previous article. The defaultAuthColors captured in the
 * constructor are what an empty author colour restores.
 */
package com.valnodex.headline.ui.article.text;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.R;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class CompactArticleHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView authView;
    /**
     * Captured before any bind can recolour the author view, so it holds the layout's own colours.
     */
    private final ColorStateList defaultAuthColors;

    public CompactArticleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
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
        authView.setText(article.getAuthor());
        if (!TextUtils.isEmpty(article.getAuthorColor())) {
            // A non-empty authorColor must be in a format Color.parseColor accepts, such as
            // #RRGGBB; otherwise parseColor throws IllegalArgumentException out of bindData.
            authView.setTextColor(Color.parseColor(article.getAuthorColor()));
        } else {
            authView.setTextColor(defaultAuthColors);
        }
    }

    @Override
    public void setHighlighted(boolean isRead) {

        // Read rows get textColor3 and unread rows textColor4; both branches set a colour, so
        // recycling cannot leave a stale one.
        if (isRead) {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor3));
        } else {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor4));
        }
    }
}
