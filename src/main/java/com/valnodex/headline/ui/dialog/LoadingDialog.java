/*
 * A bare loading-indicator dialog. Instead of inflating a layout, it builds a LoadingView in code
 * with a rounded translucent background, white text and even padding. It also turns off the window
 * dim, so the screen behind stays undarkened.
 */
package com.valnodex.headline.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;
import com.valnodex.headline.ui.widget.LoadingView;

public class LoadingDialog extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        // Zero means no layout resource; the dialog's view comes from onCreateView below instead.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the base call is discarded; the LoadingView built below is what the
        // dialog shows.
        super.onCreateView(inflater, container, savedInstanceState);
        LoadingView loadingView = new LoadingView(getActivity());
        loadingView.setBackgroundResource(R.drawable.shape_rect_solid_80000000_radius_10dp);
        loadingView.setTextColor(Color.WHITE);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen16dp);
        loadingView.setPadding(padding, padding, padding, padding);
        return loadingView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // A dim amount of zero keeps the content behind the dialog at full brightness.
            window.setDimAmount(0.0f);
        }
        return dialog;
    }

    public static LoadingDialog newInstance() {
        Bundle args = new Bundle();
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
