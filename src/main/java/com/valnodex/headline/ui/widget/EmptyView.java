/*
 * Builds a placeholder for an empty list in code: an image centred horizontally near the top with
 * a line of text under it. initViews creates both children, gives them generated ids, positions
 * them with a ConstraintSet, styles the text and then fills both from layout attributes. setText
 * and setImage replace those values later.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralreza.library.util.ImageLoader2;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.res.StyleableAttrs;

/**
 * 空列表
 */
public class EmptyView extends ConstraintLayout {

    private AppCompatImageView imageView;
    private AppCompatTextView textView;

    public EmptyView(Context context) {
        super(context);
        initViews(null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        textView = new AppCompatTextView(getContext());
        // Each child gets an id before the ConstraintSet is cloned, because ConstraintSet keys
        // every constraint by view id and clone rejects children without one.
        textView.setId(ImageLoader2.generateViewId());
        addView(textView);

        imageView = new AppCompatImageView(getContext());
        imageView.setId(ImageLoader2.generateViewId());
        addView(imageView);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning takes in the children already added, so applyTo keeps them and only adds the
        // connections made below.
        constraintSet.clone(this);

        constraintSet.constrainWidth(imageView.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(imageView.getId(), ConstraintSet.WRAP_CONTENT);

        // Tying both left and right (and start and end) to the parent centres the image
        // horizontally. Only the top edge carries a margin.
        constraintSet.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        constraintSet.connect(imageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(imageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                getResources().getDimensionPixelSize(R.dimen.dp_72));
        constraintSet.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.connect(imageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        constraintSet.constrainWidth(textView.getId(), ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(textView.getId(), ConstraintSet.WRAP_CONTENT);

        // Tying the text's side edges to the image's side edges centres it under the image,
        // dimen24dp below the image's bottom.
        constraintSet.connect(textView.getId(), ConstraintSet.LEFT, imageView.getId(), ConstraintSet.LEFT);
        constraintSet.connect(textView.getId(), ConstraintSet.START, imageView.getId(), ConstraintSet.START);
        constraintSet.connect(textView.getId(), ConstraintSet.TOP, imageView.getId(), ConstraintSet.BOTTOM,
                getResources().getDimensionPixelSize(R.dimen.dimen24dp));
        constraintSet.connect(textView.getId(), ConstraintSet.RIGHT, imageView.getId(), ConstraintSet.RIGHT);
        constraintSet.connect(textView.getId(), ConstraintSet.END, imageView.getId(), ConstraintSet.END);

        constraintSet.applyTo(this);

        textView.setTextColor(getResources().getColor(R.color.textColor2));
        // The pixel unit is used because getDimensionPixelSize has already converted the dimension
        // to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize16sp));

        // attrs is null when the one-argument constructor is used. Index 1 supplies the text and
        // index 0 the image, so with no attributes the text is null and the resource id falls back
        // to 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.EmptyView);

        textView.setText(typedArray.getString(1));
        imageView.setImageResource(typedArray.getResourceId(0, 0));
        // The TypedArray is recycled only after both values have been read.
        typedArray.recycle();
    }

    public void setText(@StringRes int res) {
        textView.setText(res);
    }

    public void setImage(@DrawableRes int res) {
        imageView.setImageResource(res);
    }

}
