/*
 * Binds an Article into a single-image row with a title, one thumbnail taken from the first image,
 * a view count, an author label and a comment line. bindData tags the item views with the article,
 * while setHighlighted and updateTime each touch only one view and can run after a bind.
 */
package com.valnodex.headline.ui.article.item;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.R;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.support.TimeFormatter;

public class ArticleViewHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    private final ColorStateList defaultAuthColors;
    private final AppCompatImageView deleteButton;
    private final View clickableView;

    public ArticleViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        timeView = view.findViewById(R.id.time);
        commentView = view.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
        // Captured at construction, so binds of articles without an author color can put the
        // layout's color back.
        defaultAuthColors = authView.getTextColors();
        deleteButton = view.findViewById(com.elvetor.baizhuan.R.id.delete);
        clickableView = view.findViewById(com.elvetor.baizhuan.R.id.x);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // These views are optional: findViewById yields null when the layout has no such id, and
        // tagging is then skipped.
        if (deleteButton != null) {
            deleteButton.setTag(object);
        }
        if (clickableView != null) {
            clickableView.setTag(object);
        }
        // The cast throws ClassCastException if the adapter passes anything other than an Article.
        Article article = (Article) object;
        titleView.setText(article.getTitle());

        // With no images the icon shows the placeholder, and a late earlier load is dropped.
        if (article.getImagesCount() > 0) {
            loadImage(iconView, article.getImagesList().get(0));
        } else {
            loadImage(iconView, null);
        }

        // A positive count shows the number plus a fixed suffix; zero hides the view.
        if (article.getViewCount() > 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(article.getViewCount() + "阅读");
        } else {
            timeView.setVisibility(View.GONE);
        }

        // Null and empty authors both hide the label through TextUtils.isEmpty.
        if (TextUtils.isEmpty(article.getAuthor())) {
            authView.setVisibility(View.GONE);
        } else {
            authView.setVisibility(View.VISIBLE);
            authView.setText(article.getAuthor());
            // An empty color restores the layout's color. Color.parseColor
            // throws IllegalArgumentException on an unparsable value.
            if (!TextUtils.isEmpty(article.getAuthorColor())) {
                authView.setTextColor(Color.parseColor(article.getAuthorColor()));
            } else {
                authView.setTextColor(defaultAuthColors);
            }
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // Only the title color changes: textColor2 when highlighted and textColor1 otherwise.
        if (highlighted) {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor2));
        } else {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor1));
        }
    }

    @Override
    public void updateTime(Article article, long visitTime) {
        // The comment label, when non-empty, replaces the relative time. Otherwise the elapsed
        // seconds are now/1000 minus visitTime; for example, 1,000,300 − 1,000,000 = 300 seconds
        // are handed to formatTimeAgo.
        String string = TextUtils.isEmpty(article.getCommentLabel()) ? TimeFormatter.formatTimeAgo(System.currentTimeMillis() / 1000 - visitTime) : article.getCommentLabel();
        commentView.setText(string);
    }
}
