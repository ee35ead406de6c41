package com.valnodex.headline.ui.citypicker.adapter.decoration;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.widget.ListDividerDecoration;

/**
 * The list divider of the city rows: a hairline indented like the row text.
 */
public class DividerDecoration extends ListDividerDecoration {

    public DividerDecoration(Context context) {
        super(Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.dimen05dp)),
                context.getResources().getDimensionPixelSize(R.dimen.dimen16dp), 0,
                ActivityCompat.getColor(context, R.color.article_list_divider_color));
    }
}
