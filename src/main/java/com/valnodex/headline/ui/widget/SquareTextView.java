/*
 * A text view that measures as usual and then makes itself square, using the larger of its two
 * measured sides.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralreza.library.widget.HLTextView;

public class SquareTextView extends HLTextView
{

    public SquareTextView(Context context)
    {
        this(context, null);
    }


    public SquareTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth  = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int size = Math.max(measuredWidth, measuredHeight);
        // For example, a measurement of 200x80 becomes 200x200, whatever the measure specs
        // allowed.
        setMeasuredDimension(size, size);
    }

}
