/*
 * Connects UserInfoFragment to its inflated layout: the constructor finds each required view by
 * id, casts it to the field's type and assigns it to the fragment. Six rows get debounced click
 * listeners that all call the fragment's single onClick, which switches on the view id. unbind
 * nulls the fragment's fields, removes every listener and drops the fragment, and can run only
 * once per binding.
 */
package com.valnodex.headline.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;

/**
 * 用户信息
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; a null here marks the binding as already released.
     */
    private UserInfoFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these rows.
     */
    private View bindPhoneClickView;
    private View bindWeChatClickView;
    private View avatarClickView;
    private View nicknameClickView;
    private View birthClickView;
    private View sexClickView;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the expected type, and the description
        // string names the field in the error raised when it does not.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", HLActionBar.class);
        target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nickname_value, "field 'nickNameView'", HLTextView.class);
        target.birthView = Utils.findRequiredViewAsType(source, R.id.birth_value, "field 'birthView'", HLTextView.class);
        target.sexView = Utils.findRequiredViewAsType(source, R.id.sex_value, "field 'sexView'", HLTextView.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", HLTextView.class);
        target.weChatView = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'weChatView'", HLTextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", HLCircleImageView.class);

        // The phone row is both a bound field and a click source, so one lookup serves the cast
        // field and the listener.
        View bindPhone = Utils.findRequiredView(source, R.id.bind_phone, "field 'bindPhoneLayout' and method 'onClick'");
        target.bindPhoneLayout = Utils.castView(bindPhone, R.id.bind_phone, "field 'bindPhoneLayout'", RelativeLayout.class);
        this.bindPhoneClickView = bindPhone;
        // The debounced listener drops rapid repeat taps before they reach onClick, so one tap
        // cannot open a dialog twice.
        bindPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View bindWeChat = Utils.findRequiredView(source, R.id.bind_wechat, "field 'bindWeChatLayout' and method 'onClick'");
        target.bindWeChatLayout = Utils.castView(bindWeChat, R.id.bind_wechat, "field 'bindWeChatLayout'", RelativeLayout.class);
        this.bindWeChatClickView = bindWeChat;
        bindWeChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The avatar, nickname, birth and sex rows have no matching field and are looked up only
        // to attach onClick.
        this.avatarClickView = Utils.findRequiredView(source, R.id.avatar, "method 'onClick'");
        this.avatarClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.nicknameClickView = Utils.findRequiredView(source, R.id.nickname, "method 'onClick'");
        this.nicknameClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.birthClickView = Utils.findRequiredView(source, R.id.birth, "method 'onClick'");
        this.birthClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.sexClickView = Utils.findRequiredView(source, R.id.sex, "method 'onClick'");
        this.sexClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoFragment target = this.target;
        // Calling unbind twice fails here instead of dereferencing views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.actionBar = null;
        target.nickNameView = null;
        target.birthView = null;
        target.sexView = null;
        target.phoneView = null;
        target.weChatView = null;
        target.avatarView = null;
        target.bindPhoneLayout = null;
        target.bindWeChatLayout = null;

        // Removing the listeners breaks their references to the fragment so the released view no
        // longer calls onClick.
        this.bindPhoneClickView.setOnClickListener(null);
        this.bindPhoneClickView = null;
        this.bindWeChatClickView.setOnClickListener(null);
        this.bindWeChatClickView = null;
        this.avatarClickView.setOnClickListener(null);
        this.avatarClickView = null;
        this.nicknameClickView.setOnClickListener(null);
        this.nicknameClickView = null;
        this.birthClickView.setOnClickListener(null);
        this.birthClickView = null;
        this.sexClickView.setOnClickListener(null);
        this.sexClickView = null;
    }
}
