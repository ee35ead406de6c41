/*
 * Marks the alphabet sections of the city list. getItemOffsets reserves a gap of sectionHeight
 * above each row that startsSection picks, and onDraw paints the bar and the letter into that gap,
 * so both must use the same height and the same test. Both ask RecyclerView for the adapter
 * positions of attached views and index the shared city list with them.
 */
package com.valnodex.headline.ui.citypicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.citypicker.model.CityItem;

import java.util.List;

/**
 * Draws a header bar with the sort letter above the first city of each letter. It reads the same
 * list object as the adapter, so entries added to it later get their sections too.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final List<CityItem> cities;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int sectionHeight;
    private final int textStart;

    public SectionDecoration(Context context, List<CityItem> cities) {
        this.cities = cities;
        sectionHeight = context.getResources().getDimensionPixelSize(R.dimen.dimen24dp);
        textStart = context.getResources().getDimensionPixelSize(R.dimen.dimen16dp);
        backgroundPaint.setColor(ActivityCompat.getColor(context, R.color.cp_color_section_bg));
        textPaint.setColor(ActivityCompat.getColor(context, R.color.cp_color_gray));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textSize14sp));
    }

    /**
     * The first entry starts a section, and so does every entry whose sort letter differs from
     * the one before it.
     */
    private boolean startsSection(int position) {
        // getChildAdapterPosition gives NO_POSITION (-1) for views that are being removed or not
        // yet laid out; those and out-of-range positions get no header.
        if (position < 0 || cities == null || position >= cities.size()) {
            return false;
        }
        // For sort letters A, A, B the rows at 0 and 2 start sections, and row 1 does not.
        return position == 0 || !TextUtils.equals(cities.get(position).getSortLetter(), cities.get(position - 1).getSortLetter());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (startsSection(parent.getChildAdapterPosition(view))) {
            outRect.top = sectionHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) continue;
            // The bar fills the reserved gap, from sectionHeight above the child's top down to
            // that top, within the list's horizontal padding.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - sectionHeight, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            String letter = cities.get(position).getSortLetter();
            textPaint.getTextBounds(letter, 0, letter.length(), textBounds);
            // drawText takes a baseline, so lifting it by half the free space centres the letter:
            // with sectionHeight 48 and a letter 20 high, the baseline sits 14 above the child and
            // the glyph spans from 34 to 14 above it.
            c.drawText(letter, parent.getPaddingLeft() + textStart, bottom - (sectionHeight - textBounds.height()) / 2f, textPaint);
        }
    }
}
