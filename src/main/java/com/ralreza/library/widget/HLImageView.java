package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The app's ImageView, with a {@link Badge} drawn over it (made on first use, hidden until shown).
 */
public class HLImageView extends AppCompatImageView {

    private Badge badge;

    public HLImageView(Context context) {
        super(context);
    }

    public HLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Badge getBadge() {
        if (badge == null) badge = new Badge(this);
        return badge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge != null) badge.draw(canvas);
    }
}
