/*
 * ButterKnife binding for DismantleRedDialog3. Its constructor, run on the inflated view, looks up
 * each view by id and stores it in the dialog's fields. It also wires the packet, action and close
 * views to dismantle(), action() and close() through debouncing click listeners. unbind() clears
 * the fields and removes those listeners, and may run only once.
 */
package com.valnodex.headline.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvetor.baizhuan.R;

public class DismantleRedDialog3_ViewBinding implements Unbinder {
    /**
     * Null after unbind(), which is how a second unbind() is detected.
     */
    private DismantleRedDialog3 target;

    /**
     * The clickable views are kept here as well, so unbind() can remove their listeners after the
     * dialog's fields are cleared.
     */
    private View viewDismantle;
    private View viewAction;
    private View viewClose;

    @UiThread
    public DismantleRedDialog3_ViewBinding(final DismantleRedDialog3 target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field if the layout lacks the id or the view has
        // another type.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
        target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", AppCompatImageView.class);
        viewDismantle = view;
        // ButterKnife's debouncing listener drops repeat taps that arrive before it re-enables on
        // the main thread. The dialog's own flag still guards against repeats later on.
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
        target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", AppCompatTextView.class);
        target.text7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'text7'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", AppCompatTextView.class);
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.action();
            }
        });
        target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
        target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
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
    }

    @Override
    @CallSuper
    public void unbind() {
        DismantleRedDialog3 target = this.target;
        // A second call throws instead of failing on the cleared view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.dismantle = null;
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
        target.text4 = null;
        target.text6 = null;
        target.text7 = null;
        target.action = null;
        target.bgTop = null;
        target.bgBottom = null;
        target.close = null;
        target.fail = null;

        // Listeners are removed last, through the saved views, because the dialog's fields are
        // already null.
        viewDismantle.setOnClickListener(null);
        viewDismantle = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
