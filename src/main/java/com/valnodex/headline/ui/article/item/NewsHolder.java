/*
 * Binds an Article to a list row: title, first image, time, an optional play-count label and an
 * optional coloured author tag, and tags the optional delete and extra views with the bound item.
 * bindData fills most views and setHighlighted recolours only the title. updateTime rewrites the
 * comment view alone, so the time text can be refreshed without a full rebind. The author colours
 * captured at construction let a later bind undo a colour set by an earlier one.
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

public class NewsHolder extends BaseItemViewHolder {
    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    /**
     * Text colours the author view had from its layout, read before any bind changes them, and
     * used to restore the default when an article gives no author colour.
     */
    private final ColorStateList defaultAuthColors;
    private final HLTextView localeTimeView;

    private final AppCompatImageView deleteView;
    private final View extraView;

    public NewsHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        timeView = itemView.findViewById(R.id.time);
        commentView = itemView.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = itemView.findViewById(com.elvetor.baizhuan.R.id.auth);
        defaultAuthColors = authView.getTextColors();
        localeTimeView = itemView.findViewById(com.elvetor.baizhuan.R.id.locale_time);
        deleteView = itemView.findViewById(com.elvetor.baizhuan.R.id.delete);
        extraView = itemView.findViewById(com.elvetor.baizhuan.R.id.x);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);

        // The delete and extra views may be absent from a layout, hence the null checks; when
        // present, their tag holds the bound object so code reading the tag later gets the current
        // item.
        if (deleteView != null) {
            deleteView.setTag(object);
        }

        if (extraView != null) {
            extraView.setTag(object);
        }

        Article article = (Article) object;
        titleView.setText(article.getTitle());
        // Only the first image is used. With no images, the icon shows the placeholder.
        if (article.getImageCount() > 0) {
            loadImage(iconView, article.getImageList().get(0));
        } else {
            loadImage(iconView, null);
        }

        timeView.setText(article.getTime());

        // Shows the play count with a fixed suffix, e.g. 1200 gives "1200" plus the suffix; a
        // count of zero or below hides the view.
        if (article.getPlayCount() > 0) {
            localeTimeView.setVisibility(View.VISIBLE);
            localeTimeView.setText(article.getPlayCount() + "播放");
        } else {
            localeTimeView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(article.getAuthor())) {
            authView.setVisibility(View.GONE);
        } else {
            authView.setVisibility(View.VISIBLE);
            authView.setText(article.getAuthor());
            // The colour is applied when one is given, else the layout's colour. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!TextUtils.isEmpty(article.getAuthColor())) {
                authView.setTextColor(Color.parseColor(article.getAuthColor()));
            } else {
                authView.setTextColor(defaultAuthColors);
            }
        }

    }

    @Override
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor2));
        } else {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor1));
        }
    }

    @Override
    public void updateTime(Article article, long currentTime) {
        String text;
        // A non-empty locale time from the article wins; otherwise currentTime is taken as seconds
        // and subtracted from the device clock in seconds, e.g. clock 1700 and currentTime 1640
        // pass 60 to formatTimeAgo.
        if (TextUtils.isEmpty(article.getLocaleTime())) {
            text = TimeFormatter.formatTimeAgo(System.currentTimeMillis() / 1000 - currentTime);
        } else {
            text = article.getLocaleTime();
        }
        commentView.setText(text);
    }
}
