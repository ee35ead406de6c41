/*
 * Drives an error layout inflated from XML whose icon image holds a frame animation. Showing makes
 * the layout visible and starts the animation, and hiding makes it gone and stops it. Detaching
 * also stops a running animation.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.R;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class NetworkErrorLayout extends ConstraintLayout {
    private AnimationDrawable loadingAnimation;

    public NetworkErrorLayout(@NonNull Context context) {
        super(context);
    }

    public NetworkErrorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The icon id comes from the support library's R imported above, not the app's, so the XML
        // must use that id. The image's drawable must be an AnimationDrawable.
        AppCompatImageView image = findViewById(R.id.icon);
        loadingAnimation = (AnimationDrawable) image.getDrawable();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers an instance built in code, where onFinishInflate never ran.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        super.onDetachedFromWindow();
    }

    public void showWithAnimation() {
        setVisibility(VISIBLE);
        // Requires onFinishInflate to have run, since the animation is read there.
        loadingAnimation.start();
    }

    public void hideWithAnimation() {
        setVisibility(GONE);
        loadingAnimation.stop();
    }
}
