/*
 * Lays out the view through the parent first, then moves it by a top/bottom offset held in
 * ViewOffsetHelper, so the offset is put back on every layout pass. An offset set before the first
 * layout has no helper to go to, so it waits in tempTopBottomOffset until onLayoutChild creates
 * the helper.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A behavior that moves its view by a top/bottom offset kept across layouts (ViewOffsetHelper).
 */
public class HLViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private ViewOffsetHelper viewOffsetHelper;
    private int tempTopBottomOffset;

    public HLViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // The parent places the child before the helper is created or refreshed, so onViewLayout
        // works from the new layout position.
        parent.onLayoutChild(child, layoutDirection);
        if (viewOffsetHelper == null) {
            viewOffsetHelper = new ViewOffsetHelper(child);
        }
        viewOffsetHelper.onViewLayout();
        // Zero means nothing is waiting. A waiting offset is applied once and then cleared, so
        // later layouts leave it to the helper.
        if (tempTopBottomOffset != 0) {
            viewOffsetHelper.setTopAndBottomOffset(tempTopBottomOffset);
            tempTopBottomOffset = 0;
        }
        return true;
    }

    /**
     * Returns false before the first layout and only stores the offset. After that, it returns
     * whatever the helper reports.
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (viewOffsetHelper != null) {
            return viewOffsetHelper.setTopAndBottomOffset(offset);
        }
        tempTopBottomOffset = offset;
        return false;
    }

    public int getTopAndBottomOffset() {
        // Reads 0 until the first layout, even while an offset is waiting.
        return viewOffsetHelper != null ? viewOffsetHelper.getTopAndBottomOffset() : 0;
    }
}
