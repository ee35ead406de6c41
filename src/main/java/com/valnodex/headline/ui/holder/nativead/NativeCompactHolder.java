/*
 * Binds a native ad response to a compact row with a title, a text line and the response's main
 * image, collapsing the row to height 1 when the response is null; refresh reruns bindData.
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

public class NativeCompactHolder extends BaseItemViewHolder {

    private final HLTextView titleView;
    private final HLImageView iconView;
    private final HLTextView authView;

    public NativeCompactHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.icon);
        authView = itemView.findViewById(com.elvetor.baizhuan.R.id.auth);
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
            // Restores the height, since an earlier null bind on this view leaves it at 1.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lp);

            titleView.setText(response.getTitle());

            String sub = response.getText();
            // The response text goes into the author view, or the fixed label when that text is
            // null or empty.
            authView.setText(TextUtils.isEmpty(sub) ? "推广" : sub);

            String mainImageUrl = response.getMainImageUrl();
            ImageLoader2.load(iconView, mainImageUrl);

            // Each non-null bind, refresh included, records one more impression on the row.
            response.recordImpression(itemView);
        }
    }

    @Override
    public void refresh(Object object) {
        bindData(object);
    }
}
