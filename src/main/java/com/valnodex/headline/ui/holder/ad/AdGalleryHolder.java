/*
 * Binds feed ad data to a gallery row with a title, a client label and up to three images,
 * collapsing the row to height 1 when the ad is null. Each bind sets every image slot to visible
 * or invisible from the image array length, so a reused row never keeps images from an earlier ad.
 * refresh reruns bindData, which reports one more impression each time.
 */
package com.valnodex.headline.ui.holder.ad;

import android.support.v4.R;
import android.view.View;
import android.view.ViewGroup;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.evrovan.feedads.api.AdData;
import com.valnodex.headline.ui.article.item.BaseItemViewHolder;

public class AdGalleryHolder extends BaseItemViewHolder {
    private final HLTextView titleView;
    private final HLImageView iconView1;
    private final HLImageView iconView2;
    private final HLImageView iconView3;
    private final HLTextView timeView;

    public AdGalleryHolder(View itemView) {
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

        AdData adData = (AdData) object;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();

        if (adData == null) {
            // Collapse the item while there is no ad to show
            lp.height = 1;
            itemView.setLayoutParams(lp);
        } else {
            // Reset to wrap content because a previous null bind of this view set the height to 1.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(adData.getTitle());
            timeView.setText("推广  " + adData.getClient());

            // Fills up to three slots in order. Entries past the third are ignored, and a slot
            // without an entry is hidden so it does not show whatever it held before.
            String[] images = adData.getImglist();
            // INVISIBLE keeps an empty slot's space, so the row keeps its layout; e.g. two images
            // show slots one and two and blank slot three.
            iconView1.setVisibility(images.length > 0 ? View.VISIBLE : View.INVISIBLE);
            iconView2.setVisibility(images.length > 1 ? View.VISIBLE : View.INVISIBLE);
            iconView3.setVisibility(images.length > 2 ? View.VISIBLE : View.INVISIBLE);
            if (images.length > 0) {
                ImageLoader2.load(iconView1, images[0]);
            }
            if (images.length > 1) {
                ImageLoader2.load(iconView2, images[1]);
            }
            if (images.length > 2) {
                ImageLoader2.load(iconView3, images[2]);
            }

            // Counts an impression on every non-null bind, including binds from refresh.
            adData.onAdImpression(itemView.getContext());
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
