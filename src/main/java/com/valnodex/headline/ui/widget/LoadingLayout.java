/*
 * Controls loading-overlay children that come from the inflated layout: a loading container, a
 * JTTLoadingView spinner and a background view, looked up by id once inflation finishes. show and
 * hide toggle the background and the loading container together, starting or stopping the spinner
 * with them. Tapping the loading container hides it. On detach, all three references are dropped,
 * and from then on every show and hide call does nothing.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elvetor.baizhuan.R;

public class LoadingLayout extends FrameLayout {
    private JTTLoadingView progressView;
    private View loadingView;
    private View backgroundView;

    public LoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.loading);
        // Needs a child with id loading; without one, findViewById returns null and this call
        // throws.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoading();
            }
        });
        // The spinner reference is the guard that showLoading and hideLoading check before
        // touching the loading container.
        progressView = findViewById(android.support.v4.R.id.icon);
        backgroundView = findViewById(R.id.loading_background);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressView != null) {
            progressView.clearAnimation();
        }
        // Nulling the references is what turns the show and hide methods into no-ops after detach.
        progressView = null;
        loadingView = null;
        backgroundView = null;
    }

    public void show() {
        showBackground();
        showLoading();
    }

    public void hide() {
        hideLoading();
        hideBackground();
    }

    public void showBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(VISIBLE);
        }
    }

    public void hideBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(GONE);
        }
    }

    public boolean isBackgroundVisible() {
        // A missing background counts as visible.
        return backgroundView == null || backgroundView.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        if (progressView != null) {
            loadingView.setVisibility(VISIBLE);
            // The container is made visible before the spinner's frame loop starts.
            progressView.startAnimation();
        }
    }

    public void hideLoading() {
        if (progressView != null) {
            // Stops the spinner's frame loop before hiding its container.
            progressView.stopAnimation();
            loadingView.setVisibility(GONE);
        }
    }
}
