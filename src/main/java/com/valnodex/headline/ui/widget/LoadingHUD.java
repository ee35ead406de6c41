/*
 * Builds in code a padded, rounded, translucent dark box holding one centred ProgressBar.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A small dark rounded box with a spinner, shown centred over a page while it is busy.
 */
public class LoadingHUD extends FrameLayout {

    public LoadingHUD(Context context) {
        this(context, null);
    }

    public LoadingHUD(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp in pixels; for example, at density 2 this gives 32 px of padding and a 16 px
        // corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB black with alpha 0xB3 (179 of 255, about 70 % opaque).
        background.setColor(0xB3000000);
        background.setCornerRadius(padding / 2f);
        setBackground(background);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
