/*
 * Adds tips to the swipe-back root. Each anchor gets one bubble, reused on later calls, and it is
 * kept in a map until hideTip removes it. Bubbles are added at the top-left and placed by
 * translation after layout. Views registered as cancelable are hidden, and the list emptied, on
 * the next touch down anywhere in the layout.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root of every fragment's view: swipe back, plus tips. A tip is a small bubble of text above
 * (Gravity.TOP) or below (Gravity.BOTTOM) its anchor view, one per anchor, shown until hidden. A
 * cancelable tip is a view of the page that the next touch anywhere hides.
 */
public class YRootLayout extends SwipeBackLayout {

    /**
     * Keyed by anchor view, so a second showTip for the same anchor only changes the text and
     * position.
     */
    private final Map<View, AppCompatTextView> tips = new HashMap<>();
    private final List<View> cancelableTips = new ArrayList<>();

    public YRootLayout(Context context) {
        super(context);
    }

    public YRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param fromWindow the anchor may sit in another window (its place is taken on screen)
     */
    public void showTip(final View anchor, String text, final int gravity, final boolean fromWindow) {
        AppCompatTextView tip = tips.get(anchor);
        if (tip == null) {
            tip = new AppCompatTextView(getContext());
            int padding = dp(6);
            tip.setPadding(padding * 2, padding, padding * 2, padding);
            tip.setTextColor(Color.WHITE);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(dp(4));
            tip.setBackground(background);
            addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            tips.put(anchor, tip);
        }
        tip.setText(text);
        final View tipView = tip;
        // Posting waits for layout, so the anchor's location and this layout's width are known.
        post(new Runnable() {
            @Override
            public void run() {
                int[] at = new int[2];
                int[] me = new int[2];
                // Both points are taken in the same frame (screen or window), so their difference
                // is the anchor's offset inside this layout.
                if (fromWindow) {
                    anchor.getLocationOnScreen(at);
                    getLocationOnScreen(me);
                } else {
                    anchor.getLocationInWindow(at);
                    getLocationInWindow(me);
                }
                tipView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int width = tipView.getMeasuredWidth();
                // Example: anchor at offset 100 with width 40 and a tip 80 wide give x = 100 + (40
                // - 80) / 2 = 80, which centres the tip over the anchor.
                float x = at[0] - me[0] + (anchor.getWidth() - width) / 2f;
                // Gravity.TOP puts the tip's bottom on the anchor's top; any other gravity puts
                // the tip just below the anchor. y is not clamped.
                float y = at[1] - me[1] + (gravity == Gravity.TOP ? -tipView.getMeasuredHeight() : anchor.getHeight());
                // Keeps the tip inside the layout horizontally; a tip wider than the layout ends
                // at 0.
                tipView.setTranslationX(Math.max(0, Math.min(x, getWidth() - width)));
                tipView.setTranslationY(y);
            }
        });
    }

    public void hideTip(View anchor) {
        // A later showTip for this anchor builds a new bubble.
        View tip = tips.remove(anchor);
        if (tip != null) removeView(tip);
    }

    public void addCancelableTip(View tip) {
        cancelableTips.add(tip);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before children get the event, so the touch that hides the tips still reaches the
        // page. Tips are only hidden, not removed.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !cancelableTips.isEmpty()) {
            for (View tip : cancelableTips) tip.setVisibility(GONE);
            cancelableTips.clear();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        // The cast truncates, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
