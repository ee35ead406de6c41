/*
 * Animates translationY over 250 ms: sliding in starts one view height down and moves to 0, and
 * sliding out moves one height down.
 */
package com.ralreza.library.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Slides a bottom sheet's content up into view and down out of it.
 */
public final class ViewAnimUtils {

    private static final long DURATION = 250;

    private ViewAnimUtils() {
    }

    public static void animateIn(final View view) {
        // Before the first layout the height is 0, so setting the start offset waits for the
        // pre-draw pass.
        if (view.getHeight() > 0) {
            view.setTranslationY(view.getHeight());
            view.animate().translationY(0).setDuration(DURATION).start();
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed at once so the animation starts only once. Returning
                // true lets this frame draw with the view already offset.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                view.setTranslationY(view.getHeight());
                view.animate().translationY(0).setDuration(DURATION).start();
                return true;
            }
        });
    }

    public static void animateOut(View view) {
        view.animate().translationY(view.getHeight()).setDuration(DURATION).start();
    }
}
