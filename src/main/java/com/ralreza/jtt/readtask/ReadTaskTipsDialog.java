/*
 * Only Companion.show gives the dialog a listener: it creates the dialog, stores the listener and
 * shows it. The listener lives only in an instance field, so a dialog the system recreates after a
 * configuration change has none and simply closes. Both buttons share one handler, and the caller
 * tells them apart by the clicked view's id.
 */
package com.ralreza.jtt.readtask;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells how reading tasks work, the first time the task list loads. Either button closes it and
 * reaches the listener with the button clicked (btn1 "got it", btn2 "don't show again").
 */
public final class ReadTaskTipsDialog extends BaseDialogFragment {

    private static final String TAG = "ReadTaskTipsDialog";

    /**
     * The single static entry point for showing the dialog with a listener.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Null in a recreated dialog; the null check in the click handler covers that case.
     */
    @Nullable
    private Function1<? super View, Unit> listener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_read_task_tips;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the listener runs after the dialog has started
                // closing.
                dismiss();
                if (listener != null) {
                    listener.invoke(v);
                }
            }
        };
        view.findViewById(R.id.btn1).setOnClickListener(click);
        view.findViewById(R.id.btn2).setOnClickListener(click);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is unused; this constructor only forwards to the private one so the static
         * field can be built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(@NotNull FragmentManager fragmentManager, @NotNull Function1<? super View, Unit> listener) {
            ReadTaskTipsDialog dialog = new ReadTaskTipsDialog();
            dialog.listener = listener;
            // Outside touches are ignored, leaving the two buttons as the way to close it by
            // touch.
            dialog.setCanceledOnTouchOutside(false);
            // showSafely comes from the base dialog class and shows the dialog under TAG.
            dialog.showSafely(fragmentManager, TAG);
        }
    }
}
