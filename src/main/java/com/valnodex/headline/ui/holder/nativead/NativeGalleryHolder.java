/*
 * Binds a native ad response to a gallery row with a title, a text line and three images read from
 * the response's extras, collapsing the row to height 1 when the response is null. The images are
 * all-or-nothing: unless all three extras are non-empty, every slot is removed from the layout.
 * refresh reruns bindData and so records another impression.
 */
package com.valnodex.headline.ui.holder.nativead;

import android.support.v4.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;
import com.youdao.sdk.nativeads.NativeResponse;

public class NativeGalleryHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView1;
    private final HLImageView iconView2;
    private final HLImageView iconView3;
    private final HLTextView timeView;

    public NativeGalleryHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView1 = itemView.findViewById(com.elvetor.baizhuan.R.id.icon1);
        iconView2 = itemView.findViewById(com.elvetor.baizhuan.R.id.icon2);
        iconView3 = itemView.findViewById(com.elvetor.baizhuan.R.id.icon3);
        timeView = itemView.findViewById(R.id.time);
    }

    @Override
    public void bindData(Object object) {
        super.bindData(object);

        NativeResponse response = (NativeResponse) object;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        if (response == null) {
            // Collapse the item while there is no ad to show
            lp.height = 1;
            itemView.setLayoutParams(lp);
        } else {
            // Needed because a prior null bind of this same view set the height to 1.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(response.getTitle());

            String sub = response.getText();
            timeView.setText(TextUtils.isEmpty(sub) ? "推广" : sub);

            // Each image URL comes from a response extra under its own key and is cast to String.
            String image1 = (String) response.getExtra("mainimage1");
            String image2 = (String) response.getExtra("mainimage2");
            String image3 = (String) response.getExtra("mainimage3");
            // With all three present, each slot is shown and loaded; if, e.g., only two are
            // non-empty, GONE removes all three slots so the row shrinks to its title and text.
            if (!TextUtils.isEmpty(image1) && !TextUtils.isEmpty(image2) && !TextUtils.isEmpty(image3)) {
                iconView1.setVisibility(View.VISIBLE);
                iconView2.setVisibility(View.VISIBLE);
                iconView3.setVisibility(View.VISIBLE);

                ImageLoader2.load(iconView1, image1);
                ImageLoader2.load(iconView2, image2);
                ImageLoader2.load(iconView3, image3);
            } else {
                iconView1.setVisibility(View.GONE);
                iconView2.setVisibility(View.GONE);
                iconView3.setVisibility(View.GONE);
            }

            // Records the impression on the row view for every non-null bind.
            response.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
