/*
 * Shows a caller-supplied view as a full-width sheet pinned to the bottom of the screen that
 * closes when the user touches outside it. The view comes in through newInstance or setContent and
 * is kept in a field. onCreateView returns that same view each time, after detaching it from any
 * earlier parent, and onCreateDialog shapes the window around it. When the animated flag is set,
 * ViewAnimUtils animates the content in on show and out on dismiss. show and dismiss wrap the base
 * calls so that an unusable fragment-manager state ends quietly instead of throwing.
 */
package com.valnodex.headline.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.ralreza.library.utils.ViewAnimUtils;
import com.elvetor.baizhuan.R;

public class ActionSheetDialog extends AppCompatDialogFragment {
    private View contentView;
    /**
     * Set only through setContent; newInstance leaves it false, so sheets built that way get no
     * enter or exit animation.
     */
    private boolean animated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle has to take effect before the dialog is built in onCreateDialog; calling it
        // here, ahead of super, keeps that order.
        setStyle(STYLE_NO_FRAME, R.style.fragment_dialog_theme);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so content still attached from an earlier showing is
        // removed before it is returned. With no content set this returns null.
        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contentView);
            }
        }
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.DefaultCityPickerAnimation);
            // Clearing the decor padding lets the content reach the screen edges. With
            // MATCH_PARENT width and bottom gravity, the sheet spans the full width and is only as
            // tall as its content.
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setGravity(Gravity.BOTTOM);
        }
        if (animated) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (contentView != null) {
                        ViewAnimUtils.animateIn(contentView);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (contentView != null) {
                        ViewAnimUtils.animateOut(contentView);
                    }
                }
            });
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also animates the content out on the fragment's own dismiss path when animated is set.
        if (animated && contentView != null) {
            ViewAnimUtils.animateOut(contentView);
        }
        super.onDismiss(dialog);
    }

    public void showActionSheet(FragmentManager fragmentManager) {
        show(fragmentManager, "ActionSheet");
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Nothing is shown without a manager or content. Committing after the state has been saved
        // would throw, so all three cases return silently.
        if (fragmentManager == null || fragmentManager.isStateSaved() || contentView == null) {
            return;
        }

        try {
            // Skips showing while a fragment with the same tag is already present, so repeated
            // calls do not stack sheets. Any exception from the transaction is swallowed.
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
            if (existingFragment == null) {
                super.show(fragmentManager, tag);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are swallowed, so callers can dismiss at any point
        // without a crash.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    public static ActionSheetDialog newInstance(View contentView) {
        ActionSheetDialog fragment = new ActionSheetDialog();
        fragment.setCancelable(true);
        // The view is kept in a field, not in the arguments Bundle, so a fragment recreated from
        // saved state starts with no content.
        fragment.contentView = contentView;
        return fragment;
    }

    public void setContent(View contentView, boolean animated) {
        this.contentView = contentView;
        this.animated = animated;
    }
}
