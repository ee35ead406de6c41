/*
 * Drives the whole app under Robolectric, starting each test from AppHost.home. The tests tap
 * views by id or by the text they show, type into forms and wait with AppHost.runUntil until the
 * server-backed results appear. Every touch of a view goes through AppHost.onMain. Started
 * activities are read off the application's shadow, so dropStarted empties that queue before each
 * tap whose intent is checked. Login state is read from the app's disk cache through cache(), and
 * each account test registers its own phone number.
 */
package com.valnodex.headline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.activity.ArticleDetailActivity;
import com.valnodex.headline.ui.activity.BindPhoneActivity;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.fragment.MineFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Search, the account screens (login, register, password, phone and WeChat binding, logout) and
 * the profile and settings, driven from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * The upper bound for each wait on the server or the UI; once it passes, runUntil returns
     * false and the assert fails.
     */
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void searchShowsHotKeywordsSuggestsFindsArticlesAndKeepsHistory() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity search = openSearch(home);
        TextView bar = search.findViewById(R.id.search_bar);
        RecyclerView most = search.findViewById(R.id.most_search);
        // The hot-keyword list fills only after the server answers, so the test waits until the
        // adapter has items.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> most.getAdapter().getItemCount() > 0), WAIT_MILLIS));
        List<String> shown = AppHost.visibleTexts(search);
        assertTrue(shown.toString(), shown.contains("理财"));
        // The bar's hint is the entry shown right after the rank label "1.", which is the
        // top-ranked hot keyword.
        assertEquals(shown.get(shown.indexOf("1.") + 1), bar.getHint().toString());

        AppHost.onMain(() -> {
            // Setting text alone, with no search action, brings suggestions from the server; the
            // wait below checks for two of them.
            bar.setText("手机");
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search)
                .containsAll(Arrays.asList("新一代手机电池续航提升一倍", "手机拍照怎样拍出好看的夜景")), WAIT_MILLIS));
        AppHost.onMain(() -> {
            bar.setText("马拉松");
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("城市马拉松周日开跑"), WAIT_MILLIS));

        AppHost.onMain(() -> {
            // The search action runs a full search for the text in the bar and adds it to the
            // history.
            bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(search).contains("体育快讯"), WAIT_MILLIS));
        // The history holds only the submitted keyword; text that was typed but never searched is
        // not stored.
        assertEquals(Collections.singletonList("马拉松"), cache().getSearchCache());
        // Empties the started-activity queue, so the next intent read is the one from tapping the
        // result.
        dropStarted();
        click(search, "城市马拉松周日开跑");
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The article travels as proto bytes under arg_article, and its id must match the tapped
        // result's.
        assertEquals(107, ArticleProto.Article.parseFrom(detail.getByteArrayExtra("arg_article")).getId());

        AppHost.onMain(() -> {
            // Back leaves the result list, so the result text is no longer shown.
            search.onBackPressed();
            return null;
        });
        assertFalse(AppHost.visibleTexts(search).contains("城市马拉松周日开跑"));
        Activity again = openSearch(home);
        View history = again.findViewById(R.id.history_layout);
        // A new search screen shows the history block, since one keyword is now stored.
        assertTrue(AppHost.onMain(history::isShown));
        TextView bar2 = again.findViewById(R.id.search_bar);
        AppHost.onMain(() -> {
            bar2.setText("的");
            // This search must return more than one page, because the pull-up below expects the
            // item count to grow.
            bar2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return null;
        });
        RecyclerView results = again.findViewById(R.id.list);
        // the list gets its adapter with the first results
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0), WAIT_MILLIS));
        // The size of the first page is kept, so the load-more step can be checked against it.
        int firstPage = AppHost.onMain(() -> results.getAdapter().getItemCount());
        pullUp(again.findViewById(R.id.refresh), results);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> results.getAdapter().getItemCount() > firstPage), WAIT_MILLIS));
        AppHost.onMain(() -> {
            // Back returns from the results to the history, where the clear row is.
            again.onBackPressed();
            return null;
        });
        // Clearing hides the history block and also empties the stored list.
        click(again, "清除");
        assertFalse(AppHost.onMain(history::isShown));
        assertEquals(Collections.emptyList(), cache().getSearchCache());
    }

    @Test
    public void registerFromMineLogOutInSettingsAndLogInWithThePasswordAtTheWalletRowsGate() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        String phone = "13521010001";
        int uid = register(home, phone, "secret1");
        // The cached phone is masked: 13521010001 keeps its first three and last four digits and
        // becomes 135****0001.
        assertEquals("135****0001", cache().getLoginUser().getPhone());
        // to_login is hidden once a user is logged in.
        assertTrue(AppHost.runUntil(() -> !AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));

        Activity settings = openSettings(home);
        // The logout click clears the user and finishes settings within the click itself; both are
        // asserted without waiting.
        AppHost.onMain(() -> settings.findViewById(R.id.logout).performClick());
        assertNull(cache().getLoginUser());
        assertTrue(settings.isFinishing());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));

        // The wallet row asks for a login first and opens the wallet page after it.
        dropStarted();
        click(home, "我的钱包");
        // The tap while logged out starts the login screen; the other-ways sheet switches it to
        // the mobile form.
        FragmentActivity login = otherWay((FragmentActivity) AppHost.openStarted(), R.id.login_by_mobile);
        // Empties the queue again, so the next intent read is the page opened after login.
        dropStarted();
        assertEquals(uid, logIn(login, phone, "secret1"));
        // Once the login succeeds, the wallet page asked for before it is opened.
        assertEquals("http://page.webapp.example/wallet.html?tab=0", startedWebPage());
    }

    @Test
    public void weChatLogsInFromTheLoginScreenAndMineShowsTheWeChatUser() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        click(home, "我的");
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));
        dropStarted();
        AppHost.onMain(() -> home.findViewById(R.id.to_login).performClick());
        Activity login = AppHost.openStarted();
        // The we_chat button logs in without any form and closes the login screen.
        AppHost.onMain(() -> login.findViewById(R.id.we_chat).performClick());
        assertTrue(AppHost.runUntil(login::isFinishing, WAIT_MILLIS));
        String nickname = cache().getLoginUser().getNickname();
        // The nickname of a user logged in this way begins with the quoted prefix.
        assertTrue(nickname, nickname.startsWith("微信用户"));
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains(nickname), WAIT_MILLIS));
    }

    @Test
    public void theProfileBindsWeChatToTheAccount() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity profile = openProfile(home, "13521010007", "secret7");
        AppHost.onMain(() -> profile.findViewById(R.id.bind_wechat).performClick());
        // bind_wechat fills the wechat field of the cached user once the server answers.
        assertTrue(AppHost.runUntil(() -> !cache().getLoginUser().getWechat().isEmpty(), WAIT_MILLIS));
        // The profile shows the bound account's id after the quoted label.
        String bound = "已绑定 " + cache().getLoginUser().getWechat();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(profile).contains(bound), WAIT_MILLIS));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeFromTheLoginScreen() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        String phone = "13521010002";
        int uid = register(home, phone, "secret2");
        // Logs out right away, so the login screen can be reached from Mine.
        AppHost.onMain(() -> openSettings(home).findViewById(R.id.logout).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));

        FragmentActivity login = loginWay(home, R.id.login_by_mobile);
        dropStarted();
        // contact opens the contact page in HybridActivity, the same route that settings uses.
        AppHost.onMain(() -> login.findViewById(R.id.contact).performClick());
        assertEquals("http://page.webapp.example/contact.html", startedWebPage());
        AppHost.onMain(() -> login.findViewById(R.id.reset_pw).performClick());
        // Runs the pending transaction, so ResetPwdFragment is added before it is looked up by its
        // tag.
        AppHost.onMain(() -> login.getSupportFragmentManager().executePendingTransactions());
        View form = AppHost.fragment(login, "ResetPwdFragment").getView();
        type(form, R.id.mobile, phone);
        // smsCode taps the code button and returns the code the server issued for that phone.
        type(form, R.id.verify_code, AppHost.smsCode(phone, () -> form.findViewById(R.id.verify_code_btn).performClick()));
        type(form, R.id.password, "renewed2");
        AppHost.onMain(() -> form.findViewById(R.id.do_reset_pwd).performClick());
        // The reset fragment is removed once the reset succeeds.
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(login, "ResetPwdFragment") == null, WAIT_MILLIS));
        // The new password logs into the same uid.
        assertEquals(uid, logIn(login, phone, "renewed2"));
    }

    @Test
    public void anEndedSessionLogsTheUserOutAtTheNextCall() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        register(home, "13521010003", "secret3");
        // The server no longer knows the token (as after a password reset on another phone).
        cache().saveAuthToken("ended");
        // Refreshing Mine's tab makes an authenticated call. The server refuses the unknown token,
        // which takes the app down the logout path.
        AppHost.onMain(() -> {
            for (Fragment tab : AppHost.fragment(home, "MainFragment").getChildFragmentManager().getFragments()) {
                if (tab instanceof MineFragment) {
                    ((SmartRefreshLayout) tab.getView().findViewById(R.id.refresh)).autoRefresh();
                }
            }
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));
        // Both the user and the token are gone from the disk cache, not just hidden in the UI.
        assertNull(cache().getLoginUser());
        assertNull(cache().getAuthToken());
    }

    @Test
    public void aChangedPasswordEndsTheLoginAndTheNewOneLogsIn() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        String phone = "13521010004";
        int uid = register(home, phone, "secret4");
        Activity settings = openSettings(home);
        dropStarted();
        // modify_pwd starts the change-password screen.
        AppHost.onMain(() -> settings.findViewById(R.id.modify_pwd).performClick());
        Activity change = AppHost.openStarted();
        View form = change.findViewById(android.R.id.content);
        type(form, R.id.old_pwd, "secret4");
        type(form, R.id.new_pwd, "renewed4");
        // Empties the queue, so the next intent read is the login screen the app starts after the
        // change.
        dropStarted();
        AppHost.onMain(() -> form.findViewById(R.id.do_modify).performClick());
        assertTrue(AppHost.runUntil(change::isFinishing, WAIT_MILLIS));
        // Changing the password closes settings as well and ends the login.
        assertTrue(settings.isFinishing());
        assertNull(cache().getLoginUser());

        // The login screen the app started itself is switched to the mobile form.
        FragmentActivity login = otherWay((FragmentActivity) AppHost.openStarted(), R.id.login_by_mobile);
        assertEquals(uid, logIn(login, phone, "renewed4"));
    }

    @Test
    public void settingsSetTheTextSizeClearTheCacheSwitchNoticesAndOpenTheMarketAndInfoPages() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Application app = app();
        // A 4096-byte file in the cache directory makes the shown cache size non-zero.
        File cached = new File(app.getCacheDir(), "kept.tmp");
        Files.write(cached.toPath(), new byte[4096]);
        click(home, "我的");
        Activity settings = openSettings(home);
        TextView size = settings.findViewById(R.id.cache_size);
        // The text for zero bytes in the app's locale, compared exactly with what the row shows.
        String none = Formatter.formatShortFileSize(app, 0);
        // The size is filled in after opening; the wait ends once it is non-empty and not zero.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> size.getText().length() > 0 && !none.contentEquals(size.getText())), WAIT_MILLIS));
        AppHost.onMain(() -> settings.findViewById(R.id.clear_cache).performClick());
        // The quoted toast confirms the clear; by then the size reads zero and the file is gone.
        assertTrue(AppHost.runUntil(() -> "已清除".equals(ShadowToast.getTextOfLatestToast()), WAIT_MILLIS));
        assertEquals(none, AppHost.onMain(() -> size.getText().toString()));
        assertFalse(cached.exists());

        // Reads the same preferences file the app uses, to check that the switch flips the stored
        // value.
        AppPreferences preferences = new AppPreferences(new SharedPrefs(app.getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE)));
        boolean notices = preferences.isNoticeSwitch();
        AppHost.onMain(() -> settings.findViewById(R.id.notice).performClick());
        assertEquals(!notices, preferences.isNoticeSwitch());

        // rows and pages are paired by index: each row opens page/<name>.html in HybridActivity.
        int[] rows = {R.id.contact, R.id.licence, R.id.about};
        String[] pages = {"contact", "licence", "about"};
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // Emptied before each row, so startedWebPage reads that row's intent.
            dropStarted();
            AppHost.onMain(() -> settings.findViewById(row).performClick());
            assertEquals("http://page.webapp.example/" + pages[i] + ".html", startedWebPage());
        }
        AppHost.onMain(() -> settings.findViewById(R.id.market).performClick());
        // The market row starts a market: URI carrying the app's package.
        assertEquals("market://details?id=com.elvetor.baizhuan", shadowOf(app).getNextStartedActivity().getDataString());

        AppHost.onMain(() -> settings.findViewById(R.id.font_size).performClick());
        AppHost.onMain(() -> {
            ((FragmentActivity) settings).getSupportFragmentManager().executePendingTransactions();
            return ShadowDialog.getLatestDialog().findViewById(R.id.big).performClick();
        });
        // The big option stores font size 3 and scales the configuration's fontScale to 1.25.
        assertEquals(3, preferences.getFontSize());
        assertEquals(1.25f, AppHost.onMain(() -> home.getResources().getConfiguration().fontScale), 0f);
    }

    @Test
    public void checkUpdateShowsTheServersNewVersionWhoseDownloadOpensAndSettingsThenShowTheNewBadge() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        click(home, "我的");
        Activity settings = openSettings(home);
        // The new-version badge stays hidden until an update check has run.
        assertFalse(AppHost.onMain(settings.findViewById(R.id.new_ver)::isShown));
        AppHost.onMain(() -> settings.findViewById(R.id.check_update).performClick());
        // check_update asks the server and shows a dialog whose title and message come from its
        // answer.
        assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT_MILLIS));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 3.0.4", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了已知问题，阅读更流畅", shadowOf(dialog).getMessage().toString());
        // The positive button starts an ACTION_VIEW intent for the download URL.
        AppHost.onMain(() -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue(AppHost.runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, WAIT_MILLIS));
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://download.example/baizhuan-3.0.4.apk", download.getDataString());

        AppHost.onMain(() -> {
            // Settings is finished and reopened, so the new screen reads the stored version state
            // and shows the badge.
            settings.finish();
            return null;
        });
        Activity again = openSettings(home);
        assertTrue(AppHost.onMain(again.findViewById(R.id.new_ver)::isShown));
    }

    @Test
    public void theProfileEditsNicknameSexBirthAndAvatarAndAPhoneIsBoundWithItsSmsCode() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity profile = openProfile(home, "13521010005", "secret5");
        AppHost.onMain(() -> profile.findViewById(R.id.nickname).performClick());
        AppHost.onMain(() -> {
            ((FragmentActivity) profile).getSupportFragmentManager().executePendingTransactions();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((TextView) sheet.findViewById(R.id.nickname_view)).setText("读者五");
            return sheet.findViewById(R.id.confirm).performClick();
        });
        // The new nickname is saved to the cache and then shows on the home screen too.
        assertTrue(AppHost.runUntil(() -> "读者五".equals(cache().getLoginUser().getNickname()), WAIT_MILLIS));
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("读者五"), WAIT_MILLIS));
        Thread.sleep(650); // taps come apart, as a user's do (a tap right after the last did not always open its picker)
        AppHost.onMain(() -> profile.findViewById(R.id.sex).performClick());
        AppHost.onMain(() -> {
            ((FragmentActivity) profile).getSupportFragmentManager().executePendingTransactions();
            return ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        });
        // Changing the sex keeps the nickname that was set before.
        assertTrue(AppHost.runUntil(() -> "女".equals(cache().getLoginUser().getSex()), WAIT_MILLIS));
        assertEquals("读者五", cache().getLoginUser().getNickname());
        Thread.sleep(650); // taps come apart, as a user's do (a tap right after the last did not always open its picker)
        AppHost.onMain(() -> profile.findViewById(R.id.birth).performClick());
        AppHost.onMain(() -> {
            Dialog picker = ShadowDialog.getLatestDialog();
            View row = picker.findViewById(R.id.confirm);
            // Climbs from the confirm button until it reaches a parent whose first child is the
            // DatePicker.
            while (!(((ViewGroup) row.getParent()).getChildAt(0) instanceof DatePicker)) {
                row = (View) row.getParent();
            }
            ((DatePicker) ((ViewGroup) row.getParent()).getChildAt(0)).updateDate(2000, 0, 1);
            return picker.findViewById(R.id.confirm).performClick();
        });
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Birth is stored in seconds; multiplying by 1000L gives milliseconds for Date.
        assertTrue(AppHost.runUntil(() -> "2000-01-01".equals(day.format(new Date(cache().getLoginUser().getBirth() * 1000L))), WAIT_MILLIS));
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(profile).containsAll(Arrays.asList("读者五", "女", "2000-01-01")), WAIT_MILLIS));

        File picked = new File(profile.getFilesDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 120×120 PNG in the files directory stands as the picked image.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the storage permission granted, the picture option goes straight to the picker
        // instead of asking for it.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(650); // taps come apart, as a user's do (a tap right after the last did not always open its picker)
        AppHost.onMain(() -> profile.findViewById(R.id.avatar).performClick());
        AppHost.onMain(() -> {
            ((FragmentActivity) profile).getSupportFragmentManager().executePendingTransactions();
            return ShadowDialog.getLatestDialog().findViewById(R.id.picture).performClick();
        });
        AppHost.onMain(() -> {
            ShadowActivity screen = shadowOf(profile);
            // Answers the picker's intent with the file's URI, as if the user had chosen that
            // image.
            screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            return null;
        });
        // A condition that is never true simply lets the app run for one second while it loads the
        // picked image.
        AppHost.runUntil(() -> false, 1000);
        click(profile, "保存");
        // Saving uploads the image and stores the returned URL as the avatar.
        assertTrue(AppHost.runUntil(() -> cache().getLoginUser().getAvatar().startsWith("http://api.example/avatar/"), WAIT_MILLIS));

        // The settings row opens this for a user without a phone (one logged in through WeChat).
        AppHost.onMain(() -> {
            // Started directly with null; the settings row opens this screen only for a user
            // without a phone.
            BindPhoneActivity.start(profile, null);
            return null;
        });
        Activity bind = AppHost.openStarted();
        View form = bind.findViewById(android.R.id.content);
        type(form, R.id.mobile, "13521010006");
        type(form, R.id.verify_code, AppHost.smsCode("13521010006", () -> form.findViewById(R.id.verify_code_btn).performClick()));
        type(form, R.id.password, "secret6");
        AppHost.onMain(() -> form.findViewById(R.id.do_bind_phone).performClick());
        assertTrue(AppHost.runUntil(bind::isFinishing, WAIT_MILLIS));
        // The bound phone is masked the same way as at registration.
        assertEquals("135****0006", cache().getLoginUser().getPhone());
    }

    /** The URL of the web page that the app started last (HybridActivity's route). */
    private static String startedWebPage() throws Exception {
        // Takes the next started intent, so the caller must have emptied the queue before the tap.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), web.getComponent().getClassName());
        // The route payload is the page URL as UTF-8 bytes.
        return RouteProto.Route.parseFrom(web.getByteArrayExtra("arg_route")).getPayload().toStringUtf8();
    }

    /** Registers the phone and opens the profile from Mine's row. */
    private static Activity openProfile(FragmentActivity home, String phone, String password) throws Exception {
        // Registering leaves the user logged in, so the profile row opens the profile itself.
        register(home, phone, password);
        dropStarted();
        click(home, "个人资料");
        return AppHost.openStarted();
    }

    private static Activity openSettings(FragmentActivity home) {
        dropStarted();
        AppHost.onMain(() -> home.findViewById(R.id.setting).performClick());
        return AppHost.openStarted();
    }

    /** Logs in on the shown mobile login form; the user's id once the login screen closes. */
    private static int logIn(FragmentActivity login, String phone, String password) throws Exception {
        // The mobile login form must already be showing, as otherWay leaves it.
        View form = AppHost.fragment(login, "MobileLoginFragment").getView();
        type(form, R.id.mobile, phone);
        type(form, R.id.password, password);
        AppHost.onMain(() -> form.findViewById(R.id.do_login).performClick());
        // The login screen finishes only after a successful login, so the uid is read from the
        // cache after that.
        assertTrue(AppHost.runUntil(login::isFinishing, WAIT_MILLIS));
        return cache().getLoginUser().getUid();
    }

    /** Registers phone through Mine's login entry and the register form (the SMS code as the stand-in prints it); the user's id. */
    private static int register(FragmentActivity home, String phone, String password) throws Exception {
        click(home, "我的");
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(home.findViewById(R.id.to_login)::isShown), WAIT_MILLIS));
        // to_register opens the register form in the login screen.
        FragmentActivity login = loginWay(home, R.id.to_register);
        View form = AppHost.fragment(login, "RegisterFragment").getView();
        type(form, R.id.mobile, phone);
        // smsCode taps the code button and waits for the code the server issues for this phone.
        type(form, R.id.verify_code, AppHost.smsCode(phone, () -> form.findViewById(R.id.verify_code_btn).performClick()));
        type(form, R.id.password, password);
        AppHost.onMain(() -> form.findViewById(R.id.do_register).performClick());
        assertTrue(AppHost.runUntil(login::isFinishing, WAIT_MILLIS));
        return cache().getLoginUser().getUid();
    }

    /** Opens the login screen from Mine's login entry and picks an option of its "other ways" sheet. */
    private static FragmentActivity loginWay(FragmentActivity home, int option) {
        // Emptied so that openStarted returns the login screen.
        dropStarted();
        AppHost.onMain(() -> home.findViewById(R.id.to_login).performClick());
        return otherWay((FragmentActivity) AppHost.openStarted(), option);
    }

    /** Picks an option of the login screen's "other ways" sheet. */
    private static FragmentActivity otherWay(FragmentActivity login, int option) {
        AppHost.onMain(() -> login.findViewById(R.id.other_ways).performClick());
        AppHost.onMain(() -> {
            // Runs the pending transaction, so the sheet's dialog exists before getLatestDialog is
            // called.
            login.getSupportFragmentManager().executePendingTransactions();
            return ShadowDialog.getLatestDialog().findViewById(option).performClick();
        });
        // A second run adds the chosen option's fragment, so lookups by tag find it.
        AppHost.onMain(() -> login.getSupportFragmentManager().executePendingTransactions());
        return login;
    }

    private static void type(View form, int id, String text) {
        AppHost.onMain(() -> {
            ((TextView) form.findViewById(id)).setText(text);
            return null;
        });
    }

    /** Scrolls the list to its end and drags the refresh layout up past its footer (load more). */
    private static void pullUp(View layout, RecyclerView list) throws Exception {
        AppHost.onMain(() -> {
            // Scrolling to the last item puts the list at its end, where the layout allows loading
            // more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return null;
        });
        // A condition that never holds simply waits 300 ms while the scroll settles.
        AppHost.runUntil(() -> false, 300);
        AppHost.onMain(() -> {
            // One gesture sharing downTime t, with events 10 ms apart: y goes 400, 300, 0 at x
            // 100, an upward drag of 400 px, then release.
            long t = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            float[] ys = {400, 300, 0, 0};
            for (int i = 0; i < actions.length; i++) {
                // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState.
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
            }
            return null;
        });
    }

    private static Activity openSearch(FragmentActivity home) {
        dropStarted();
        AppHost.onMain(() -> home.findViewById(R.id.search).performClick());
        return AppHost.openStarted();
    }

    /** Forgets the activities started so far (the permission requests of the start), so the next one is the tap's. */
    private static void dropStarted() {
        AppHost.onMain(() -> {
            // Each getNextStartedActivity call removes one intent; looping until null empties the
            // queue.
            while (shadowOf(app()).getNextStartedActivity() != null) {
                continue;
            }
            return null;
        });
    }

    /** Taps the shown view with the text, or the nearest clickable view around it. */
    private static void click(Activity activity, String text) {
        AppHost.onMain(() -> {
            // find returns null when no shown view has that text, which makes the loop below
            // throw.
            View view = find(activity.getWindow().getDecorView(), text);
            // Climbs to the nearest clickable ancestor, since the text is often in a label inside
            // a clickable row.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        });
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped, so text on hidden pages or tabs is never
        // matched.
        if (!view.isShown()) {
            return null;
        }
        // Exact text match, searched depth-first; the first match in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the app keeps (user, token, search history): its disk cache, read the way AppModule opens it. */
    private static AppDataCache cache() {
        // A new AppDataCache on every call, opened with the same store arguments as the app, so
        // each read goes through the disk store.
        return new AppDataCache(new DiskCacheStore(app(), 1));
    }
}
