/*
 * Draws a vertical strip of index letters, A to Z unless setData replaces them, and turns touches
 * on it into letter selections. onSizeChanged and setData split the height into equal slots;
 * onDraw centres each letter in its slot and marks currentIndex with a circle and the dark paint.
 * A press or drag maps touch y to a slot, updates currentIndex, shows the letter in the optional
 * hint TextView and calls the listener. Lifting the finger hides the hint but keeps the highlight.
 * setCurrentItem moves the highlight without calling the listener.
 */
package com.valnodex.headline.ui.citypicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.baizhuan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 索引条
 */

public class SideIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};

    private List<String> items;

    private Paint normalPaint, darkPaint, circlePaint;

    private int viewWidth, viewHeight;

    private float itemHeight;

    private float topOffset;

    private int textSize;

    private int normalColor;

    private int darkColor;

    private float circleRadius;

    private OnLetterChangedListener listener;

    private Rect textBounds;

    private TextView hintView;

    /**
     * Highlighted slot; -1 means none, which holds until the first touch or setCurrentItem.
     */
    private int currentIndex = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        items = new ArrayList<>();
        items.addAll(Arrays.asList(LETTERS));
        textSize = context.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_text_size);
        normalColor = context.getResources().getColor(R.color.cp_color_gray);
        darkColor = context.getResources().getColor(R.color.cp_color_gray_dark);
        circleRadius = getResources().getDimensionPixelSize(R.dimen.dimen8dp);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(normalColor);
        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setTextSize(textSize);
        darkPaint.setColor(darkColor);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setTextSize(textSize);
        circlePaint.setColor(ActivityCompat.getColor(context, R.color.colorPrimary));
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn before the letter so the dark text sits on top of it.
        for (int i = 0; i < items.size(); i++) {
            String letter = items.get(i);
            if (i == currentIndex) {
                canvas.drawCircle(viewWidth / 2, topOffset + itemHeight * i + itemHeight / 2, circleRadius, circlePaint);
            }
            normalPaint.getTextBounds(letter, 0, letter.length(), textBounds);
            // x centres the glyph bounds horizontally; y is the slot top plus half of the slot
            // height plus the glyph height, which places the baseline so the glyph box is
            // vertically centred.
            canvas.drawText(letter, (viewWidth - textBounds.width()) / 2, topOffset + itemHeight * i
                            + (itemHeight + textBounds.height()) / 2
                    , i == currentIndex ? darkPaint : normalPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        // Uses the larger of the new and previous heights, so a shrink keeps the old slot sizes.
        viewHeight = Math.max(h,oldh);
        // Both operands are ints, so the slot height is floored. For example, 530 px over 26
        // letters gives 20, and the 10 px left over becomes a topOffset of 5 above the first slot.
        itemHeight = viewHeight / items.size();
        topOffset = (viewHeight - itemHeight * items.size()) / 2;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event so accessibility services see a click; the return value is
        // ignored.
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                int size = items.size();
                // The slot index is clamped to 0..size-1, so touches above or below the strip pick
                // the first or last letter.
                int index = (int) (y / itemHeight);
                if (index < 0) {
                    index = 0;
                } else if (index >= size) {
                    index = size - 1;
                }
                // Nothing changes without a listener, and events over the already selected slot
                // are ignored, so the listener fires once per slot entered. With an empty list the
                // clamp yields -1, which this check rejects.
                if (listener != null && index >= 0 && index < size) {
                    if (index != currentIndex) {
                        currentIndex = index;
                        if (hintView != null) {
                            hintView.setVisibility(VISIBLE);
                            hintView.setText(items.get(index));
                        }
                        listener.onLetterChanged(items.get(index), index);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // currentIndex is kept, so the highlighted letter stays drawn after release.
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public SideIndexBar setHintView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    public SideIndexBar setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the letters without resetting currentIndex. itemHeight and topOffset are
     * recomputed here for a non-empty list and in onSizeChanged.
     */
    public void setData(List<String> list) {
        items.clear();
        items.addAll(list);
        if (!items.isEmpty()) {
            itemHeight = viewHeight / items.size();
            topOffset = (viewHeight - itemHeight * items.size()) / 2;
        }
        ViewCompat.postInvalidateOnAnimation(SideIndexBar.this);
    }

    public void setCurrentItem(String value) {
        // Searches outward from the current slot, one step after and then one step before at each
        // distance, for the nearest letter that value starts with. From index 3 ("D"), "Beijing"
        // checks E, C, F, then B, and moves to 1. The current slot itself is never tested, and
        // with currentIndex -1 the scan runs forward from 0.
        for (int i = 1; currentIndex + i < items.size() || currentIndex - i >= 0; i++) {
            if (currentIndex + i < items.size()) {
                if (value.startsWith(items.get(currentIndex + i))) {
                    currentIndex += i;
                    ViewCompat.postInvalidateOnAnimation(SideIndexBar.this);
                    break;
                }
            }
            if (currentIndex - i >= 0) {
                if (value.startsWith(items.get(currentIndex - i))) {
                    currentIndex -= i;
                    ViewCompat.postInvalidateOnAnimation(SideIndexBar.this);
                    break;
                }
            }
        }
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }
}
