/*
 * Keeps a scrolling view directly below a sibling that uses SearchBarBehavior, moving it whenever
 * that sibling changes.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingSearchBarBehavior extends AppBarLayout.ScrollingViewBehavior {
    public ScrollingSearchBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (behavior instanceof SearchBarBehavior) {
            SearchBarBehavior appBarBehavior = (SearchBarBehavior) behavior;
            // Shifts the child by the gap between the dependency's bottom and its own top; a
            // bottom of 200 and a top of 150 move it down 50 px. Other dependencies leave it
            // untouched, since the base behaviour's positioning is not called.
            ViewCompat.offsetTopAndBottom(child, dependency.getBottom() - child.getTop());
        }
        return false;
    }
}
