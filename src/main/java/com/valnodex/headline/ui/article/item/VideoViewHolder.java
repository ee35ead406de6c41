/*
 * Binds a video Article into a row with a title, a cover image, a duration, a play count, an
 * author label and a comment line. bindData fills these views and tags the delete, clickable and
 * share views with the article so their listeners can find it. setHighlighted recolors the title
 * and updateTime refreshes the comment line, each apart from a full bind.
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

public class VideoViewHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    private final HLTextView localeTimeView;
    private final AppCompatImageView deleteButton;
    private final View clickableView;
    private final AppCompatImageView shareButton;
    /**
     * Taken from the author view at construction, before any bind recolors it, so it reflects the
     * layout's colors.
     */
    private final ColorStateList defaultAuthColors;

    public VideoViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        timeView = view.findViewById(R.id.time);
        commentView = view.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
        defaultAuthColors = authView.getTextColors();
        localeTimeView = view.findViewById(com.elvetor.baizhuan.R.id.locale_time);
        deleteButton = view.findViewById(com.elvetor.baizhuan.R.id.delete);
        clickableView = view.findViewById(com.elvetor.baizhuan.R.id.x);
        shareButton = view.findViewById(com.elvetor.baizhuan.R.id.share);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // Each optional view may be missing from the layout; findViewById then returned null and
        // the view is left untagged.
        if (deleteButton != null) {
            deleteButton.setTag(object);
        }
        if (clickableView != null) {
            clickableView.setTag(object);
        }
        if (shareButton != null) {
            shareButton.setTag(object);
        }
        Article article = (Article) object;
        titleView.setText(article.getTitle());

        // With no images the icon shows the placeholder, so a recycled holder does not keep the previous image.
        if (article.getImagesCount() > 0) {
            loadImage(iconView, article.getImagesList().get(0));
        } else {
            loadImage(iconView, null);
        }

        // In this holder timeView carries the duration text directly, while the play count goes to
        // localeTimeView below.
        timeView.setText(article.getDuration());

        // A positive count shows the number with a fixed suffix; zero or negative hides the view.
        if (article.getViewCount() > 0) {
            localeTimeView.setVisibility(View.VISIBLE);
            localeTimeView.setText(article.getViewCount() + "播放");
        } else {
            localeTimeView.setVisibility(View.GONE);
        }

        // Null and empty both hide the author label through TextUtils.isEmpty.
        if (TextUtils.isEmpty(article.getAuthor())) {
            authView.setVisibility(View.GONE);
        } else {
            authView.setVisibility(View.VISIBLE);
            authView.setText(article.getAuthor());
            // An empty color restores the default color. Color.parseColor throws
            // IllegalArgumentException on an unparsable value.
            if (!TextUtils.isEmpty(article.getAuthorColor())) {
                authView.setTextColor(Color.parseColor(article.getAuthorColor()));
            } else {
                authView.setTextColor(defaultAuthColors);
            }
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // Video titles use textColor3 when highlighted and textColor4 otherwise, unlike the
        // article holders.
        if (highlighted) {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor3));
        } else {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor4));
        }
    }

    @Override
    public void updateTime(Article article, long visitTime) {
        // The label comes first. Without one, the elapsed seconds are now in seconds minus
        // visitTime, so a visitTime 120 seconds in the past gives 120 to formatTimeAgo.
        String string = TextUtils.isEmpty(article.getCommentLabel()) ? TimeFormatter.formatTimeAgo(System.currentTimeMillis() / 1000 - visitTime) : article.getCommentLabel();
        commentView.setText(string);
    }
}
