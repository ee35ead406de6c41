/*
 * Sign-in screen with a we_chat button and an action sheet of other ways to continue. The we_chat
 * button shows a non-cancelable loading dialog and passes the activity to the ActivityView
 * presenter's login method. The outcome comes back through onExtraAuthResult, which dismisses the
 * dialog and either reports the error or tells the host OAuthActivity that login succeeded. The
 * presenter and the dialog are both set up in onViewCreated, so the click handlers depend on the
 * view having been created.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import com.ralreza.library.util.SystemUtils;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.UserProto.OAuthResult;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.dialog.ActionSheetDialog;
import com.valnodex.headline.ui.dialog.LoadingDialog;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.listener.OAuthCallback;
import com.valnodex.headline.support.ToastUtils;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class OAuthFragment extends BaseFragment implements OAuthCallback {

    public static OAuthFragment newInstance() {
        Bundle args = new Bundle();
        OAuthFragment fragment = new OAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private final String TAG = "OAuthFragment";

    @Inject
    ActivityView presenter;
    @Inject
    Navigator navigator;

    /**
     * Created in onViewCreated and marked non-cancelable, so back presses and outside taps leave
     * it showing until code dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected boolean canSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oauth;
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);

        loadingDialog = LoadingDialog.newInstance();
        loadingDialog.setCancelable(false);
    }

    private void showLoadingDialog() {
        loadingDialog.show(getChildFragmentManager(), null);
    }

    private void dismissLoadingDialog() {
        // dismiss() runs only while the dialog is added to a fragment manager, so calling this
        // when it was never shown, as onDestroyView may, does nothing.
        if (loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();

        presenter.detach();
        super.onDestroyView();
    }

    @OnClick(R.id.other_ways)
    public void otherWays() {
        // The sheet is built around this layout, inflated with no parent; each option dismisses
        // the sheet before navigating, and cancel only dismisses it.
        View actionSheetView = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_other_ways, null);
        ActionSheetDialog actionSheet = ActionSheetDialog.newInstance(actionSheetView);
        actionSheetView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
            }
        });
        actionSheetView.findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();

                navigator.showRegister(getMainActivity());
            }
        });
        actionSheetView.findViewById(R.id.login_by_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();

                navigator.showMobileLogin(getMainActivity());
            }
        });
        actionSheet.showActionSheet(getChildFragmentManager());
    }

    @OnClick(R.id.we_chat)
    public void weChat() {
        // The dialog stays up until onExtraAuthResult or onDestroyView dismisses it.
        showLoadingDialog();
        presenter.login(getMainActivity());
    }

    @Override
    public void onExtraAuthResult(Exception error) {
        Context context = getContext();
        // A null context means the fragment has been detached, so the result is ignored and no
        // view is touched.
        if (context == null) {
            return;
        }
        dismissLoadingDialog();
        if (error != null) {
            ExceptionHandler.handle(context, error, TAG);
        } else {
            ToastUtils.showShort(context, context.getString(R.string.fragment_mobile_login_success));

            // The host activity must be an OAuthActivity, or this cast throws ClassCastException.
            OAuthActivity activity = (OAuthActivity) getActivity();
            if (activity != null) {
                activity.onLoginSuccess();
            }
        }
    }

    @Override
    public String getPackageExtraInfo() {
        return SystemUtils.getPackageExtraInfo(getMainActivity());
    }

    @Override
    public void onOAuth(OAuthResult oAuthResult, Exception error) {
    }
}
