/*
 * Lets the user bind a phone number: it checks the mobile, verification code and password fields,
 * then passes them to the injected presenter, which reports back through onLoadError and
 * onActionError. Requesting a code stores the send time in seconds, both in a field and in
 * preferences. A handler message that reschedules itself then redraws the resend button once a
 * second until 60 seconds have passed. The time is read back from preferences in onAttach, so a
 * countdown started earlier resumes when the view is rebuilt. The presenter and handler callback
 * are attached in onViewCreated and released in onDestroyView.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.SearchView;
import com.valnodex.headline.ui.listener.ErrorCallback;

import dagger.android.support.AndroidSupportInjection;

import java.util.Locale;

import javax.inject.Inject;

public class BindPhoneFragment extends BaseFragment implements MessageHandler.MessageCallback, ErrorCallback {
    private final String logTag = BindPhoneFragment.class.getSimpleName();
    /**
     * Message code for countdown ticks; handleMessage ignores any other code.
     */
    private final int countdownWhat = 1;
    /**
     * Time of the last code request in whole seconds since the epoch. Setting it to 0 makes the
     * elapsed time far above 60, which ends any countdown.
     */
    private int lastSendTime;
    @BindView(R.id.back)
    View actionBar;
    @BindView(android.support.v4.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(android.support.v4.R.id.line3)
    View line3;
    @BindView(R.id.mobile)
    HLEditText mobileView;
    @BindView(R.id.password)
    HLEditText passwordView;
    @BindView(R.id.verify_code)
    HLEditText verifyCodeView;
    @BindView(R.id.verify_code_btn)
    AppCompatButton verifyCodeButton;
    @Inject
    AppDataCache userRepository;
    @Inject
    AppPreferences preferences;
    @Inject
    MessageHandler countdownHandler;
    @Inject
    SearchView bindPhonePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public void onAttach(Context context) {
        // Injection must come before the preferences read below, because the injected fields are
        // null until then.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // Restores the send time saved by an earlier request, so the countdown survives
        // re-creation of the fragment.
        lastSendTime = preferences.getVerifyCodeFetchTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        bindPhonePresenter.attach(BindPhoneFragment.this);
        countdownHandler.setCallback(BindPhoneFragment.this);
        // Uses the same 60-second window as updateVerifyCountdown; for example, a code sent 20 s
        // ago restarts the countdown at 40. Pending ticks are removed first, so only one
        // self-rescheduling loop runs.
        if (((int) (System.currentTimeMillis() / 1000)) - lastSendTime <= 60) {
            countdownHandler.removeMessages(countdownWhat);
            updateVerifyCountdown();
        }
        // Each field tints its own underline view one color while focused and another when not.
        // The null checks guard against the views having been cleared by unbind.
        mobileView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (line1 != null) {
                    line1.setBackgroundColor(hasFocus ? 0xffeb5455 : 0xffcccccc);
                }
            }
        });
        verifyCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (line2 != null) {
                    line2.setBackgroundColor(hasFocus ? 0xffeb5455 : 0xffcccccc);
                }
            }
        });
        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (line3 != null) {
                    line3.setBackgroundColor(hasFocus ? 0xffeb5455 : 0xffcccccc);
                }
            }
        });
    }

    @OnCheckedChanged(R.id.view)
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.view:
                // Checked masks the password; unchecked shows it as plain text.
                if (b) {
                    passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                passwordView.setSelection(passwordView.length());
                break;
        }
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    // Shows the 60-second resend countdown on the button, or re-enables it once the time is up
    private void updateVerifyCountdown() {
        // Example: a code sent at 1000 s, with the time now 1015 s, gives elapsed 15 and shows 45.
        // At elapsed 60 the label shows 0, and the next tick at 61 takes the else branch and makes
        // the button clickable again.
        int elapsedTime = ((int) (System.currentTimeMillis() / 1000)) - lastSendTime;
        if (elapsedTime <= 60) {
            verifyCodeButton.setClickable(false);
            verifyCodeButton.setText(String.format(Locale.CHINA, "%s（%d）", "重新发送", 60 - elapsedTime));
            verifyCodeButton.setTextColor(0xFF999999);
            // Schedules the next tick. handleMessage calls back here, so the loop stops by itself
            // once the else branch runs.
            countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
        } else {
            verifyCodeButton.setText("重新发送");
            verifyCodeButton.setClickable(true);
            verifyCodeButton.setTextColor(0xffeb5455);
        }
    }

    @Override
    public void onDestroyView() {
        bindPhonePresenter.detach();
        countdownHandler.clearCallback();
        super.onDestroyView();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == countdownWhat) {
            updateVerifyCountdown();
        }
    }

    @OnClick({R.id.verify_code_btn, R.id.do_bind_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_code_btn:
                String contactNum = mobileView.getText().toString().trim();
//                参数校验
                if (TextUtils.isEmpty(contactNum)) {
                    ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                    return;
                }
                // The send time is saved and the button made unclickable before the request goes
                // out. The immediate message draws the first countdown frame.
                lastSendTime = (int) (System.currentTimeMillis() / 1000);
                preferences.setVerifyCodeFetchTime(lastSendTime);
                verifyCodeButton.setClickable(false);
                countdownHandler.sendEmptyMessage(countdownWhat);
                bindPhonePresenter.sendVerifyCode(contactNum);
                break;
            case R.id.do_bind_phone:
                // Checks run in the order mobile, verification code, password; the first empty one
                // shows its toast and stops. Values are trimmed, so input of only whitespace
                // counts as empty.
                String phone = mobileView.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(getContext(), getString(R.string.need_mobile));
                    return;
                }
                String password = passwordView.getText().toString().trim();
                String verifyCode = verifyCodeView.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showShort(getContext(), getString(R.string.need_verify_code));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(getContext(), "请填写密码");
                    return;
                }
                bindPhonePresenter.bindPhone(phone, password, verifyCode);

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadError(Exception e) {
        // Returns early when the fragment has no context, since the toast and error handling need
        // one.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Stops the countdown and saves 0 as the send time. updateVerifyCountdown then takes its
        // else branch and re-enables the button at once, and the next attach does not resume a
        // countdown.
        countdownHandler.removeMessages(countdownWhat);
        lastSendTime = 0;
        preferences.setVerifyCodeFetchTime(lastSendTime);
        updateVerifyCountdown();
        ExceptionHandler.handle(context, e, logTag);
    }

    @Override
    public void onActionError(Exception e) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A null exception signals that binding succeeded: a success toast is shown and the screen
        // closes.
        if (e != null) {
            ExceptionHandler.handle(context, e, logTag);
        } else {
            ToastUtils.showShort(context, context.getString(R.string.fragment_bind_phone_success));
            goBack();
        }
    }

    /**
     * When a route is given, its serialized bytes are stored under arg_route; a null route leaves
     * the arguments empty.
     */
    public static BindPhoneFragment newInstance(RouteProto.Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
