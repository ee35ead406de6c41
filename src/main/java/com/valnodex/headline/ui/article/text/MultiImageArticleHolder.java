/*
 * Binds an article to a row with a title, up to three images, a time label, comment text and the
 * author. The image slots are shown or hidden from the article's image count on every bind, so a
 * slot the new article does not fill is hidden rather than showing the previous article's image.
 * The author colour comes from the article when it gives one and otherwise reverts to
 * defaultAuthColors, taken from the layout in the constructor.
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

import java.util.List;

public class MultiImageArticleHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView1;
    private final HLImageView iconView2;
    private final HLImageView iconView3;
    private final HLTextView timeView;
    private final HLTextView commentView;
    private final HLTextView authView;
    /**
     * Read before any bind recolours the author view, so it is the layout's own author colour.
     */
    private final ColorStateList defaultAuthColors;

    public MultiImageArticleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        iconView1 = view.findViewById(com.elvetor.baizhuan.R.id.icon1);
        iconView2 = view.findViewById(com.elvetor.baizhuan.R.id.icon2);
        iconView3 = view.findViewById(com.elvetor.baizhuan.R.id.icon3);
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
        // With no images, all three slots are set GONE, so they also take no space in the layout.
        if (article.getImagesCount() == 0) {
            iconView1.setVisibility(View.GONE);
            iconView2.setVisibility(View.GONE);
            iconView3.setVisibility(View.GONE);
        } else {
            List<String> images = article.getImagesList();
            int size = images.size();
            // Only the first three images are used; a list of 5 fills icon1 to icon3 and ignores
            // the rest. With 1 or 2 images, the unused slots are hidden.
            iconView2.setVisibility(View.GONE);
            iconView3.setVisibility(View.GONE);
            // Slot 1 is not hidden beforehand because this branch has at least one image, so index
            // 0 makes it visible. Example: with 2 images, icon1 and icon2 end visible and loaded,
            // and icon3 stays hidden.
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        iconView1.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(iconView1, images.get(0));
                        break;
                    case 1:
                        iconView2.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(iconView2, images.get(1));
                        break;
                    case 2:
                        iconView3.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(iconView3, images.get(2));
                        break;
                }
            }
        }
        // An empty time string shows the fixed fallback label instead of a blank view.
        timeView.setText(TextUtils.isEmpty(article.getTime()) ? "刚刚" : article.getTime());
        commentView.setText(article.getComment());
        authView.setText(article.getAuthor());
        // parseColor is only tried on a non-empty value. An empty value restores the layout's
        // author colour.
        if (!TextUtils.isEmpty(article.getAuthorColor())) {
            // Color.parseColor throws IllegalArgumentException when a non-empty string is in a
            // format it does not recognise.
            authView.setTextColor(Color.parseColor(article.getAuthorColor()));
        } else {
            authView.setTextColor(defaultAuthColors);
        }
    }
}
