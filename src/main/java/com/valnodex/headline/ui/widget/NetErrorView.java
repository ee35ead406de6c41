/*
 * Builds, in code, a network-error screen: an animated wifi icon near the top, a message below it
 * and a fixed-size retry button near the bottom. All three are horizontally centered on the icon.
 * The icon's drawable is cast to an AnimationDrawable, which starts when the view attaches and
 * stops when it detaches. Callers attach the retry action through setOnRetryClickListener.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.ralreza.library.util.ImageLoader2;
import com.elvetor.baizhuan.R;

public class NetErrorView extends ConstraintLayout {
    /**
     * Taken from the icon after its image resource is set; the drawable must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable wifiAnimation;
    private AppCompatTextView retryButton;

    public NetErrorView(Context context) {
        super(context);
        initViews();
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // ConstraintSet addresses children by id, so each child gets a generated id before it is
        // added.
        AppCompatTextView messageView = new AppCompatTextView(getContext());
        messageView.setId(ImageLoader2.generateViewId());
        addView(messageView);

        AppCompatImageView iconView = new AppCompatImageView(getContext());
        iconView.setId(ImageLoader2.generateViewId());
        addView(iconView);

        retryButton = new AppCompatTextView(getContext());
        retryButton.setId(ImageLoader2.generateViewId());
        addView(retryButton);

        ConstraintSet set = new ConstraintSet();
        // Copies the layout params of the three children just added; applyTo writes the finished
        // set back.
        set.clone(this);

        set.constrainWidth(iconView.getId(), LayoutParams.WRAP_CONTENT);
        set.constrainHeight(iconView.getId(), LayoutParams.WRAP_CONTENT);
        set.connect(iconView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(iconView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        // Only the icon is anchored to the parent's top, with a margin from dp_72; the message
        // hangs below the icon.
        set.connect(iconView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.dp_72));
        set.connect(iconView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(iconView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        set.constrainWidth(messageView.getId(), LayoutParams.WRAP_CONTENT);
        set.constrainHeight(messageView.getId(), LayoutParams.WRAP_CONTENT);
        set.connect(messageView.getId(), ConstraintSet.LEFT, iconView.getId(), ConstraintSet.LEFT);
        set.connect(messageView.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.START);
        // The message sits below the icon with a dimen24dp gap and is centered on the icon through
        // its left/right and start/end links.
        set.connect(messageView.getId(), ConstraintSet.TOP, iconView.getId(), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.dimen24dp));
        set.connect(messageView.getId(), ConstraintSet.RIGHT, iconView.getId(), ConstraintSet.RIGHT);
        set.connect(messageView.getId(), ConstraintSet.END, iconView.getId(), ConstraintSet.END);

        set.constrainWidth(retryButton.getId(), getResources().getDimensionPixelSize(R.dimen.btn_width));
        set.constrainHeight(retryButton.getId(), getResources().getDimensionPixelSize(R.dimen.btn_height));
        // The button shares the icon's horizontal center but is anchored vertically only to the
        // parent's bottom, dimen112dp above it. It therefore does not move with the message or the
        // icon when their heights change.
        set.connect(retryButton.getId(), ConstraintSet.LEFT, iconView.getId(), ConstraintSet.LEFT);
        set.connect(retryButton.getId(), ConstraintSet.START, iconView.getId(), ConstraintSet.START);
        set.connect(retryButton.getId(), ConstraintSet.RIGHT, iconView.getId(), ConstraintSet.RIGHT);
        set.connect(retryButton.getId(), ConstraintSet.END, iconView.getId(), ConstraintSet.END);
        set.connect(retryButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.dimen112dp));
        set.applyTo(this);

        // Text sizes come from pixel dimensions and are applied in PX units.
        messageView.setTextColor(getResources().getColor(R.color.textColor2));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize16sp));
        messageView.setText(R.string.layout_empty_text6);

        iconView.setImageResource(R.drawable.wifi);

        // A background drawable styles the text as a button, and the label is centered within the
        // fixed width and height.
        retryButton.setBackgroundResource(R.drawable.btn_bg1);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setTextColor(getResources().getColor(R.color.textColor1));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize16sp));
        retryButton.setText(R.string.reload);

        // Read last, after setImageResource, so it picks up the drawable actually shown.
        wifiAnimation = (AnimationDrawable) iconView.getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation runs only while the view is attached, and detaching stops it.
        wifiAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        wifiAnimation.stop();
        super.onDetachedFromWindow();
    }

    public void setOnRetryClickListener(@Nullable OnClickListener l) {
        // Passing null clears the retry handler.
        retryButton.setOnClickListener(l);
    }
}
