/*
 * A drag starts when a finger that went down on an item travels farther than the touch slop. The
 * grid is then sent a synthetic cancel to end its own press and click handling, and the parent is
 * told not to intercept. Each move over another item calls moveItem and follows the item to its
 * new place. Up or cancel ends the drag and consumes the event.
 */
package com.valnodex.headline.ui.widget.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid whose items can be dragged to a new place while drag is enabled and the adapter is a
 * CategoryDragAdapter: a finger that moves off an item carries it along, the grid reordering as
 * it passes other items. A drag is not a click.
 */
public class DragSortView extends GridView {

    private final int touchSlop;
    private boolean enableDrag;
    /**
     * Holds INVALID_POSITION when the finger went down outside any item, or when no drag is
     * running.
     */
    private int downPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;

    public DragSortView(Context context) {
        this(context, null);
    }

    public DragSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableDrag || !(getAdapter() instanceof CategoryDragAdapter)) return super.onTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition((int) x, (int) y);
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION && downPosition != INVALID_POSITION
                        && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragPosition = downPosition;
                    // Keeps a scrolling parent from taking the gesture over once a drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The grid receives a cancel so that it drops its pressed state and any
                    // pending click or long press, which lifting the finger would otherwise fire.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragPosition != INVALID_POSITION) {
                    int position = pointToPosition((int) x, (int) y);
                    if (position != INVALID_POSITION && position != dragPosition) {
                        ((CategoryDragAdapter) getAdapter()).moveItem(dragPosition, position);
                        // After moveItem the dragged channel sits at position, so later moves
                        // start from there.
                        dragPosition = position;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPosition = INVALID_POSITION;
                if (dragPosition != INVALID_POSITION) {
                    dragPosition = INVALID_POSITION;
                    // The up that ends a drag is consumed, so the grid never turns it into a
                    // click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
