/*
 * Shows a password-reset form: the user enters a phone number, asks for a verification code, then
 * submits the number, new password and code. Dagger fills the presenter, handler and preferences
 * in onAttach. onViewCreated attaches the presenter and handler callback, and onDestroyView
 * detaches them. A 60-second resend wait is kept in lastSendTime as epoch seconds and saved
 * through timeStore, and updateCountdown refreshes the button once a second through handler
 * messages. A successful reset, seen as a null exception in onActionError, closes the screen.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.CollectionView;
import com.valnodex.headline.ui.listener.DualErrorCallback2;
import com.valnodex.headline.ui.widget.LoadingLayout;

import dagger.android.support.AndroidSupportInjection;

import java.util.Locale;

import javax.inject.Inject;

/**
 * 找回密码的fragment
 */

public class ResetPwdFragment extends BaseFragment
        implements MessageHandler.MessageCallback, DualErrorCallback2 {
    @BindView(R.id.mobile)
    HLEditText mobileView;
    @BindView(R.id.password)
    HLEditText passwordView;
    @BindView(R.id.verify_code)
    HLEditText verifyCodeView;
    @BindView(R.id.verify_code_btn)
    AppCompatButton verifyCodeButton;
    @BindView(R.id.include)
    LoadingLayout loadingView;

    @BindView(android.support.v4.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(android.support.v4.R.id.line3)
    View line3;

    @Inject
    CollectionView presenter;
    @Inject
    MessageHandler handler;
    @Inject
    AppDataCache dataHelper;
    @Inject
    AppPreferences timeStore;

    private final String tag = ResetPwdFragment.class.getSimpleName();
    /**
     * This is the message id for countdown ticks, and handleMessage reacts to no other value.
     */
    private final int countdownWhat = 1;
    /**
     * Holds epoch seconds of the last code request; 0 means no wait is running.
     */
    private int lastSendTime;

    @Override
    public void onAttach(Context context) {
        // Injection must happen before timeStore is read below.
        AndroidSupportInjection.inject(this);

        super.onAttach(context);

        lastSendTime = timeStore.getVerifyCodeFetchTime();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_pwd;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.attach(this);
        handler.setCallback(this);

        // Resumes a resend wait that is still running from an earlier send.
        if ((int) (System.currentTimeMillis() / 1000) - lastSendTime <= 60) {
            // Queued ticks are removed first, because each updateCountdown call posts its own tick
            // and two chains would run the countdown at double speed.
            handler.removeMessages(countdownWhat);
            updateCountdown();
        }

        //输入框焦点改变 改变下方线的颜色
        mobileView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The null check covers a focus change after unbind has cleared line1.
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
    }

    /**
     * Pops the back stack only while the fragment still has a fragment manager, so this is a no-op
     * when it is detached.
     */
    private void closePage() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    /**
     * Worked example: sent at 1000 and now 1042 gives c = 18, so the button is locked, shows the
     * resend label with 18, and schedules the next tick one second later. Once c reaches 61 the
     * button is enabled again and no more ticks are posted.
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

    @Override
    public void onDestroyView() {
        // Releasing the presenter and handler callback stops late results or ticks from touching
        // views that are going away.
        presenter.detach();
        handler.clearCallback();

        super.onDestroyView();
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
            // The cursor is moved back to the end after the display mode changes.
            passwordView.setSelection(passwordView.length());
        }
    }

    @OnClick({R.id.do_reset_pwd, R.id.back, R.id.verify_code_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            closePage();
        } else if (id == R.id.verify_code_btn) {
            String mobile = mobileView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                return;
            }

            // The wait is started and saved before the request is sent. If onLoadError runs, it
            // clears the wait again.
            lastSendTime = (int) (System.currentTimeMillis() / 1000);
            timeStore.setVerifyCodeFetchTime(lastSendTime);
            verifyCodeButton.setClickable(false);
            // This first tick goes through handleMessage to updateCountdown, which shows 60 and
            // chains the rest.
            handler.sendEmptyMessage(countdownWhat);

            presenter.sendVerifyCode(mobile);
        } else if (id == R.id.do_reset_pwd) {
            // Fields are checked in the order mobile, code, new password, and the first empty one
            // shows a toast and stops the submit. Trimmed values are sent.
            String mobile = mobileView.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                return;
            }
            String password = passwordView.getText().toString().trim();
            String verify_code = verifyCodeView.getText().toString().trim();
            if (TextUtils.isEmpty(verify_code)) {
                ToastUtils.showShort(getContext(), getString(R.string.need_verify_code));
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getContext(), "请填写新密码");
                return;
            }
            // The loading view stays visible until onActionError hides it.
            loadingView.show();

            presenter.resetPassword(mobile, password, verify_code);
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
            ToastUtils.showShort(context, context.getString(R.string.fragment_reset_pwd_success));

            closePage();
        }
    }

    public static ResetPwdFragment newInstance() {
        Bundle args = new Bundle();

        ResetPwdFragment fragment = new ResetPwdFragment();
        fragment.setArguments(args);

        return fragment;
    }

}
