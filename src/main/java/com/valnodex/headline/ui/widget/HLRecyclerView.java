/*
 * A RecyclerView drops its adapter whenever it is detached from the window, so a reattached
 * instance shows nothing until an adapter is set again.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HLRecyclerView extends RecyclerView {

    public HLRecyclerView(Context context) {
        this(context, null);
    }

    public HLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release the adapter once detached
        setAdapter(null);
    }

}
