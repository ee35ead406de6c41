/*
 * Lets a page be dragged off to the right from its left edge. Touches pass through a
 * ViewDragHelper only once a non-null edge is set and a child exists. Child 0 is captured on an
 * edge drag, kept between 0 and the width, and its progress is reported to the listener; after
 * release, computeScroll animates it to 0 or to the full width, where onSwipeBack fires.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe back: once a drag edge is set, a drag that starts at that edge moves the first child
 * along; released past a third of the width (or flung), it slides out and the listener's
 * onSwipeBack runs, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT
    }

    public interface SwipeBackListener {
        /**
         * @param fractionAnchor how far towards the release point (1 at a third of the width)
         * @param fractionScreen how far across the width
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);

        void onSwipeBack();
    }

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge;
    private SwipeBackListener listener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the left edge is tracked, whatever edge was set.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no edge set or no child, this behaves as a plain FrameLayout.
        if (dragEdge == null || getChildCount() == 0) return super.onInterceptTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragEdge == null || getChildCount() == 0) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        // This stays true while the settle started in onViewReleased is still moving, and each
        // posted frame continues the slide.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Touching a view never captures it; the edge capture below is the only one.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(getChildAt(0), pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper take over a drag that starts on a clickable child.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (listener != null && getWidth() > 0) {
                float screen = (float) left / getWidth();
                // Example: width 900 and left 150 give screen 0.167 and anchor 0.5; from left 300
                // on, the anchor fraction stays at 1.
                listener.onViewPositionChanged(Math.min(1f, screen * 3), screen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Only a rightward fling counts. With width 900 the threshold is 300 by integer
            // division, so a slow release at 301 slides out and one at 300 slides back.
            boolean back = xvel > dragHelper.getMinVelocity() * 4 || releasedChild.getLeft() > getWidth() / 3;
            dragHelper.settleCapturedViewAt(back ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View child = getChildAt(0);
            // Fires once the slide stops with the child a full width across; a settle back to 0
            // also ends idle but is skipped here.
            if (state == ViewDragHelper.STATE_IDLE && child != null && child.getLeft() >= getWidth() && listener != null) {
                listener.onSwipeBack();
            }
        }
    }
}
