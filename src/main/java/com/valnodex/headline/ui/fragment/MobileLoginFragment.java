/*
 * Mobile-number and password login screen. The login button validates both fields, shows the
 * loading view and hands the pair to the register presenter; results reach onError directly or
 * through onExtraAuthResult, where a null exception counts as success and an OAuthActivity host is
 * told the user logged in. The other buttons open reset-password, registration, a support web page
 * decoded from the cached config, or go back. Injection runs before super in onAttach, and both
 * presenters attach in onViewCreated.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.SystemUtils;
import com.ralreza.library.widget.HLEditText;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.AppProto.AppLinks;
import com.valnodex.headline.data.proto.UserProto.OAuthResult;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.RegisterView;
import com.valnodex.headline.ui.listener.OAuthCallback;
import com.valnodex.headline.ui.listener.SimpleErrorCallback;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.support.ToastUtils;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Implements both callback interfaces so the login and auth presenters can report back to it.
 */
public class MobileLoginFragment extends BaseFragment implements OAuthCallback, SimpleErrorCallback {

    /**
     * Tag passed to ExceptionHandler when a login error is handled.
     */
    private final String logTag = MobileLoginFragment.class.getSimpleName();

    @Inject
    RegisterView loginPresenter;
    @Inject
    ActivityView authPresenter;

    @Inject
    Navigator router;
    @Inject
    AppDataCache userManager;

    @BindView(android.support.v4.R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.include)
    LoadingLayout loadingView;
    @BindView(R.id.mobile)
    HLEditText mobileView;
    @BindView(R.id.password)
    HLEditText passwordView;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginPresenter.attach(this);
        authPresenter.attach(this);

        // Each field's underline switches between two colours as it gains or loses focus; the null
        // checks skip the change when the line view isn't bound.
        mobileView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (line1 != null) line1.setBackgroundColor(hasFocus ? 0xFFEB5455 : 0xFFCCCCCC);
            }
        });

        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (line2 != null) line2.setBackgroundColor(hasFocus ? 0xFFEB5455 : 0xFFCCCCCC);
            }
        });

        // The screen opens with the keyboard on the mobile field.
        SystemUtils.showKeyboard(mobileView);
    }

    @Override
    public void onDestroyView() {
        loginPresenter.detach();

        // The keyboard is hidden before the view goes away.
        SystemUtils.hideKeyboard(rootView);

        super.onDestroyView();
    }

    @OnClick({R.id.reset_pw, R.id.do_login, R.id.contact, R.id.back, R.id.mobile_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_pw:
                router.showResetPassword((AppCompatActivity) getActivity());
                break;
            case R.id.do_login:
                // Both inputs are trimmed, so whitespace-only input counts as empty; the keyboard
                // goes to the first empty field with a toast, and no request is sent.
                String mobile = mobileView.getText().toString().trim();
                String password = passwordView.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    SystemUtils.showKeyboard(mobileView);
                    ToastUtils.showShort(getContext(), "请填写手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    SystemUtils.showKeyboard(passwordView);
                    ToastUtils.showShort(getContext(), "请填写密码");
                    return;
                }

                // Loading stays visible until onError hides it.
                loadingView.show();
                loginPresenter.login(mobile, password);

                SystemUtils.hideKeyboard(rootView);

                break;
            case R.id.contact:
                // 获取联系客服信息
                AppConfig globalConfig = userManager.getGlobalConfig();
                if (globalConfig != null) {
                    ByteString appLinksBytes = globalConfig.getLinksData();
                    if (appLinksBytes != null && !appLinksBytes.isEmpty()) {
                        try {
                            AppLinks appLinks = AppLinks.parseFrom(appLinksBytes);
                            router.openWeb(getMainActivity(), appLinks.getUrl());
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.back:
                getActivity().onBackPressed();
                break;
            case R.id.mobile_register:
                router.showRegister((AppCompatActivity) getActivity());
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        Context ctx = getContext();
        // A result arriving after the fragment is detached is dropped.
        if (ctx == null) return;

        loadingView.hide();
        // A null exception means the login succeeded: a success toast is shown, then the host is
        // notified only if it is an OAuthActivity.
        if (e != null) {
            ExceptionHandler.handle(ctx, e, logTag);
        } else {
            ToastUtils.showShort(ctx, ctx.getString(R.string.fragment_mobile_login_success));

            AppCompatActivity activity = getMainActivity();
            if (activity != null) {
                if (activity instanceof OAuthActivity) {
                    ((OAuthActivity) activity).onLoginSuccess();
                }
            }
        }
    }

    @Override
    public String getPackageExtraInfo() {
        return SystemUtils.getPackageExtraInfo(getMainActivity());
    }

    @Override
    public void onOAuth(OAuthResult result, Exception e) {
    }

    @Override
    public void onExtraAuthResult(Exception e) {
        // Extra auth results share the login outcome handling, including the null-means-success
        // rule.
        onError(e);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mobile_login;
    }

    public static MobileLoginFragment newInstance() {
        Bundle args = new Bundle();
        MobileLoginFragment fragment = new MobileLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
