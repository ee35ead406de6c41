/*
 * Runs a settings screen that shows and changes font size, push notifications, cache size and
 * clearing, account links, logout and update checks. Each click is routed into onClick, which
 * picks its action by view id and hands it to Navigator, AppDataCache or the upgrade manager.
 * Measuring and clearing the cache run on a single-thread executor. Those tasks post formatted
 * sizes through the injected MessageHandler, and its handleMessage callback writes them into
 * cacheSizeView. Login changes arrive as event 2 from EventDispatcher and refresh the account
 * rows, and onDestroyView undoes both the callback and the event registration.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.utils.MarketUtils;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.upgrade.UpgradeManager;
import com.elvetor.baizhuan.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.push.PushManager;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.dialog.ActionSheetDialog;
import com.valnodex.headline.support.Constants;
import com.valnodex.headline.support.ToastUtils;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class SettingFragment extends BaseFragment implements EventListener, MessageHandler.MessageCallback {

    private final String tag = SettingFragment.class.getSimpleName();

    @BindView(android.support.design.R.id.action_bar)
    HLActionBar actionBar;
    @BindView(R.id.cache_size)
    HLTextView cacheSizeView;
    @BindView(R.id.new_ver)
    HLTextView newVerView;
    @BindView(R.id.version)
    HLTextView versionView;
    @BindView(R.id.logout)
    HLTextView logoutView;
    @BindView(R.id.user_info)
    View userInfoView;
    @BindView(R.id.modify_pwd)
    View modifyPwdView;
    @BindView(android.support.v4.R.id.info)
    HLTextView infoView;
    @BindView(R.id.pwd)
    HLTextView pwdView;
    @BindView(R.id.font_size_value)
    HLTextView fontSizeValue;

    @BindView(R.id.notice)
    SwitchCompat noticeSwitch;

    /**
     * Holds the font size index (0 to 3) and the notice switch state that this screen reads and
     * writes.
     */
    @Inject
    AppPreferences settingsStore;
    @Inject
    Navigator navigator;
    /**
     * Supplies the global config, the current login user and logout.
     */
    @Inject
    AppDataCache accountManager;
    @Inject
    EventDispatcher mEventBus;
    @Inject
    PushManager pushManager;
    /**
     * Carries results from the background cache tasks back to handleMessage: what 1 is a measured
     * size and what 2 is the size left after a clear.
     */
    @Inject
    MessageHandler presenter;

    /**
     * Single-threaded, so a measure and a clear never overlap and run in the order they were
     * submitted.
     */
    private ExecutorService cacheExecutor;
    /**
     * Created on first use and reused; it is set to null on dismiss and when the view is
     * destroyed.
     */
    private ActionSheetDialog fontSizeDialog;
    /**
     * Read once in onAttach and may be null. When it is null, the contact, licence and about rows
     * do nothing.
     */
    private AppProto.AppConfig appConfig;

    /**
     * Stores the route as protobuf bytes under "arg_route". A null route leaves the arguments
     * bundle empty.
     */
    public static SettingFragment newInstance(RouteProto.Route rightRoute) {
        Bundle args = new Bundle();
        if (rightRoute != null) {
            args.putSerializable("arg_route", rightRoute.toByteArray());
        }
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        // Injection must come before accountManager is used below. It is placed before
        // super.onAttach, as AndroidSupportInjection expects.
        AndroidSupportInjection.inject(this);
        super.onAttach(activity);
        appConfig = accountManager.getGlobalConfig();
    }

    private final int valueOne = 1;
    private final int valueTwo = 2;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation type 1 with a back icon. Any menu click closes the host activity and reports
        // the click as consumed.
        actionBar.setNavigationType(1).setNavigationIcon(R.drawable.nav_back);
        actionBar.setOnMenuClickListener(new HLActionBar.OnMenuClickListener() {
            @Override
            public boolean onMenuClick(int menuIndex) {
                closeActivity();
                return true;
            }
        });

        versionView.setText("3.0.3");

        // The stored index maps 0 to small, 1 to normal, 2 to middle and 3 to big. Any other value
        // leaves the label as the layout set it.
        switch (settingsStore.getFontSize()) {
            case 0:
                fontSizeValue.setText(R.string.fragment_setting_text_size_small);
                break;
            case 1:
                fontSizeValue.setText(R.string.fragment_setting_text_size_normal);
                break;
            case 2:
                fontSizeValue.setText(R.string.fragment_setting_text_size_middle);
                break;
            case 3:
                fontSizeValue.setText(R.string.fragment_setting_text_size_big);
                break;
        }
        // These registrations pair with clearCallback and unregister in onDestroyView.
        presenter.setCallback(this);
        mEventBus.register(this);
        // A new executor is made each time the view is created, because onDestroyView shuts down
        // the previous one.
        cacheExecutor = Executors.newSingleThreadExecutor();
        cacheExecutor.submit(new CacheSizeTask());

        noticeSwitch.setChecked(settingsStore.isNoticeSwitch());
        newVerView.setVisibility(UpgradeManager.Companion.hasNewVersion() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login user every time the screen resumes, on top of the event-driven
        // refresh.
        updateUserViews();
    }

    /**
     * When a user is logged in, the logout row shows, the account rows use textColor1 and become
     * clickable, and the password row reads "bind phone" if the phone is empty and "change
     * password" otherwise. When logged out, the rows are dimmed to textColor2, made unclickable
     * and logout is hidden. Without a context it returns and changes nothing.
     */
    private void updateUserViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        UserInfo user = accountManager.getLoginUser();
        if (user != null) {
            logoutView.setVisibility(View.VISIBLE);
            int color = ActivityCompat.getColor(context, R.color.textColor1);
            infoView.setTextColor(color);
            pwdView.setTextColor(color);
            userInfoView.setClickable(true);
            modifyPwdView.setClickable(true);
            if (TextUtils.isEmpty(user.getPhone())) {
                pwdView.setText(R.string.fragment_bind_phone_title);
            } else {
                pwdView.setText(R.string.fragment_setting_item_title2);
            }
        } else {
            logoutView.setVisibility(View.GONE);
            int color = ActivityCompat.getColor(context, R.color.textColor2);
            infoView.setTextColor(color);
            pwdView.setTextColor(color);
            userInfoView.setClickable(false);
            modifyPwdView.setClickable(false);
        }
    }

    @Override
    public void handleEvent(Message msg) {
        // Events can arrive after the view is torn down, so views are only touched while it
        // exists.
        if (isDestroyView()) {
            return;
        }
        if (msg.what == 2) {
            updateUserViews();
        }
    }

    // event 2: login state changed
    @Override
    public Integer[] event() {
        return new Integer[]{2};
    }

    @Override
    public void onDestroyView() {
        // Dropping the dialog makes the next view build a fresh one. shutdown lets a queued task
        // finish but refuses new submissions.
        fontSizeDialog = null;
        presenter.clearCallback();
        mEventBus.unregister(this);
        cacheExecutor.shutdown();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Walks the cache directory tree without recursion, using the list as a stack. It pops the
     * last entry, pushes a directory's children, and adds a file's length to the total. For
     * example, a 1000-byte file plus a folder holding a 500-byte file gives 1500. A listFiles
     * result of null counts as empty. The total is sent formatted as message 1.
     */
    private class CacheSizeTask implements Runnable {

        @Override
        public void run() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            List<File> files = new ArrayList<>();
            File[] files0 = context.getCacheDir().listFiles();
            if (files0 != null) {
                files.addAll(Arrays.asList(files0));
            }
            int size = 0;
            while (files.size() > 0) {
                File f = files.remove(files.size() - 1);
                if (f.isDirectory()) {
                    files0 = f.listFiles();
                    if (files0 != null) {
                        files.addAll(Arrays.asList(files0));
                    }
                } else {
                    size += f.length();
                }
            }
            presenter.sendObject(1, Formatter.formatShortFileSize(context, size));
        }
    }

    /**
     * Uses the same stack walk as CacheSizeTask but deletes each file it reaches. Only files that
     * fail to delete add to size, so the reported figure is what remains: if every delete succeeds
     * it reports zero. Directories themselves are not deleted. The result is sent as message 2.
     */
    private class ClearCacheTask implements Runnable {

        @Override
        public void run() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            List<File> files = new ArrayList<>();
            File[] files0 = context.getCacheDir().listFiles();
            if (files0 != null) {
                files.addAll(Arrays.asList(files0));
            }
            int size = 0;
            while (files.size() > 0) {
                File f = files.remove(files.size() - 1);
                if (f.isDirectory()) {
                    files0 = f.listFiles();
                    if (files0 != null) {
                        files.addAll(Arrays.asList(files0));
                    }
                } else {
                    if (!f.delete()) {
                        size += f.length();
                    }
                }
            }
            presenter.sendObject(2, Formatter.formatShortFileSize(context, size));
        }
    }

    /**
     * The contact, licence and about rows share one pattern. Each parses the config's link bytes
     * as AppLinks and opens the matching URL. A parse failure is printed and nothing opens, and
     * the method returns either way. Missing config or empty bytes fall to break and do nothing.
     */
    @OnClick({R.id.contact, R.id.user_info, R.id.modify_pwd, R.id.font_size, R.id.clear_cache, R.id.market, R.id.check_update, R.id.licence, R.id.about, R.id.logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact:
                if (appConfig != null) {
                    ByteString linkBytes = appConfig.getLinksData();
                    if (linkBytes != null && !linkBytes.isEmpty()) {
                        try {
                            AppProto.AppLinks appLinks = AppProto.AppLinks.parseFrom(linkBytes);
                            String url = appLinks.getContactUrl();
                            navigator.openWeb(getMainActivity(), url);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                break;
            case R.id.user_info:
                navigator.openProfile(getMainActivity());
                break;
            case R.id.modify_pwd:
                // This row is only clickable while logged in (see updateUserViews), so a login
                // user is expected here.
                UserInfo user = accountManager.getLoginUser();
                if (TextUtils.isEmpty(user.getPhone())) {
                    navigator.openBindPhone((Context) getMainActivity());
                } else {
                    navigator.openChangePassword(getMainActivity());
                }
                break;
            case R.id.licence:
                if (appConfig != null) {
                    ByteString bytes = appConfig.getLinksData();
                    if (bytes != null && !bytes.isEmpty()) {
                        try {
                            AppProto.AppLinks appLinks = AppProto.AppLinks.parseFrom(bytes);
                            String url = appLinks.getLicenceUrl();
                            navigator.openWeb(getMainActivity(), url);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                break;
            case R.id.logout:
                // The WeChat authorization is removed first. The user is captured before logout so
                // that event 2 carries the user who left. Refreshing, broadcasting and closing
                // happen only if logout reports success.
                UMShareAPI.get(v.getContext()).deleteOauth(getMainActivity(), SHARE_MEDIA.WEIXIN, null);
                UserInfo current = accountManager.getLoginUser();
                if (accountManager.logout()) {
                    updateUserViews();
                    mEventBus.sendObject(2, current);
                    closeActivity();
                }
                break;
            case R.id.clear_cache:
                // Queued on the same executor, so it runs after any size measurement still
                // pending.
                cacheExecutor.submit(new ClearCacheTask());
                break;
            case R.id.about:
                if (appConfig != null) {
                    ByteString byteString = appConfig.getLinksData();
                    if (byteString != null && !byteString.isEmpty()) {
                        try {
                            AppProto.AppLinks links = AppProto.AppLinks.parseFrom(byteString);
                            String url = links.getAboutUrl();
                            navigator.openWeb(getMainActivity(), url);
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                break;
            case R.id.font_size:
                // Inflates the size chooser and attaches one listener to all five buttons.
                // showFontSizeDialog reuses the existing dialog when one is held.
                v = LayoutInflater.from(v.getContext())
                        .inflate(R.layout.layout_choose_text_size, null);
                FontSizeClickListener listener = new FontSizeClickListener();
                v.findViewById(R.id.small).setOnClickListener(listener);
                v.findViewById(android.support.v4.R.id.normal).setOnClickListener(listener);
                v.findViewById(R.id.middle).setOnClickListener(listener);
                v.findViewById(R.id.big).setOnClickListener(listener);
                v.findViewById(R.id.cancel).setOnClickListener(listener);
                showFontSizeDialog(v);
                break;
            case R.id.market:
                MarketUtils.openMarket(getMainActivity());
                break;
            case R.id.check_update:
                UserInfo user2 = accountManager.getLoginUser();
                // Sends uid 0 when nobody is logged in.
                int userId = user2 != null ? user2.getUid() : 0;
                UpgradeManager.Companion.with(v.getContext()).checkUpdate("YOUR_UPGRADE_APP_KEY", userId,
                        2, false);
                break;
        }
    }

    private void showFontSizeDialog(View view) {
        if (fontSizeDialog == null) {
            fontSizeDialog = ActionSheetDialog.newInstance(view);
        }
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        fontSizeDialog.showActionSheet(getChildFragmentManager());
    }

    private void dismissFontSizeDialog() {
        if (fontSizeDialog != null) {
            fontSizeDialog.dismiss();
            fontSizeDialog = null;
        }
    }

    /**
     * Saves and applies the chosen index, then updates the label. Cancel matches no case but still
     * dismisses the dialog.
     */
    private class FontSizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.small:
                    setFontSize(0);
                    fontSizeValue.setText(R.string.fragment_setting_text_size_small);
                    break;
                case android.support.v4.R.id.normal:
                    setFontSize(1);
                    fontSizeValue.setText(R.string.fragment_setting_text_size_normal);
                    break;
                case R.id.middle:
                    setFontSize(2);
                    fontSizeValue.setText(R.string.fragment_setting_text_size_middle);
                    break;
                case R.id.big:
                    setFontSize(3);
                    fontSizeValue.setText(R.string.fragment_setting_text_size_big);
                    break;
            }
            dismissFontSizeDialog();
        }
    }

    @OnCheckedChanged(R.id.notice)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.notice:
                // The choice is saved first. Turning it on registers push with the user's uid as a
                // string, or with null when logged out; turning it off unregisters.
                settingsStore.setNoticeSwitch(isChecked);
                if (isChecked) {
                    UserInfo user = accountManager.getLoginUser();
                    if (user != null) {
                        pushManager.register(String.valueOf(user.getUid()));
                    } else {
                        pushManager.register(null);
                    }
                } else {
                    pushManager.unregister();
                }
                break;
        }
    }

    private void closeActivity() {
        getActivity().finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // Once state is saved, the message is dropped rather than touching views.
        if (isStateSaved()) return;
        switch (msg.what) {
            // Case 2 has no break, so a clear result shows the toast and then also updates the
            // size label, just as case 1 does.
            case 2:
                ToastUtils.showShort(getContext(), "已清除");
            case 1:
                cacheSizeView.setText((String) msg.obj);
                break;
        }
    }

    /**
     * The index must also be valid for Constants.scales, and the host activity must be a
     * BaseActivity for the cast to succeed.
     */
    private void setFontSize(int fontSize) {
        settingsStore.setFontSize(fontSize);
        BaseActivity activity = (BaseActivity) getMainActivity();
        activity.setFontScale(Constants.scales[fontSize]);
    }

}
