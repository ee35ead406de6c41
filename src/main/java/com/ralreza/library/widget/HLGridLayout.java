/*
 * Measures every child to the cell width with unbounded height, then sums the row heights and gaps
 * into its own height. It then places each child at its column's left edge and its row's top.
 * onMeasure and onLayout walk the children in the same order and must agree on where rows break.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a grid of four equal columns, row after row in child order, with an
 * 8dp gap between cells. A row is as tall as its tallest child.
 */
public class HLGridLayout extends ViewGroup {

    private static final int COLUMNS = 4;
    private final int gap;

    public HLGridLayout(Context context) {
        this(context, null);
    }

    public HLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = cellWidth(width);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes at its fourth child or at the last child, and each row after the first
            // adds one gap. For example, six children with row heights 50 and 60 give 50 + 60 + 8
            // = 118, plus padding.
            if (i % COLUMNS == COLUMNS - 1 || i == count - 1) {
                height += rowHeight + (i >= COLUMNS ? gap : 0);
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = cellWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // In the 94px example below, column 3 starts at 3 × 102 = 306 and ends at 400.
            int left = getPaddingLeft() + (i % COLUMNS) * (cellWidth + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % COLUMNS == COLUMNS - 1) {
                top += rowHeight + gap;
                rowHeight = 0;
            }
        }
    }

    /**
     * Splits the width left after padding and the three gaps into four, rounded down. For 400px
     * wide with no padding and an 8px gap, (400 - 24) / 4 = 94. The result is clamped at 0 so a
     * tiny or zero width never gives negative cells.
     */
    private int cellWidth(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS);
    }
}
