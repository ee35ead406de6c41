/*
 * A CoordinatorLayout behavior for an AppBarLayout header that is laid out shifted up by its full
 * height plus headerOffset, and is moved by nested vertical pre-scrolls. preScrollHeader keeps
 * headerOffset between 0 and headerHeight, turns each dy into a clamped delta, and passes it to
 * scrollByDelta with the range from -headerHeight to 0, storing the result as the vertical amount
 * consumed. The behavior accepts every nested scroll. Each override casts its view to
 * AppBarLayout, so attaching the behavior to any other view type throws ClassCastException.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.ralreza.library.util.Logger;

public class SearchBarBehavior extends HLHeaderBehavior
{

    private final String logTag = "Behavior";

    /**
     * Pixels accumulated from scrolling, kept within 0 to headerHeight. It is package-private and
     * survives relayouts.
     */
    int headerOffset;

    private int headerHeight;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection)
    {
        return layoutHeader(parent, (AppBarLayout) child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View header, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type)
    {
        preScrollHeader(coordinatorLayout, (AppBarLayout) header, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View header, @NonNull View directTargetChild, @NonNull View target, int axes, int type)
    {
        return startNestedScrollHeader(coordinatorLayout, (AppBarLayout) header, directTargetChild, target, axes, type);
    }

    public SearchBarBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean layoutHeader(CoordinatorLayout parent, AppBarLayout child, int layoutDirection)
    {
        // The parent lays the child out first, so its height is valid before the offset is
        // applied.
        final boolean handled = super.onLayoutChild(parent, child, layoutDirection);

        headerHeight = child.getHeight();
        // For example, with a height of 120 and a headerOffset of 40, the header is offset by -80.
        setTopAndBottomOffset(-headerHeight + headerOffset);

        return handled;
    }

    public void preScrollHeader(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout header, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type)
    {
        if (dy != 0)
        {
            int delta = 0;
            if (dy > 0)
            {
                // For example, with a height of 120, an offset of 100 and a dy of 30, the sum 130
                // exceeds 120, so delta becomes -20 and the offset becomes 120.
                if (headerHeight >= headerOffset + dy)
                {
                    headerOffset += dy;
                    delta = -dy;
                }
                else
                {
                    delta = -(headerHeight - headerOffset);
                    headerOffset = headerHeight;
                }
            }
            else
            {
                if (headerOffset + dy >= 0)
                {
                    headerOffset += dy;
                    delta = -dy;
                }
                else
                {
                    // For example, with an offset of 10 and a dy of -25, delta becomes 10 and the
                    // offset becomes 0.
                    int offset = headerOffset;
                    headerOffset = 0;
                    delta = offset;
                }


            }

            // Delta is zero once the offset is already at its limit, so consumed is left as is and
            // the scroll target keeps the whole dy.
            if (delta != 0)
            {
                final int min = -headerHeight;
                final int max = 0;

                consumed[1] = scrollByDelta(coordinatorLayout, header, delta, min, max);

                Logger.debug(logTag, "offset delta: " + headerOffset + " ## c: " + consumed[1] + " ## offset: " + delta);
            }
        }
    }


    public boolean startNestedScrollHeader(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout header, @NonNull View directTargetChild, @NonNull View target, int axes, int type)
    {
        // Accepts any axis and type; preScrollHeader then ignores dx.
        return true;
    }

}
