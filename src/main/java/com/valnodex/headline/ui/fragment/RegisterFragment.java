/*
 * Shows a sign-up form: the user enters a phone number, asks for a verification code, then submits
 * the number, password and code together with a device id. Dagger fills the presenter, handler and
 * preferences in onAttach. onViewCreated attaches the presenter and the handler callback, and
 * onDestroyView detaches them. A 60-second resend wait is kept in lastSendTime as epoch seconds
 * and saved through timeStore, so a new instance picks it up again. Presenter results come back
 * through onLoadError and onActionError.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ralreza.library.util.SystemUtils;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.CategoryView;
import com.valnodex.headline.ui.listener.DualErrorCallback;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.widget.LoadingLayout;

import dagger.android.support.AndroidSupportInjection;

import java.util.Locale;

import javax.inject.Inject;

public class RegisterFragment extends BaseFragment implements
        MessageHandler.MessageCallback, DualErrorCallback {
    @BindView(R.id.mobile)
    HLEditText mobileView;
    @BindView(R.id.password)
    HLEditText passwordView;
    @BindView(R.id.verify_code)
    HLEditText verifyCodeView;
    @BindView(R.id.verify_code_btn)
    HLButton verifyCodeButton;
    @BindView(R.id.include)
    LoadingLayout loadingView;

    @BindView(android.support.v4.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(android.support.v4.R.id.line3)
    View line3;

    @Inject
    CategoryView presenter;
    @Inject
    MessageHandler handler;
    @Inject
    AppDataCache dataHelper;
    @Inject
    AppPreferences timeStore;

    private final String tag = RegisterFragment.class.getSimpleName();
    /**
     * This is the message id for countdown ticks, and handleMessage ignores any other what value.
     */
    private final int countdownWhat = 1;
    /**
     * Holds epoch seconds of the last code request; 0 means no wait, since the current time minus
     * 0 is far above 60.
     */
    private int lastSendTime;

    @Override
    public void onAttach(Context context) {
        // Injection must finish before the timeStore read below, which would otherwise use an
        // unset field.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        lastSendTime = timeStore.getVerifyCodeFetchTime();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
        handler.setCallback(this);

        // Resumes a resend wait that is still running from an earlier send.
        if ((int) (System.currentTimeMillis() / 1000) - lastSendTime <= 60) {
            // Queued ticks are cleared first because every updateCountdown call posts a new tick,
            // and a leftover one would make the countdown step twice a second.
            handler.removeMessages(countdownWhat);
            updateCountdown();
        }

        //提示信息改变
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(getResources().getString(R.string.fragment_register_filed_hint2));
        // Characters 4 through 14 of the hint are drawn at 80% size, so the hint string needs at
        // least 15 characters or setSpan throws.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 4, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        passwordView.setHint(spannableString);

        //输入框焦点改变 改变下方线的颜色
        mobileView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The null check covers the case where unbind has already cleared line1 when focus
                // changes.
                if (line1 != null)
                    line1.setBackgroundColor(focus ? 0xFFEB5455 : 0xFFCCCCCC);
            }
        });
        verifyCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (line2 != null)
                    line2.setBackgroundColor(focus ? 0xFFEB5455 : 0xFFCCCCCC);
            }
        });
        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (line3 != null)
                    line3.setBackgroundColor(focus ? 0xFFEB5455 : 0xFFCCCCCC);
            }
        });

        SystemUtils.showSoftInput(mobileView);
    }

    /**
     * Worked example: with the code sent at 1000 and the time now 1025, c = 25, so the button is
     * disabled, shows the resend label with 35, and schedules another tick one second later. At c
     * = 60 it shows 0. At c = 61 the else branch enables the button and stops posting ticks.
     */
    private void updateCountdown() {
        int c = (int) (System.currentTimeMillis() / 1000) - lastSendTime;
        if (c <= 60) {
            verifyCodeButton.setClickable(false);
            verifyCodeButton.setText(String.format(Locale.CHINA, "%s（%d）", "重新发送", 60 - c));
            verifyCodeButton.setTextColor(0xFF999999);
            handler.sendEmptyMessageDelayed(countdownWhat, 1000);
        } else {
            verifyCodeButton.setText("重新发送");
            verifyCodeButton.setClickable(true);
            verifyCodeButton.setTextColor(0xFFEB5455);
        }
    }



    @OnCheckedChanged(R.id.view)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.view) {
            if (isChecked) {
                // Checked masks the password; unchecked shows it as plain text.
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // The cursor is put back at the end of the text after the display mode changes.
            passwordView.setSelection(passwordView.length());
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter and handler callback are released so late results or ticks stop reaching
        // this fragment's views.
        presenter.detach();
        handler.clearCallback();

        SystemUtils.hideSoftInput(rootView);

        super.onDestroyView();
    }

    @OnClick({R.id.back, R.id.verify_code_btn, R.id.do_register})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.verify_code_btn) {
            String mobile = mobileView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                return;
            }

            // The wait starts and is saved before the request goes out, so the button stays locked
            // even while the request is pending. onLoadError undoes this.
            lastSendTime = (int) (System.currentTimeMillis() / 1000);
            timeStore.setVerifyCodeFetchTime(lastSendTime);
            verifyCodeButton.setClickable(false);
            // The immediate tick reaches handleMessage, and updateCountdown then shows 60 (c = 0)
            // and chains the following seconds.
            handler.sendEmptyMessage(countdownWhat);

            presenter.sendVerifyCode(mobile);
        } else if (id == R.id.do_register) {
            // Fields are checked in the order mobile, password, code, and the first empty one
            // shows its toast and stops the submit. Values are trimmed, so spaces around the
            // password are not sent.
            String mobile = mobileView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                return;
            }
            String password = passwordView.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_password));
                return;
            }
            String verify_code = verifyCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(verify_code)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_verify_code));
                return;
            }

            loadingView.show();

            presenter.register(mobile, password, verify_code, null, SystemUtils.getDeviceId(getMainActivity()));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == countdownWhat) {
            updateCountdown();
        }
    }

    @Override
    public void onLoadError(Exception e) {
        Context context = getContext();
        if (context == null) return;

        handler.removeMessages(countdownWhat);
        lastSendTime = 0;
        timeStore.setVerifyCodeFetchTime(lastSendTime);
        updateCountdown();

        ExceptionHandler.handle(context, e, tag);
    }

    @Override
    public void onActionError(Exception e) {
        Context context = getContext();
        if (context == null) return;

        loadingView.hide();

        if (e != null) {
            ExceptionHandler.handle(context, e, tag);
        } else {
            ToastUtils.showShort(context, context.getString(R.string.fragment_register_success));

            //登陆成功后调用该方法
            OAuthActivity activity = (OAuthActivity) getActivity();
            if (activity != null) activity.onLoginSuccess();
        }
    }

    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);

        return fragment;
    }

}
