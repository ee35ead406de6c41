package com.ralreza.library.widget.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab bar: the design library's TabLayout under the app's name.
 */
public class LTabLayout extends TabLayout {

    public LTabLayout(Context context) {
        super(context);
    }

    public LTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
