/*
 * A NestedScrollView that drags its action_bar and list_area children with vertical finger moves.
 * After every layout it moves the action bar up by its own height, sets the list area's top to 0,
 * and resets offset. Each move changes offset by the opposite of the finger's dy, capped at
 * headerHeight. While offset stays in the range from 0 up to but not including headerHeight, the
 * move is intercepted, the action bar is shifted by -dy, and the list area's top follows offset.
 * Outside that range, moves fall to NestedScrollView.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.design.R;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralreza.library.util.Logger;

public class TRDSearchBarHiddenLayout extends NestedScrollView
{

    private final float touchSlop;

    public TRDSearchBarHiddenLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private View actionBar;

    private View listArea;

    private float lastTouchY;

    private int offset;

    private int headerHeight;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The action_bar id comes from the design support library's R and list_area comes from the
        // app's R; onLayout needs both views to exist.
        actionBar = findViewById(R.id.action_bar);
        listArea = findViewById(com.elvetor.baizhuan.R.id.list_area);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout, so any dragged position is discarded when a layout pass happens.
        headerHeight = actionBar.getHeight();
        offset = 0;
        ViewCompat.offsetTopAndBottom(actionBar, -headerHeight);
        listArea.setTop(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();

        boolean intercepted = false;
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                lastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                float y = event.getY();
                int dy = (int) (y - lastTouchY);
                lastTouchY = y;

                // The value is capped only from above, so it can go negative. For example, with a
                // headerHeight of 100 and an offset of 0, a finger moving up 30 px gives dy -30
                // and an offset of 30, which is intercepted. A finger moving down 10 px gives -10,
                // which is not intercepted.
                offset = Math.min(offset - dy, headerHeight);
                if (offset < headerHeight && offset >= 0)
                    intercepted = true;

                break;
            }
        }

        // Moves outside the drag range, and all other actions, use NestedScrollView's own
        // interception.
        if (!intercepted)
            intercepted = super.onInterceptTouchEvent(event);

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                lastTouchY = event.getY();
                // Claims the gesture so that the following moves are delivered here.
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                float y = event.getY();
                int dy = (int) (y - lastTouchY);
                lastTouchY = y;

                offset = Math.min(offset - dy, headerHeight);
                if (offset < headerHeight && offset >= 0)
                {
                    Logger.debug("Touch", "offset: " + offset);
                    // Moves the action bar by the same amount that offset changed by, so the two
                    // stay in step.
                    ViewCompat.offsetTopAndBottom(actionBar, -dy);
                    listArea.setTop(offset);

                    return true;
                }

                // A move that leaves the range is not consumed.
                break;
            }
        }

        // Nothing falls through to NestedScrollView here; ACTION_DOWN returns true above.
        return false;
    }


}
