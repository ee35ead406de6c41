/*
 * Builds, in code, a loading indicator: a 48 dp JTTLoadingView spinner above a message text. A
 * ConstraintSet packs the two into a vertical chain centered in this layout, with the text
 * horizontally centered under the spinner. The spinner animates only while the view is attached:
 * attaching starts it and detaching stops it.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralreza.library.util.ImageLoader2;
import com.elvetor.baizhuan.R;

public class LoadingView extends ConstraintLayout {
    private JTTLoadingView progressView;
    private AppCompatTextView messageView;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // ConstraintSet refers to children by id, so each child gets a generated id before it is
        // added.
        messageView = new AppCompatTextView(getContext());
        messageView.setId(ImageLoader2.generateViewId());
        addView(messageView);

        progressView = new JTTLoadingView(getContext());
        progressView.setId(ImageLoader2.generateViewId());
        addView(progressView);


        ConstraintSet set = new ConstraintSet();
        // clone copies the layout params of the children just added. The constraints below are
        // applied on top of them and written back by applyTo.
        set.clone(this);

        set.constrainWidth(progressView.getId(), getResources().getDimensionPixelSize(R.dimen.dimen48dp));
        set.constrainHeight(progressView.getId(), getResources().getDimensionPixelSize(R.dimen.dimen48dp));
        // Left/right and start/end are both set so the spinner stays centered in left-to-right and
        // right-to-left layouts.
        set.connect(progressView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(progressView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(progressView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(progressView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.connect(progressView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // Spinner bottom to text top here, and text top to spinner bottom below, link the two both
        // ways, which forms the vertical chain. Each link has a dimen4dp margin.
        set.connect(progressView.getId(), ConstraintSet.BOTTOM, messageView.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.dimen4dp));
        // A packed chain keeps the pair together and centers it between the parent's top and
        // bottom.
        set.setVerticalChainStyle(progressView.getId(), ConstraintSet.CHAIN_PACKED);

        set.constrainWidth(messageView.getId(), LayoutParams.WRAP_CONTENT);
        set.constrainHeight(messageView.getId(), LayoutParams.WRAP_CONTENT);
        // The text's edges are tied to the spinner's edges, so wrap-content text centers under the
        // spinner and can extend past it when wider.
        set.connect(messageView.getId(), ConstraintSet.LEFT, progressView.getId(), ConstraintSet.LEFT);
        set.connect(messageView.getId(), ConstraintSet.START, progressView.getId(), ConstraintSet.START);
        set.connect(messageView.getId(), ConstraintSet.TOP, progressView.getId(), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.dimen4dp));
        set.connect(messageView.getId(), ConstraintSet.RIGHT, progressView.getId(), ConstraintSet.RIGHT);
        set.connect(messageView.getId(), ConstraintSet.END, progressView.getId(), ConstraintSet.END);
        set.connect(messageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        set.setVerticalChainStyle(messageView.getId(), ConstraintSet.CHAIN_PACKED);
        set.applyTo(this);

        messageView.setTextColor(getResources().getColor(R.color.textColor1));
        // The resource is read as pixels, so the size is applied in PX units.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize16sp));
        messageView.setText(R.string.network_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the stop on detach, so the spinner's frame loop runs only while this view is
        // attached.
        progressView.startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        progressView.stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Only the message colour changes; the spinner keeps its own paints.
     */
    public void setTextColor(int textColor) {
        messageView.setTextColor(textColor);
    }
}
