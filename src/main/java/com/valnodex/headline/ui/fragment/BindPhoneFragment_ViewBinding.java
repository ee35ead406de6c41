/*
 * Connects BindPhoneFragment to its inflated layout. The constructor looks up each required view,
 * stores it in the fragment's fields, and routes clicks and check changes to the fragment's
 * onClick and onCheckedChanged. It keeps its own references to the three views that carry
 * listeners, so unbind can remove those listeners after clearing the fragment's fields.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind call sees null and throws.
     */
    private BindPhoneFragment target;

    /**
     * These three references are kept only so unbind can detach the listeners set on these views.
     */
    private View verifyCodeButtonView;
    private View toggleView;
    private View bindPhoneView;

    @UiThread
    public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
        this.target = target;
        // Each lookup throws with the quoted description if the id is missing from the layout or
        // the view has the wrong type.
        target.actionBar = Utils.findRequiredView(source, R.id.back, "field 'actionBar'");
        target.line1 = Utils.findRequiredView(source, android.support.v4.R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, android.support.v4.R.id.line3, "field 'line3'");
        target.mobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileView'", HLEditText.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", HLEditText.class);
        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeView'", HLEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.verify_code_btn, "field 'verifyCodeButton' and method 'onClick'");
        target.verifyCodeButton = Utils.castView(view, R.id.verify_code_btn, "field 'verifyCodeButton'", AppCompatButton.class);
        verifyCodeButtonView = view;
        // Debouncing listener: clicks that follow the first one in quick succession are dropped
        // before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.view, "method 'onCheckedChanged'");
        toggleView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                target.onCheckedChanged(compoundButton, b);
            }
        });
        view = Utils.findRequiredView(source, R.id.do_bind_phone, "method 'onClick'");
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.mobileView = null;
        target.passwordView = null;
        target.verifyCodeView = null;
        target.verifyCodeButton = null;
        // Listeners are removed so the views no longer call into the fragment after unbinding.
        verifyCodeButtonView.setOnClickListener(null);
        verifyCodeButtonView = null;
        ((CompoundButton) toggleView).setOnCheckedChangeListener(null);
        toggleView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
    }
}
