/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, support-library line), which no registry here
 * serves; written from the app's calls. A layout around one content view, with the child that implements
 * RefreshHeader above it and the one that implements RefreshFooter below it, both out of sight. Dragging the
 * content down from its top past the header's height refreshes; dragging it up from its end past the footer's
 * height loads more; autoRefresh() refreshes from code. The listeners are called on these, and
 * finishRefresh()/finishLoadMore() put everything back and tell the header or footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** Drag distance per finger distance. */
    private static final float DRAG_RATE = 0.5f;
    /** How far past its trigger height the header or footer can be dragged, as a multiple of it. */
    private static final float MAX_DRAG_RATE = 2.5f;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    /** Vertical shift of header, content and footer: above 0 shows the header, below 0 the footer. */
    private int offset;
    private final int touchSlop;
    private final int minTriggerHeight;
    private float downY;
    private boolean dragging;
    private int initializedHeight = -1;
    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the library, no default header or footer is made when the layout has no such
        // child. Header or footer then stays null, and headerHeight() and footerHeight() fall back
        // to the 60dp minimum as the trigger distance.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                child.measure(exactWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(0, -h, width, 0);
            } else if (footer != null && child == footer.getView()) {
                child.layout(0, height, width, height + h);
            } else {
                child.layout(0, 0, width, height);
            }
        }
        if (initializedHeight != height) {
            initializedHeight = height;
            if (header != null) {
                header.onInitialized(kernel, headerHeight(), maxDrag(headerHeight()));
            }
            if (footer != null) {
                footer.onInitialized(kernel, footerHeight(), maxDrag(footerHeight()));
            }
        }
        moveTo(offset);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && isEnabled() && state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    dragging = dy > 0 ? canPullDown() : canPullUp();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return isEnabled() && state == RefreshState.None && (canPullDown() || canPullUp());
            case MotionEvent.ACTION_MOVE:
                // Here the offset follows the finger linearly at half its distance and stops dead
                // at maxDrag. For example, a 300px pull gives 150px, and a 60px header caps the
                // offset at 150px. The library instead damps the drag smoothly as it nears the
                // maximum.
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dy > 0 && canPullDown()) {
                    int trigger = headerHeight();
                    moveTo((int) Math.min(dy, maxDrag(trigger)));
                    setState(offset >= trigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) {
                        header.onMoving(true, offset / (float) trigger, offset, trigger, maxDrag(trigger));
                    }
                } else if (dy < 0 && canPullUp()) {
                    int trigger = footerHeight();
                    moveTo((int) Math.max(dy, -maxDrag(trigger)));
                    setState(-offset >= trigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    if (footer != null) {
                        footer.onMoving(true, -offset / (float) trigger, -offset, trigger, maxDrag(trigger));
                    }
                } else {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (header != null) {
                        header.onReleased(this, headerHeight(), maxDrag(headerHeight()));
                    }
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    if (footer != null) {
                        footer.onReleased(this, footerHeight(), maxDrag(footerHeight()));
                    }
                    startLoadMore();
                } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPullDown() {
        return enableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && content != null && !content.canScrollVertically(1);
    }

    private int headerHeight() {
        return Math.max(header == null ? 0 : header.getView().getMeasuredHeight(), minTriggerHeight);
    }

    private int footerHeight() {
        return Math.max(footer == null ? 0 : footer.getView().getMeasuredHeight(), minTriggerHeight);
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    /**
     * Every move in this stub is instant: it only sets each child's translationY. The library
     * animates the spring back after a release, the return in finishRefresh() and
     * finishLoadMore(), and the header opening in autoRefresh().
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        notifyState(header, oldState, newState);
        notifyState(footer, oldState, newState);
    }

    private void notifyState(RefreshInternal part, RefreshState oldState, RefreshState newState) {
        if (part != null) {
            part.onStateChanged(this, oldState, newState);
        }
    }

    private void startRefresh() {
        moveTo(header == null ? 0 : header.getView().getMeasuredHeight());
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveTo(footer == null ? 0 : -footer.getView().getMeasuredHeight());
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                // The library delays the return by the time that the header's onFinish asks for.
                // This stub ignores that and moves back at once.
                header.onFinish(this, true);
            }
            moveTo(0);
            setState(RefreshState.None);
        }
        if (noMoreData) {
            noMoreData = false;
            if (footer != null) {
                footer.setNoMoreData(false);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            if (footer != null) {
                footer.onFinish(this, true);
            }
            moveTo(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        if (footer != null) {
            footer.setNoMoreData(true);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        // Like a drag, the refresh starts on a later frame, after the caller has gone on.
        setState(RefreshState.ReleaseToRefresh);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
