package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Laid over a web page: a white cover that hides the page while it loads, and a spinner (the
 * hub). Both start hidden; the view lets touches through when neither shows.
 */
public class HLHub extends FrameLayout {

    private final View cover;
    private final ProgressBar hub;

    public HLHub(Context context) {
        this(context, null);
    }

    public HLHub(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new View(context);
        cover.setBackgroundColor(Color.WHITE);
        cover.setClickable(true);
        cover.setVisibility(GONE);
        addView(cover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        hub = new ProgressBar(context);
        hub.setVisibility(GONE);
        addView(hub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setHubVisible(boolean visible) {
        hub.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCoverVisible(boolean visible) {
        cover.setVisibility(visible ? VISIBLE : GONE);
    }
}
