/*
 * Shows the logged-in user's profile and lets them change avatar, nickname, birth date and sex,
 * and bind a phone or WeChat account. onViewCreated copies the cached user into a UserInfoRequest
 * builder; each edit dialog changes one field of that builder and sends the whole request through
 * infoPresenter. An avatar change runs through a storage-permission check, the camera or gallery,
 * onActivityResult and a crop screen opened by accountManager, and the result comes back by
 * request code or as a code-7 event. The presenters and the event registration are attached in
 * onViewCreated and released in onDestroy, and refreshed profiles arrive as code-2 events that
 * showUserInfo redraws.
 */
package com.valnodex.headline.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.util.SystemUtils;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLEditText;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.support.PicassoImageLoader;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.dialog.ActionSheetDialog;
import com.valnodex.headline.ui.dialog.PlaneDialog;
import com.valnodex.headline.ui.listener.BindingCallback;
import com.valnodex.headline.ui.listener.OAuthCallback;

import dagger.android.support.AndroidSupportInjection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class UserInfoFragment extends BaseFragment implements EventListener, OAuthCallback, BindingCallback {

    /**
     * Passed to ExceptionHandler so reported errors can be traced to this screen.
     */
    private final String TAG = UserInfoFragment.class.getSimpleName();

    /**
     * Stores the route as its protobuf bytes under "arg_route"; a null route leaves the argument
     * bundle empty rather than absent.
     */
    public static UserInfoFragment newInstance(RouteProto.Route arg) {
        Bundle args = new Bundle();
        if (arg != null) {
            args.putSerializable("arg_route", arg.toByteArray());
        }
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned by UserInfoFragment_ViewBinding from the inflated layout and set back to null by
     * its unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.action_bar)                HLActionBar          actionBar;
    @BindView(R.id.nickname_value)            HLTextView           nickNameView;
    @BindView(R.id.birth_value)               HLTextView           birthView;
    @BindView(R.id.sex_value)                 HLTextView           sexView;
    @BindView(R.id.phone)                     HLTextView           phoneView;
    @BindView(R.id.wechat)                    HLTextView           weChatView;
    @BindView(R.id.avatarView)                HLCircleImageView    avatarView;
    @BindView(R.id.bind_phone)                RelativeLayout       bindPhoneLayout;
    @BindView(R.id.bind_wechat)               RelativeLayout       bindWeChatLayout;

    /**
     * All six are filled by AndroidSupportInjection in onAttach; the presenters and oauthManager
     * are attached or registered in onViewCreated and released in onDestroy.
     */
    @Inject AppDataCache         presenter;
    @Inject Navigator            accountManager;
    @Inject AppPreferences       sessionHelper;
    @Inject ProfileEditView      infoPresenter;
    @Inject ActivityView         wechatPresenter;
    @Inject EventDispatcher      oauthManager;

    /**
     * Built on the first tap on the birth row and reused after that; cleared in onDestroy.
     */
    private com.bigkoo.pickerview.view.TimePickerView timePicker;
    /**
     * A single sheet that is created once and given new content for each avatar, nickname or sex
     * popup.
     */
    private ActionSheetDialog       optionDialog;
    /**
     * Created lazily by openCamera; it holds the Uri of the photo being taken.
     */
    private com.zhihu.matisse.internal.utils.MediaStoreCompat imagePicker;
    /**
     * Capture Uri restored from saved state, used as a fallback when imagePicker has not been
     * rebuilt after the fragment is recreated.
     */
    private Uri capturedPhotoUri;

    /**
     * Working copy of the editable profile fields; each edit updates it and sends the full
     * request, so fields the user did not touch keep their current values.
     */
    private UserProto.UserInfoRequest.Builder userInfoBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle callback uses them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target saved by onSaveInstanceState, so a capture result that
            // arrives after recreation can still be found.
            capturedPhotoUri = savedInstanceState.getParcelable("capture_uri");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Prefers the live picker's Uri; when no picker exists it keeps whatever Uri was restored
        // earlier, so the value survives more than one recreation.
        Uri current = imagePicker != null ? imagePicker.getCurrentPhotoUri() : capturedPhotoUri;
        if (current != null) {
            outState.putParcelable("capture_uri", current);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionBar.getComponent(1).setIcon(R.drawable.nav_back);
        actionBar.setOnActionClickListener(new HLActionBar.OnActionClickListener() {
            @Override
            public boolean onActionClick(int id) {
                // Any action-bar tap goes back; the id is not checked.
                navigateBack();
                return true;
            }
        });
        // With no logged-in user the screen shows a toast and leaves, and userInfoBuilder stays
        // null.
        UserProto.UserInfo userInfo = presenter.getLoginUser();
        if (userInfo != null) {
            userInfoBuilder = UserProto.UserInfoRequest.newBuilder();

            // An empty nickname or sex is cleared rather than set to "", so the request carries no
            // value for that field.
            String nickname = userInfo.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                userInfoBuilder.setNickname(nickname);
            } else {
                userInfoBuilder.clearNickname();
            }
            String sex = userInfo.getSex();
            if (!TextUtils.isEmpty(sex)) {
                userInfoBuilder.setSex(sex);
            } else {
                userInfoBuilder.clearSex();
            }
            // Birth is copied as it is, in seconds, the same unit the birth picker writes back.
            userInfoBuilder.setBirth(userInfo.getBirth());

            showUserInfo(userInfo);
        } else {
            ToastUtils.showShort(getContext(), getString(R.string.network_unlogin));
            navigateBack();
        }
        // Attached after the user check, so the presenters and event registration are set up even
        // when the screen is about to close.
        infoPresenter.attach(this);
        wechatPresenter.attach(this);
        oauthManager.register(this);
    }

    @Override
    public void handleEvent(Message msg) {
        // Events can still arrive after the view is gone, when the bound views are null.
        if (isDestroyView()) return;

        if (msg.what == 2) {
            // Code 2 redraws the profile only when the payload really is a UserInfo; any other
            // object is ignored.
            if (msg.obj instanceof UserProto.UserInfo) {
                showUserInfo((UserProto.UserInfo) msg.obj);
            }
        } else if (msg.what == 7) {
            // Code 7 delivers a Uri; the avatar is uploaded and shown locally at once, the same as
            // the requestCodeAvatar result.
            Uri croppedImage = (Uri) msg.obj;
            infoPresenter.changeAvatar(croppedImage);
            avatarView.setImageURI(croppedImage);
        }
    }

    private void showUserInfo(UserProto.UserInfo user) {
        if (user == null) {
            return;
        }
        // With no avatar URL the image view keeps what it already shows.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.load(avatarView, user.getAvatar());
        }
        nickNameView.setText(user.getNickname());
        // Birth is in seconds; the long multiplier avoids int overflow. For example, 86400 becomes
        // 86,400,000 ms, while an int product would overflow for values above about 2,147,483.
        showBirth(new Date(user.getBirth() * 1000L));
        sexView.setText(user.getSex());
        showBoundValue(bindPhoneLayout, phoneView, user.getPhone());
        // Unlike the phone row, the WeChat row stays clickable after binding, so a tap can offer
        // to bind again; only its last child is hidden and the account shown.
        if (!TextUtils.isEmpty(user.getWechat())) {
            bindWeChatLayout.getChildAt(bindWeChatLayout.getChildCount() -1).setVisibility(View.INVISIBLE);
            weChatView.setText(getString(R.string.fragment_user_bound_we_chat, user.getWechat()));
            weChatView.setTextColor(ActivityCompat.getColor(getMainActivity(), R.color.textColor1));
        }
    }

    /**
     * Lists the message codes this listener receives; they must match the branches in handleEvent.
     */
    @Override
    public Integer[] event() {
        return new Integer[] {
                2,
                7
        };
    }

    private void openCamera() {
        // 启动相机拍照
        if (imagePicker == null) {
            imagePicker = new com.zhihu.matisse.internal.utils.MediaStoreCompat(getMainActivity(), this);
            com.zhihu.matisse.internal.entity.CaptureStrategy creator =
                    new com.zhihu.matisse.internal.entity.CaptureStrategy(false, "com.elvetor.baizhuan.fileprovider");
            imagePicker.setCaptureStrategy(creator);
        }
        imagePicker.dispatchCaptureIntent(getMainActivity(), requestCodeCapture);
    }

    private void openGallery() {
        // Opens the image-only gallery picker with Picasso as loader; the selection comes back
        // through onActivityResult under requestCodePick.
        com.zhihu.matisse.Matisse.from(this).choose(com.zhihu.matisse.MimeType.ofImage()).theme(R.style.ImagePicker)
                .imageEngine(new PicassoImageLoader()).forResult(requestCodePick);
    }

    /**
     * Request codes 23 to 27, which must all differ so onActivityResult and
     * onRequestPermissionsResult can tell the flows apart.
     */
    private final int requestCodeAvatar             = 0X0017;
    private final int requestCodeCapture            = 0X0018;
    private final int requestCodePick               = 0X0019;
    private final int requestCodeGalleryPermission  = 0X001A;
    private final int requestCodeCameraPermission   = 0X001B;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the action that asked for permission: the gallery or the camera if everything
        // was granted, otherwise a long toast and nothing opens.
        if (requestCode == requestCodeGalleryPermission) {
            if (!allPermissionsGranted(grantResults)) {
                Toast.makeText(getMainActivity(),
                        "应用缺少必要的权限, 无法打开照片图库！请在手机设置中打开所需要的权限。",
                        Toast.LENGTH_LONG).show();
            } else {
                openGallery();
            }
        } else if (requestCode == requestCodeCameraPermission) {
            if (!allPermissionsGranted(grantResults)) {
                Toast.makeText(getMainActivity(),
                        "应用缺少必要的权限, 无法打开相机拍照！请在手机设置中打开所需要的权限。",
                        Toast.LENGTH_LONG).show();
            } else {
                openCamera();
            }
        }
    }

    /**
     * Returns true unless a result is DENIED, so an empty array counts as granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int permissionResult : grantResults) {
            if (permissionResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // A finished crop result: data carries the image Uri, which is uploaded and shown at
            // once.
            if (requestCode == requestCodeAvatar) {
                infoPresenter.changeAvatar(data.getData());
                avatarView.setImageURI(data.getData());
            } else {
                // A raw photo or gallery pick is not uploaded directly; its Uri goes to the crop
                // screen first, and the cropped image returns later.
                Uri path = null;
                if (requestCode == requestCodeCapture) {
                    path = imagePicker != null ? imagePicker.getCurrentPhotoUri() : capturedPhotoUri;
                } else if (requestCode == requestCodePick) {
                    // Only the first selected image is used; an empty selection leaves path null
                    // and nothing is opened.
                    List<Uri> mSelected = com.zhihu.matisse.Matisse.obtainResult(data);
                    if (mSelected.size() > 0) {
                        path = mSelected.get(0);
                    }
                }
                if (path != null) {
                    accountManager.showCrop(getMainActivity(), path);
                }
            }
        }
    }

    /**
     * Applies only when a value exists: the row stops taking clicks, its last child is hidden and
     * the value is shown in the primary text colour. With an empty value the row is left
     * untouched.
     */
    private void showBoundValue(RelativeLayout bindLayout, HLTextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            bindLayout.setClickable(false);
            bindLayout.getChildAt(bindLayout.getChildCount() -1).setVisibility(View.INVISIBLE);
            textView.setText(value);
            textView.setTextColor(ActivityCompat.getColor(getMainActivity(), R.color.textColor1));
        }
    }

    @Override
    public void onDestroy() {
        // Reverses the attach and register calls made in onViewCreated.
        wechatPresenter.detach();
        infoPresenter.detach();

        // Dropping these makes the next view build a new sheet and picker instead of reusing ones
        // tied to the old view.
        optionDialog = null;
        timePicker = null;

        oauthManager.unregister(this);

        super.onDestroy();
    }

    @OnClick({R.id.avatar, R.id.nickname, R.id.birth, R.id.sex, R.id.bind_phone, R.id.bind_wechat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar: {
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_toke_picture, null);
                layout.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        // From Android 6.0 storage permission is a runtime grant; if it is missing
                        // the request is made and the camera opens later from
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (getMainActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeCameraPermission);
                                return;
                            }
                        }
                        openCamera();
                    }
                });
                layout.findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        // Same check as the photo button, but the grant resumes the gallery
                        // through its own request code.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (getMainActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCodeGalleryPermission);
                                return;
                            }
                        }
                        openGallery();
                    }
                });
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });

                // false: the sheet does not need the keyboard for these buttons.
                showPopup(layout, false);
                break;
            }
            case R.id.nickname: {
                final View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_type_nickname, null);
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
                layout.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HLEditText nickname = layout.findViewById(R.id.nickname_view);
                        // The name is trimmed, and a blank entry sends nothing but still closes
                        // the sheet. For example, "  Tom " is sent as "Tom", and "   " is dropped.
                        if (nickname.getText().toString().trim().length() > 0) {
                            userInfoBuilder.setNickname(nickname.getText().toString().trim());
                            infoPresenter.changeUserInfo(userInfoBuilder.build());
                        }
                        dismissDialog();
                    }
                });
                HLEditText nickname = layout.findViewById(R.id.nickname_view);
                nickname.setText(nickNameView.getText());

                // true: this sheet holds a text field, so it is shown with the keyboard.
                showPopup(layout, true);
                break;
            }
            case R.id.birth: {
                // The picker is built on the first tap; later taps only reset its date.
                if (timePicker == null) {
                    // The first three column flags are on and the last three off, and the range
                    // ends at the current time.
                    final boolean[] type = {true, true, true, false, false, false};
                    final Calendar calendar = Calendar.getInstance();

                    timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // 设置出生日期
                            userInfoBuilder.setBirth((int) (date.getTime() / 1000));
                            // The picked date is converted from ms to seconds, dropping the
                            // remainder; for example, 86,400,500 ms is stored as 86400.
                            infoPresenter.changeUserInfo(userInfoBuilder.build());
                        }
                    }).setType(type).setRangDate(null, calendar)
                            .setLayoutRes(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
                                @Override
                                public void customLayout(View v) {
                                    v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 选中
                                            timePicker.returnData();
                                            // The custom layout replaces the picker's default
                                            // buttons, so confirm has to call returnData itself;
                                            // that call fires onTimeSelect above before the picker
                                            // closes.
                                            timePicker.dismiss();
                                        }
                                    });
                                }
                            })
                            .build();
                }
                Calendar calendar = Calendar.getInstance();
                // Each opening starts from the birth in the builder, which may be an edit the
                // server has not confirmed yet.
                calendar.setTime(new Date(userInfoBuilder.getBirth() * 1000L));

                timePicker.setDate(calendar);
                timePicker.show();

                break;
            }
            case R.id.sex: {
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_toke_sex, null);
                layout.findViewById(R.id.male).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored sex value is the localized label string, the same text
                        // sexView shows.
                        userInfoBuilder.setSex(getString(R.string.fragment_user_info_row_sex_male));
                        infoPresenter.changeUserInfo(userInfoBuilder.build());
                        dismissDialog();
                    }
                });
                layout.findViewById(R.id.female).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userInfoBuilder.setSex(getString(R.string.fragment_user_info_row_sex_female));
                        infoPresenter.changeUserInfo(userInfoBuilder.build());
                        dismissDialog();
                    }
                });

                showPopup(layout, false);
                break;
            }
            case R.id.bind_phone: {
                // Opens the phone binding screen; once a phone is shown, showBoundValue has made
                // this row unclickable.
                accountManager.openBindPhone((Context) getMainActivity());
                break;
            }
            case R.id.bind_wechat: {
                // Reads the cached user again instead of the builder, because the builder has no
                // WeChat field.
                UserProto.UserInfo userInfo = this.presenter.getLoginUser();
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getWechat())) {
                        // With nothing bound, authorization starts at once; its result comes back
                        // through onOAuth, then bindAccount, then onBindingCallback.
                        wechatPresenter.authorize(getMainActivity());
                    } else {
                        PlaneDialog.showDialog(getChildFragmentManager(), null, null,
                                getString(R.string.bind_we_chat_dialog_title),
                                getString(R.string.re_bind_we_chat_dialog_message, userInfo.getWechat()),
                                null,
                                getString(R.string.re_bind_we_chat_dialog_positive),
                                getString(R.string.re_bind_we_chat_dialog_negative), true, false,
                                new PlaneDialog.ButtonListener() {
                                    @Override
                                    public void onNegativeClick(PlaneDialog dialog) {
                                        // 取消绑定
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick(PlaneDialog dialog) {
                                        // 重新绑定
                                        dialog.dismiss();
                                        wechatPresenter.authorize(getMainActivity());
                                    }
                                });
                    }
                }
                break;
            }
        }
    }

    /**
     * Safe to call before any sheet exists or after onDestroy has cleared it.
     */
    private void dismissDialog() {
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
    }

    private void showPopup(View contentView, boolean keyboard) {
        // The sheet is made once from the first content; later calls only swap the content in
        // through setContent.
        if (optionDialog == null) {
            optionDialog = ActionSheetDialog.newInstance(contentView);
        }
        optionDialog.setContent(contentView, keyboard);
        optionDialog.showActionSheet(getFragmentManager());
    }

    private void showBirth(Date birth) {
        // Formats the date with a fixed year-month-day pattern in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        birthView.setText(format.format(birth));
    }

    @Override
    public String getPackageExtraInfo() {
        return SystemUtils.getPackageExtraInfo(getMainActivity());
    }

    @Override
    public void onOAuth(UserProto.OAuthResult result, Exception e) {
        // An OAuth failure is reported; on success the result is passed to the presenter, which
        // binds the account.
        if (e != null) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else {
            infoPresenter.bindAccount(result);
        }
    }

    @Override
    public void onExtraAuthResult(Exception e) {

    }

    @Override
    public void onBindingCallback(int result, String message, Exception e) {
        if (e != null) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else {
            // A successful bind only shows the server message; the redrawn profile arrives
            // separately as a code-2 event.
            ToastUtils.showShort(getContext(), message);
        }
    }

    @Override
    public void onException(Exception e) {
        ExceptionHandler.handle(getContext(), e, TAG);
    }

    private void navigateBack() {
        // The fragment may already be detached, in which case there is nothing to go back from.
        Activity activity = getMainActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
