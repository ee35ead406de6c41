/*
 * Lets the user change the password. Two HLEditText fields feed onClick, which checks both for
 * text, shows the loading layout and passes them to the injected PasswordView presenter. The
 * presenter answers through onError, where a null error means success: the fragment then opens
 * login and finishes both SettingActivity and its own activity. The presenter is attached at the
 * end of onViewCreated and detached in onDestroyView, so results only arrive while the bound views
 * exist.
 */
package com.valnodex.headline.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.activity.SettingActivity;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.PasswordView;
import com.valnodex.headline.ui.listener.SimpleErrorCallback2;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.support.ToastUtils;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class ModifyPwdFragment extends BaseFragment implements SimpleErrorCallback2 {

    /**
     * A non-null route is stored in the arguments as its protobuf byte array under "arg_route"; a
     * null route leaves the bundle empty.
     */
    public static ModifyPwdFragment newInstance(Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        ModifyPwdFragment fragment = new ModifyPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final String TAG = ModifyPwdFragment.class.getSimpleName();

    @Inject
    PasswordView presenter;
    @Inject
    Navigator navigator;

    @BindView(R.id.old_pwd)
    HLEditText oldPwdView;
    @BindView(R.id.new_pwd)
    HLEditText newPwdView;
    @BindView(R.id.include)
    LoadingLayout loadingView;
    @BindView(android.support.v4.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so presenter and navigator are set before any
        // base-class lifecycle code can use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the root layout outside the inputs hides the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeyboard(v);
            }
        });
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(getResources().getString(R.string.fragment_modify_pwd_filed_hint2));
        // The span covers hint characters 3 up to 14 (3 + 8 + 3) and draws them at 0.8 of normal
        // size; the hint string must be at least 14 characters long or setSpan throws.
        int availableFinalOffset = 3 + 8 + 3;
        builder.setSpan(new RelativeSizeSpan(0.8F), 3, availableFinalOffset, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        newPwdView.setHint(builder);

        // Each input recolours only its own underline view, with one colour while focused and
        // another otherwise; the null checks skip the change once the views have been unbound.
        oldPwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (line1 != null) {
                    line1.setBackgroundColor(hasFocus ? 0xFFEB5455 : 0xFFCCCCCC);
                }
            }
        });
        newPwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (line2 != null) {
                    line2.setBackgroundColor(hasFocus ? 0xFFEB5455 : 0xFFCCCCCC);
                }
            }
        });

        // The keyboard opens on the old-password field so typing can start immediately.
        SystemUtils.showKeyboard(oldPwdView);

        presenter.attach(this);
    }

    @Override
    public void onDestroyView() {
        SystemUtils.hideKeyboard(rootView);
        presenter.detach();
        super.onDestroyView();
    }

    @OnClick({R.id.back, R.id.do_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Activity activity = getMainActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.do_modify:
                // Both values are trimmed, so input made only of spaces counts as empty and
                // surrounding spaces are never sent.
                String oldPwd = oldPwdView.getText().toString().trim();
                String newPwd = newPwdView.getText().toString().trim();
                // The old password is checked first; each empty field stops with its own short
                // toast and no request is made.
                if (TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.showShort(getContext(), "请填写旧密码");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showShort(getContext(), "请填写新密码");
                    return;
                }
                // The loading layout stays up until onError hides it, on either success or
                // failure.
                loadingView.show();
                presenter.changePassword(oldPwd, newPwd);
                break;
        }
    }

    @OnCheckedChanged(R.id.view)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.view:
                // Checked means masked: PasswordTransformationMethod hides the characters, while
                // HideReturnsTransformationMethod shows them as typed.
                if (isChecked) {
                    // 隐藏密码
                    newPwdView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // 显示密码
                    newPwdView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Swapping the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                newPwdView.setSelection(newPwdView.length());
                break;
        }
    }

    @Override
    public void onError(Exception error) {
        Context context = getContext();
        // A null context means the fragment is no longer attached, so the result is dropped
        // without touching any views.
        if (context == null) {
            return;
        }
        loadingView.hide();
        if (error != null) {
            ExceptionHandler.handle(context, error, TAG);
        } else {
            // On success the login screen is opened, SettingActivity is finished through the
            // activity stack and then the current activity is finished; the host must be a
            // BaseActivity for this cast.
            ToastUtils.showShort(context, context.getString(R.string.fragment_modify_pwd_success));
            navigator.openLogin(context);

            Activity activity = getMainActivity();
            if (activity != null) {
                ((BaseActivity) activity).getActivityStack().finishActivity(SettingActivity.class);

                activity.finish();
            }
        }
    }
}
