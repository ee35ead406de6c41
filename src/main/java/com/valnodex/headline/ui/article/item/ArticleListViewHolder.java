/*
 * Binds an Article into a list row with a title, up to three thumbnails, a view count, an author
 * label and a comment line. The constructor looks up the child views once. bindData fills them
 * from the article and tags the optional delete and clickable views with the same object.
 * setHighlighted recolors only the title and updateTime rewrites only the comment line, so either
 * can run after bindData without a full rebind.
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

import java.util.List;

public class ArticleListViewHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView icon1View;
    private final HLImageView icon2View;
    private final HLImageView icon3View;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    private final ColorStateList defaultAuthColors;
    private final AppCompatImageView deleteButton;
    private final View clickableView;

    public ArticleListViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        icon1View = view.findViewById(com.elvetor.baizhuan.R.id.icon1);
        icon2View = view.findViewById(com.elvetor.baizhuan.R.id.icon2);
        icon3View = view.findViewById(com.elvetor.baizhuan.R.id.icon3);
        timeView = view.findViewById(R.id.time);
        commentView = view.findViewById(com.elvetor.baizhuan.R.id.comment);
        authView = view.findViewById(com.elvetor.baizhuan.R.id.auth);
        // Read before any bind changes the color, so it holds the layout's own colors and lets a
        // recycled holder restore them for an article without an author color.
        defaultAuthColors = authView.getTextColors();
        deleteButton = view.findViewById(com.elvetor.baizhuan.R.id.delete);
        clickableView = view.findViewById(com.elvetor.baizhuan.R.id.x);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);
        // findViewById returns null when the layout lacks the id, so each optional view is tagged
        // only if present; its click handler can then read the bound item from the tag.
        if (deleteButton != null) {
            deleteButton.setTag(object);
        }
        if (clickableView != null) {
            clickableView.setTag(object);
        }
        Article article = (Article) object;
        titleView.setText(article.getTitle());
        // With no images all three thumbnails are hidden. Otherwise the count equals the list
        // size, so the loop below always reaches case 0 and shows the first icon.
        if (article.getImagesCount() == 0) {
            icon1View.setVisibility(View.GONE);
            icon2View.setVisibility(View.GONE);
            icon3View.setVisibility(View.GONE);
        } else {
            List<String> list = article.getImagesList();
            int size = list.size();
            // The second and third icons start hidden and the loop shows those that have an image.
            // Images past the third are ignored.
            icon2View.setVisibility(View.GONE);
            icon3View.setVisibility(View.GONE);
            // Example: two images run cases 0 and 1, which show icon1 and icon2, while icon3 stays
            // hidden from the reset above.
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        icon1View.setVisibility(View.VISIBLE);
                        loadImage(icon1View, list.get(0));
                        break;
                    case 1:
                        icon2View.setVisibility(View.VISIBLE);
                        loadImage(icon2View, list.get(1));
                        break;
                    case 2:
                        icon3View.setVisibility(View.VISIBLE);
                        loadImage(icon3View, list.get(2));
                        break;
                }
            }
        }

        // A zero or negative count hides the view; a positive one is shown as the number followed
        // by a fixed suffix.
        if (article.getViewCount() > 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(article.getViewCount() + "阅读");
        } else {
            timeView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and empty alike, so either one hides the author label.
        if (TextUtils.isEmpty(article.getAuthor())) {
            authView.setVisibility(View.GONE);
        } else {
            authView.setVisibility(View.VISIBLE);
            authView.setText(article.getAuthor());
            // An empty color restores the layout's color. An unparsable value makes
            // Color.parseColor throw IllegalArgumentException.
            if (!TextUtils.isEmpty(article.getAuthorColor())) {
                authView.setTextColor(Color.parseColor(article.getAuthorColor()));
            } else {
                authView.setTextColor(defaultAuthColors);
            }
        }
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // Only the title color changes: textColor2 when highlighted and textColor1 otherwise, each
        // resolved from the item view's context on every call.
        if (highlighted) {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor2));
        } else {
            titleView.setTextColor(ActivityCompat.getColor(itemView.getContext(), com.elvetor.baizhuan.R.color.textColor1));
        }
    }

    @Override
    public void updateTime(Article article, long visitTime) {
        // A non-empty comment label wins. Otherwise visitTime must be in seconds, since the
        // current time is divided by 1000 first; for example, a now of 1,000,060 s and a visitTime
        // of 1,000,000 pass 60 seconds to formatTimeAgo.
        String string = TextUtils.isEmpty(article.getCommentLabel()) ? TimeFormatter.formatTimeAgo(System.currentTimeMillis() / 1000 - visitTime) : article.getCommentLabel();
        commentView.setText(string);
    }
}
