/*
 * Dialog that inflates a loading layout, starts its LoadingLayout in onViewCreated, and stops it
 * in onDestroyView before the base class tears the view down.
 */
package com.valnodex.headline.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;
import com.valnodex.headline.ui.widget.LoadingLayout;

public class ProgressDialog extends BaseDialogFragment {

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_loading;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingLayout.show();
    }

    @Override
    public void onDestroyView() {
        // Hidden before super, so the bound view is still set when it is stopped.
        loadingLayout.hide();
        super.onDestroyView();
    }

    public static ProgressDialog newInstance() {
        Bundle args = new Bundle();
        // The arguments are empty; the dialog takes no configuration.
        ProgressDialog fragment = new ProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
