/*
 * ButterKnife binding for DismantleRedDialog. It follows the same pattern: each view is looked up
 * by id into the dialog's fields, and the packet, action and close views are wired to dismantle(),
 * action() and close() through debouncing listeners. This layout binds text5 where
 * DismantleRedDialog3 binds text7, and looks up root as a plain View. unbind() clears everything
 * and throws if run twice.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.baizhuan.R;

public class DismantleRedDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); the check in unbind() relies on this.
     */
    private DismantleRedDialog target;

    /**
     * Kept so unbind() can remove click listeners after the dialog's fields are nulled.
     */
    private View viewDismantle;
    private View viewAction;
    private View viewClose;

    @UiThread
    public DismantleRedDialog_ViewBinding(final DismantleRedDialog target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the exception thrown if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
        target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", AppCompatImageView.class);
        viewDismantle = view;
        // Repeat taps are dropped until ButterKnife re-enables clicks on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismantle();
            }
        });
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", AppCompatTextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", AppCompatTextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", AppCompatTextView.class);
        target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", AppCompatTextView.class);
        target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", AppCompatTextView.class);
        target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", AppCompatTextView.class);
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.action();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        target.close = view;
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.fail = Utils.findRequiredView(source, R.id.fail, "field 'fail'");
        target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
        target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
        // Looked up without a type check, unlike the views bound with findRequiredViewAsType.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DismantleRedDialog target = this.target;
        // Guards against a second unbind, whose saved views would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dismantle = null;
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
        target.text4 = null;
        target.text5 = null;
        target.text6 = null;
        target.action = null;
        target.close = null;
        target.fail = null;
        target.bgTop = null;
        target.bgBottom = null;
        target.root = null;

        // Removing the listeners through the saved views releases the last references to the
        // dialog.
        viewDismantle.setOnClickListener(null);
        viewDismantle = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
