/*
 * Base class for dialog fragments that inflate a layout chosen by the subclass, bind it with
 * ButterKnife and show it without a title, on a transparent window with a fixed animation. The
 * setters for dim amount, full-screen mode and cancel on outside touch only change fields that
 * onCreateDialog reads, so they take effect only when called before the dialog is created.
 * showSafely and dismiss keep fragment-manager state errors from reaching the caller.
 */
package com.valnodex.headline.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvetor.baizhuan.R;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    protected boolean enabled = true;
    private boolean fullScreen;
    private Unbinder unbinder;
    private boolean canceledOnTouchOutside = true;
    private float dimAmount = 0.8f;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onCreateDialog builds the dialog, so the title bar is removed;
        // theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A layout id of 0 gives no view, leaving only the window set up in onCreateDialog.
        return getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onDestroyView can release the bindings; it stays null when no view was
        // created.
        unbinder = ButterKnife.bind(this, view);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DefaultCityPickerAnimation);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(dimAmount);

            // Full screen clears the decor padding and makes the window match its parent in both
            // directions.
            if (fullScreen) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        return dialog;
    }

    public void setDimAmount(float dimAmount) {
        // Exactly 0 is treated as unset and mapped back to the default 0.8; any other value, even
        // a negative one, is stored as given.
        this.dimAmount = Float.compare(dimAmount, 0f) == 0 ? .8f : dimAmount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFullScreen() {
        fullScreen = true;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing allows state loss and swallows any exception, so a call after state is
            // saved, or a second call, does not throw.
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    public boolean showSafely(FragmentManager fm, String tag) {
        // Returns false without showing when there is no manager or it has saved state or been
        // destroyed; true means show returned without throwing.
        if (null == fm || fm.isStateSaved() || fm.isDestroyed()) {
            return false;
        }

        try {
            super.show(fm, tag);
        } catch (Exception ignored) {
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
