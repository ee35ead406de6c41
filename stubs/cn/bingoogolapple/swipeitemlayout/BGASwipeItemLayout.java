/*
 * Stand-in for BGASwipeItemLayout (cn.bingoogolapple.swipeitemlayout), which no registry here serves: a row of
 * exactly two children, the bottom one (child 0, holding the row's actions) under the top one (child 1, the
 * row itself). While swiping is on, dragging the top view to the left uncovers the bottom view's width; let
 * go past half of it and the row stays open, else it closes. A tap on an open row closes it.
 */
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

public class BGASwipeItemLayout extends RelativeLayout {
    private static final long SETTLE_DURATION = 200;

    private View bottomView;
    private View topView;
    private boolean swipeAble = true;
    private boolean opened;
    private boolean dragging;
    private float downX;
    private float downY;
    private final int touchSlop;

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 2) {
            throw new IllegalStateException(BGASwipeItemLayout.class.getSimpleName() + " must have two children");
        }
        bottomView = getChildAt(0);
        topView = getChildAt(1);
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (!swipeAble) {
            settle(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the open row's top view closes the row instead of clicking it.
                return opened && ev.getX() < topView.getRight() + topView.getTranslationX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = opened ? -bottomView.getWidth() : 0;
                float x = Math.max(-bottomView.getWidth(), Math.min(0, start + ev.getX() - downX));
                topView.setTranslationX(x);
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle(-topView.getTranslationX() > bottomView.getWidth() / 2f);
                } else if (opened) {
                    settle(false);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(opened);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void settle(boolean open) {
        opened = open;
        if (topView != null) {
            topView.animate().translationX(open ? -bottomView.getWidth() : 0).setDuration(SETTLE_DURATION).start();
        }
    }
}
