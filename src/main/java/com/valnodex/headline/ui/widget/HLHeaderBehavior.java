/*
 * A CoordinatorLayout behavior lets a child be dragged vertically by changing its top and bottom
 * offset, and flings it with an OverScroller on release. onInterceptTouchEvent watches a touch
 * until it moves past the touch slop, then claims the gesture. onTouchEvent turns each later move
 * into scrollByDelta, and on ACTION_UP it measures velocity and calls fling. FlingRunnable, posted
 * once per animation frame, reads the scroller and applies each position through scrollToOffset
 * until the scroller stops. Both touch methods share the dragging flag, last Y, pointer id and
 * velocity tracker. canDragView returns false here, so no drag starts unless a subclass overrides
 * it.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public class HLHeaderBehavior<V extends View> extends HLViewOffsetBehavior<V> {

    /**
     * This sentinel means no pointer is being tracked, so ACTION_MOVE handling bails out early.
     */
    private static final int INVALID_POINTER = -1;

    private Runnable flingRunnable;
    /**
     * The scroller is created lazily by the first fling and reused after that. FlingRunnable reads
     * it on every frame.
     */
    OverScroller scroller;

    private boolean isDragging;
    private int activePointerId = INVALID_POINTER;
    /**
     * The value -1 means the slop has not been read yet. Both touch methods load it from
     * ViewConfiguration on the first event.
     */
    private int touchSlop = -1;
    private int lastTouchY;
    private VelocityTracker velocityTracker;

    public HLHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Once a drag has started, every later move is claimed at once without going through the
        // switch.
        if (event.getAction() == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Tracking starts only when the view allows dragging and the touch lands inside
                // the child. Otherwise the pointer id stays invalid and later moves stop early.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y;
                    activePointerId = event.getPointerId(0);
                    initVelocityTracker();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // This local copy shadows the field for the rest of the move case.
                final int activePointerId = this.activePointerId;
                if (activePointerId == INVALID_POINTER) {
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                int y2 = (int) event.getY(pointerIndex);
                int yDiff = Math.abs(y2 - lastTouchY);
                // Example with a slop of 8: a move from 100 to 109 gives 9 > 8, so dragging begins
                // and lastTouchY becomes 109.
                if (yDiff > touchSlop) {
                    isDragging = true;
                    lastTouchY = y2;
                }
                break;
            default:
                break;
        }
        // The tracker is fed every event that reaches this point, including the ACTION_DOWN that
        // just created it.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Returning false on ACTION_DOWN declines the whole gesture when the touch falls
                // outside the child or dragging is not allowed.
                if (!parent.isPointInChildBounds(child, x, y) || !canDragView(child)) {
                    return false;
                }
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                initVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // An interval of 1000 makes the velocity come out in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yvel = velocityTracker.getYVelocity(activePointerId);
                    // The fling range runs from -height to 0. Example: a child 300 tall can be
                    // flung anywhere between offset -300 and offset 0.
                    fling(parent, child, -getMaxOffset(child), 0, yvel);
                }
                // $FALLTHROUGH
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls through to here, so both ending actions clear the drag state and
                // release the tracker.
                isDragging = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }
                final int y2 = (int) ev.getY(activePointerIndex);
                // dy is positive when the finger moves up, which pushes the offset down (further
                // negative).
                int dy = lastTouchY - y2;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (dy > 0) {
                        // The slop is taken off the first delta so the view does not jump by the
                        // slop. Example: slop 8 and an upward move of 20 gives dy 20 - 8 = 12.
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }
                if (isDragging) {
                    lastTouchY = y2;
                    // Drags are clamped between -height and 0, the same range the fling uses.
                    scrollByDelta(parent, child, dy, getMinOffset(child), 0);
                }
                break;
            default:
                break;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        // The gesture is always consumed once it gets past ACTION_DOWN.
        return true;
    }

    int scrollToOffset(CoordinatorLayout coordinatorLayout, V child, int offset) {
        // Because the bounds are MIN_VALUE and MAX_VALUE, the offset is always inside the range,
        // so the requested offset is applied unclamped.
        return scrollClamped(coordinatorLayout, child, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Nothing moves when minOffset is 0 or when the current offset already lies outside the range.
     * The return value is the distance consumed. Example: current -50, target -400, range -300 to
     * 0 gives -300, and the method returns 250.
     */
    int scrollClamped(CoordinatorLayout coordinatorLayout, V child, int offset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            offset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                setTopAndBottomOffset(offset);
                return curOffset - offset;
            }
        }
        return 0;
    }

    int getTopOffset() {
        return getTopAndBottomOffset();
    }

    final int scrollByDelta(
            CoordinatorLayout coordinatorLayout,
            V child,
            int dy,
            int minOffset,
            int maxOffset) {
        final int curOffset = getTopOffset();
        // The new target is the current offset minus dy. Example: current 0 and dy 12 give -12.
        return scrollClamped(coordinatorLayout, child, curOffset - dy, minOffset, maxOffset);
    }

    final boolean fling(
            CoordinatorLayout coordinatorLayout,
            V layout,
            int minOffset,
            int maxOffset,
            float velocityY) {
        // Any running fling is cancelled first so that two runnables never drive the same
        // scroller.
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(layout.getContext());
        }

        // Only the y axis moves. It starts from the current offset and is bounded by minOffset and
        // maxOffset.
        scroller.fling(
                0 /* startX */,
                getTopAndBottomOffset(),
                0 /* velocityX */,
                Math.round(velocityY),
                0 /* minX */,
                0 /* maxX */,
                minOffset,
                maxOffset);

        // When the scroller reports nothing to animate, the finish hook runs at once and no
        // runnable is posted.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(coordinatorLayout, layout);
            ViewCompat.postOnAnimation(layout, flingRunnable);
            return true;
        } else {
            onFlingFinished(coordinatorLayout, layout);
            return false;
        }
    }

    /** Called when a fling has finished, or the fling was initiated but there wasn't enough velocity
     * to start it. */
    void onFlingFinished(CoordinatorLayout parent, V layout) {
        // no-op
    }

    /** Return true if the view can be dragged. */
    boolean canDragView(V view) {
        // Returning false blocks every drag in this class.
        return false;
    }

    int getMinOffset(V child) {
        // The minimum offset is the child's height, negated.
        return -child.getHeight();
    }

    int getMaxOffset(V child) {
        return child.getHeight();
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private class FlingRunnable implements Runnable {
        private final CoordinatorLayout parentLayout;
        private final V target;

        FlingRunnable(CoordinatorLayout parentLayout, V target) {
            this.parentLayout = parentLayout;
            this.target = target;
        }

        @Override
        public void run() {
            // Each frame applies the scroller's current y and reposts itself. Once the scroller is
            // done, it calls onFlingFinished and stops reposting.
            if (target != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    scrollToOffset(parentLayout, target, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(target, this);
                } else {
                    onFlingFinished(parentLayout, target);
                }
            }
        }
    }

}
