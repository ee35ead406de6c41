/*
 * A load-more footer for SmartRefreshLayout shows a loading indicator next to a line of text, laid
 * out horizontally and centred with vertical padding. The refresh layout drives it through
 * callbacks. Drag progress rotates the indicator, and the start and finish callbacks start and
 * stop its animation. setNoMoreData switches between the loading text with the indicator and the
 * completed text without it. It uses the Translate spinner style and ignores horizontal drag and
 * primary colours.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.elvetor.baizhuan.R;

public class HLRefreshFooter extends LinearLayout implements RefreshFooter {

    private final String loadingText;
    private final String completedText;
    private JTTLoadingView loadingView;
    private HLTextView textView;

    public HLRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources r = getResources();
        setPadding(0, r.getDimensionPixelSize(R.dimen.padding8dp), 0, r.getDimensionPixelSize(R.dimen.padding8dp));
        setGravity(Gravity.CENTER);

        loadingText = context.getString(R.string.network_loading);
        completedText = context.getString(R.string.fragment_article_list_completed);

        setOrientation(LinearLayout.HORIZONTAL);
        loadingView = new JTTLoadingView(context);

        // The indicator is a square of dimen16dp, with a right margin that separates it from the
        // text.
        int imageSize = r.getDimensionPixelSize(R.dimen.dimen16dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(0, 0, r.getDimensionPixelSize(R.dimen.dimen12dp), 0);
        loadingView.setLayoutParams(layoutParams);

        addView(loadingView);

        textView = new HLTextView(context);
        addView(textView);

        // The footer starts in the loading state. setNoMoreData is the only thing that switches
        // the text after this.
        setText(loadingText);
    }

    private void setText(String text) {
        textView.setText(text);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (loadingView != null && isDragging) {
            // The rotation follows the drag fraction only while the user is dragging. Example:
            // percent 0.25 gives 90 degrees.
            loadingView.setRotation(percent * 360f);
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        loadingView.startAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loadingView.stopAnimation();
        // Returning 0 asks the refresh layout for no extra delay before it closes the footer.
        return 0;
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Hiding the indicator (GONE) also removes its space, so the completed text centres on its
        // own.
        if (noMoreData) {
            loadingView.setVisibility(GONE);
            setText(completedText);
        } else {
            loadingView.setVisibility(VISIBLE);
            setText(loadingText);
        }
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

}
