package com.ralreza.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's EditText: the AppCompat one under the app's name.
 */
public class HLEditText extends AppCompatEditText {

    public HLEditText(Context context) {
        super(context);
    }

    public HLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
