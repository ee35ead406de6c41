/*
 * Paints a solid-colour bar of fixed height below the items of a RecyclerView, inset dividerStart
 * pixels from the left and dividerEnd pixels from the right. getItemOffsets reserves the space
 * below each item, and onDraw fills it.
 */
package com.valnodex.headline.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration
{

    private int dividerHeight;

    private int dividerStart;

    private int dividerEnd;

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ListDividerDecoration(int height, int start, int end, int color)
    {
        dividerHeight = height;
        dividerStart = start;
        dividerEnd = end;
        dividerPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved under every item, including the last one, which gets no bar.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        // The loop stops before the last visible child, so zero or one child draws nothing.
        for (int i = 0; i < childCount - 1; i++)
        {
            View child = parent.getChildAt(i);

            // For example, with a width of 1080, a start of 32 and an end of 16, the bar spans x
            // from 32 to 1064, starting at the child's bottom.
            c.drawRect(dividerStart, child.getBottom(), parent.getWidth() - dividerEnd, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
