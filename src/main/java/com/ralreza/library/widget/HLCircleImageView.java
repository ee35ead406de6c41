package com.ralreza.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round image (avatars) with an optional border: RoundedImageView drawn as an oval.
 */
public class HLCircleImageView extends RoundedImageView {

    public HLCircleImageView(Context context) {
        super(context);
        setOval(true);
    }

    public HLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    /**
     * @param width border width in pixels (RoundedImageView's int form takes a dimen id)
     */
    @Override
    public void setBorderWidth(int width) {
        super.setBorderWidth((float) width);
    }
}
