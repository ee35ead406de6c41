/*
 * A pull-to-refresh header for SmartRefreshLayout stacks a loading indicator above a status line,
 * centred horizontally. State changes choose the status text for pulling, releasing and
 * refreshing. The drag fraction sets the indicator's sweep angle. The start and finish callbacks
 * run and stop the indicator's animation, and finish also shows the completed text. Any state not
 * handled in the switch leaves the text as it was.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.elvetor.baizhuan.R;

public class HLRefreshHeader extends LinearLayout implements RefreshHeader {

    private final JTTLoadingView loadingView;
    private final HLTextView textView;
    private final String releaseText;
    private final String completedText;
    private final String refreshingText;
    private final String pullDownText;

    public HLRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final Resources res = getResources();

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);

        loadingView = new JTTLoadingView(context);
        // The indicator's size comes from a dimension. It gets a top margin of dimen16dp, and the
        // text gets a matching bottom margin.
        int loadingSize = res.getDimensionPixelSize(R.dimen.fragment_article_list_loading_size);

        LayoutParams layoutParams = new LayoutParams(loadingSize, loadingSize);
        layoutParams.topMargin = res.getDimensionPixelSize(R.dimen.dimen16dp);
        addView(loadingView, layoutParams);

        pullDownText = res.getString(R.string.fragment_article_list_pull_down);
        releaseText = res.getString(R.string.fragment_article_list_release);
        refreshingText = res.getString(R.string.fragment_article_list_refreshing);
        completedText = res.getString(R.string.fragment_article_list_refresh_completed);

        textView = new HLTextView(context);
        // The text starts as the pull-down prompt, which matches the first drag state.
        textView.setText(pullDownText);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = res.getDimensionPixelSize(R.dimen.dimen16dp);
        addView(textView, layoutParams);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (loadingView != null && isDragging) {
            // The angle starts from 30% of the pull. Example: percent 0.3 gives 0 degrees, 0.55
            // gives 90, and 1.3 gives 360; below 0.3 the value is negative.
            loadingView.setSweepAngle((percent - 0.3f) * 360f);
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
        // The completed text stays until a later state change in the switch replaces it.
        textView.setText(completedText);
        loadingView.stopAnimation();
        // Returning 0 asks for no extra delay before the header closes.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The switch has no default, so states other than these three leave the current text in
        // place.
        switch (newState) {
            case PullDownToRefresh:
                textView.setText(pullDownText);
                break;
            case Refreshing:
                textView.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                textView.setText(releaseText);
                break;
        }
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
