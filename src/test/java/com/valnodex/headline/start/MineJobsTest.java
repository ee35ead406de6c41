package com.valnodex.headline.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.tencent.android.tpush.XGPushConfig;
import com.valnodex.headline.data.proto.AppProto.AppLinks;
import com.valnodex.headline.data.proto.AppProto.TabItemInfo;
import com.valnodex.headline.data.proto.Global;
import com.valnodex.headline.data.proto.RouteProto.RouteType;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.ui.widget.HLTabItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs reached from the "mine" tab (我的) and the routes the app sends from there: favourites and
 * history, the mine page with its income and first cash-out, red packets and reading tasks, and the
 * services behind them, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineJobsTest {
    private static final long WAIT_MILLIS = 30000;

    /** M1, M2, M4, M5, R1: the mine page before and after registering, the invite code, a row, the first cash-out row, the new user's red packet. */
    @Test
    public void minePageShowsTheRegisteredUserItsFirstCashAndItsRedPacket() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Fragment mine = mineTab(home);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).containsAll(Arrays.asList("登录 / 注册", "我的收藏", "余额", "我的钱包")), WAIT_MILLIS));

        register(mine, "13744000001");
        AppDataCache cache = cache();
        UserInfo user = cache.getLoginUser();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).containsAll(Arrays.asList(user.getNickname(), "邀请码：" + user.getInviteCode())), WAIT_MILLIS));
        // a pull refreshes the user and the page, whose first cash-out row is on the screen by now
        AppHost.onMain(() -> ((SmartRefreshLayout) mine.getView().findViewById(R.id.refresh)).autoRefresh());
        assertTrue(AppHost.runUntil(() -> "已阅读 0/3".equals(text(mine.getView(), R.id.act_info)), WAIT_MILLIS));
        assertFalse(AppHost.onMain(() -> mine.getView().findViewById(R.id.do_cash).isEnabled()));

        AppHost.onMain(() -> mine.getView().findViewById(R.id.invite_code).performClick());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // found and tapped in one step: the refreshed page may still swap its rows in between
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> {
            TextView row = textView(home.getWindow().getDecorView(), "我的钱包");
            return row != null && clickable(row).performClick();
        }), WAIT_MILLIS));
        Activity wallet = openStarted();
        assertTrue(AppHost.runUntil(() -> String.valueOf(loadedUrl(wallet.getWindow().getDecorView())).endsWith("/wallet.html?tab=0"), WAIT_MILLIS));

        // the next start's mine page offers the packet that the dynamic data counts
        FragmentActivity later = AppHost.home(WAIT_MILLIS);
        Fragment laterMine = mineTab(later);
        assertTrue(AppHost.runUntil(() -> dialog(laterMine, "DismantleRedDialog3") != null, WAIT_MILLIS));
        AppHost.onMain(() -> dialog(laterMine, "DismantleRedDialog3").findViewById(R.id.dismantle).performClick());
        assertTrue(AppHost.runUntil(() -> "188".equals(text(dialog(laterMine, "DismantleRedDialog3"), R.id.text2)), WAIT_MILLIS));
        assertTrue(AppHost.runUntil(() -> cache.getLoginUser().getBalance() == 188 && AppHost.visibleTexts(later).contains("1.88"), WAIT_MILLIS));
        // once the packet has flown out, a tap where it went starts no second round, which would hide close
        View packet = dialog(laterMine, "DismantleRedDialog3");
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> packet.findViewById(R.id.close).isShown()), WAIT_MILLIS));
        tap(packet, R.id.dismantle);
        assertFalse(AppHost.runUntil(() -> AppHost.onMain(() -> !packet.findViewById(R.id.close).isShown()), 1000));

        // turned, the page is made again without the spent packet
        FragmentActivity turned = (FragmentActivity) AppHost.turn(later);
        assertNull(dialog(mineTab(turned), "DismantleRedDialog3"));
    }

    /** R2, M3: the balance tapped while logged out asks for a login; the registration's red packet opens, then the wallet page. */
    @Test
    public void aLoggedOutBalanceTapRegistersOpensTheRegisterRedPacketThenTheWallet() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Fragment mine = mineTab(home);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("余额"), WAIT_MILLIS));
        AppHost.onMain(() -> ((ViewGroup) mine.getView().findViewById(R.id.layout_income)).getChildAt(0).performClick());
        FragmentActivity login = (FragmentActivity) openStarted();
        register(login, "13744000002");

        Fragment packet = AppHost.fragment(login, "DismantleRedDialog");
        AppHost.onMain(() -> packet.getView().findViewById(R.id.dismantle).performClick());
        assertTrue(AppHost.runUntil(() -> "1.88".equals(text(packet.getView(), R.id.text4)), WAIT_MILLIS));
        assertEquals("已存入余额", text(packet.getView(), R.id.text3));

        Activity wallet = openStarted();
        assertTrue(AppHost.runUntil(() -> String.valueOf(loadedUrl(wallet.getWindow().getDecorView())).endsWith("/wallet.html?tab=0"), WAIT_MILLIS));
        // turned, the screen is made again without the packet, whose listener stayed with the old one
        assertNull(AppHost.fragment((FragmentActivity) AppHost.turn(login), "DismantleRedDialog"));
    }

    /** F1-F4: an article read and collected from the feed is in the favourites and the history; removed and cleared there. */
    @Test
    public void aCollectedArticleIsInFavouritesAndHistoryUntilRemovedAndCleared() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        register(mineTab(home), "13744000003");
        AppHost.onMain(() -> tabOf(AppHost.fragment(home, "MainFragment").getView(), RouteType.articleList).performClick());
        String title = "如何给家庭做一份理财规划";
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains(title), WAIT_MILLIS));
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), title)).performClick());
        FragmentActivity detail = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> detail.findViewById(R.id.favourite) != null), WAIT_MILLIS));
        AppHost.onMain(() -> detail.findViewById(R.id.favourite).performClick());
        // the detail reports the browse once the article's read time (10 s on the app's clock) has passed
        long clicked = SystemClock.uptimeMillis();
        assertTrue(AppHost.runUntil(() -> SystemClock.uptimeMillis() - clicked > 11000, 4 * WAIT_MILLIS));

        mineTab(home);
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "我的收藏")).performClick());
        FragmentActivity favourites = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(favourites).contains(title), WAIT_MILLIS));
        RecyclerView list = AppHost.onMain(() -> (RecyclerView) clickable(textView(favourites.getWindow().getDecorView(), title)).getParent());
        AppHost.onMain(() -> clickable(textView(favourites.getWindow().getDecorView(), title)).findViewById(R.id.x).performClick());
        // the list drops the row (its removal is animated)
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> list.getAdapter().getItemCount() == 0), WAIT_MILLIS));

        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "阅读历史")).performClick());
        FragmentActivity history = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(history).contains(title), WAIT_MILLIS));
        AppHost.onMain(() -> history.findViewById(R.id.clear).performClick());
        assertTrue(AppHost.runUntil(() -> !AppHost.visibleTexts(history).contains(title), WAIT_MILLIS));

        // opened again, both lists come empty from the server
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "阅读历史")).performClick());
        FragmentActivity historyAgain = (FragmentActivity) openStarted();
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "我的收藏")).performClick());
        FragmentActivity favouritesAgain = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(historyAgain).contains("暂无浏览记录")
                && AppHost.visibleTexts(favouritesAgain).contains("还没有收藏"), WAIT_MILLIS));
    }

    /** R3-R7, AD2: the red-packet groups, entering a group, its packets and their turning Baidu ads, grabbing one, and its ranking page. */
    @Test
    public void aGroupsRedPacketIsGrabbedAndItsRankingOpens() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        register(mineTab(home), "13744000004");
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "红包群")).performClick());
        FragmentActivity groups = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(groups).containsAll(Arrays.asList("整点红包", "金币红包")), WAIT_MILLIS));

        AppHost.onMain(() -> clickable(textView(groups.getWindow().getDecorView(), "整点红包")).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> started() != null), WAIT_MILLIS));
        FragmentActivity packets = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(packets).containsAll(Arrays.asList("抢", "恭喜发财，大吉大利", "百度广告 1")), WAIT_MILLIS));
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(packets).contains("百度广告 2"), WAIT_MILLIS));

        AppHost.onMain(() -> packets.findViewById(R.id.get_envelopes_btn).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(packets, "ResultDialog") != null
                && String.valueOf(text(AppHost.fragment(packets, "ResultDialog").getView(), R.id.income)).matches("\\d+\\.\\d\\d")
                && "百度广告 1".equals(text(AppHost.fragment(packets, "ResultDialog").getView(), R.id.ad_text)), WAIT_MILLIS));
        assertEquals("元", text(AppHost.fragment(packets, "ResultDialog").getView(), R.id.unit));

        AppHost.onMain(() -> packets.findViewById(R.id.get_envelopes_rank_btn).performClick());
        Activity rank = openStarted();
        assertTrue(AppHost.runUntil(() -> String.valueOf(loadedUrl(rank.getWindow().getDecorView())).contains("/hongbao/result.html?id="), WAIT_MILLIS));
    }

    /** R8, R9: the reading tasks tab, a task opened with its article, submitted too early and once its seconds have passed. */
    @Test
    public void aReadingTaskPaysOnceItsSecondsHavePassed() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        register(mineTab(home), "13744000005");
        AppHost.onMain(() -> tabOf(AppHost.fragment(home, "MainFragment").getView(), RouteType.readingList).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).containsAll(Arrays.asList("阅读一篇理财文章", "读满 30 秒得 0.20 元")), WAIT_MILLIS));
        AppHost.onMain(() -> clickable(textView(home.getWindow().getDecorView(), "阅读一篇理财文章")).performClick());
        FragmentActivity detail = (FragmentActivity) openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(detail).containsAll(Arrays.asList("阅读满 30 秒，提交后可得 0.20 元", "提交任务")), WAIT_MILLIS));

        AppHost.onMain(() -> detail.findViewById(R.id.read).performClick());
        Activity article = openStarted();
        assertTrue(AppHost.runUntil(() -> String.valueOf(loadedUrl(article.getWindow().getDecorView())).contains("/task/finance.html"), WAIT_MILLIS));

        AppHost.runUntil(() -> false, 1500); // taps closer than 600 ms (the app's clock) count once
        AppHost.onMain(() -> detail.findViewById(R.id.submit).performClick());
        assertTrue(AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("还需阅读 "), WAIT_MILLIS));
        Thread.sleep(31000); // the server's clock: the task's 30 seconds
        AppHost.onMain(() -> detail.findViewById(R.id.submit).performClick());
        assertTrue(AppHost.runUntil(() -> "获得 0.20 元，余额 0.20 元".equals(ShadowToast.getTextOfLatestToast()), WAIT_MILLIS));
        assertEquals("已完成", text(detail.getWindow().getDecorView(), R.id.submit));
    }

    /** P1, P3, P11: a start registers for push, and the service keeps the server's config, page versions and dynamic data. */
    @Test
    public void aStartRegistersForPushAndKeepsTheServersConfigAndDynamicData() throws Exception {
        AppHost.home(WAIT_MILLIS);
        AppDataCache cache = cache();
        assertTrue(AppHost.runUntil(() -> cache.getGlobalConfig() != null && cache.getDynamicData() != null, WAIT_MILLIS));
        List<String> tabs = new ArrayList<>();
        for (TabItemInfo tab : cache.getGlobalConfig().getTabsList()) {
            tabs.add(tab.getText());
        }
        assertEquals(Arrays.asList("首页", "视频", "任务", "我的"), tabs);
        assertEquals(cache.getGlobalConfig().getTabsList(), cache.getDynamicData().getTabsList());
        assertTrue(cache.getDynamicData().getHasNewTask());
        String walletUrl = AppLinks.parseFrom(cache.getGlobalConfig().getLinksData()).getWalletUrl();
        assertTrue(Global.ViewUrl.ViewUrlVersion.parseFrom(cache.getViewUrlVersions()).containsKey(walletUrl));
        assertNotNull(XGPushConfig.getToken(RuntimeEnvironment.getApplication()));
    }

    /** Selects the tab of the mine route in MainFragment's tab row and hands back its fragment. */
    private static Fragment mineTab(FragmentActivity home) throws Exception {
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("我的"), WAIT_MILLIS));
        HLTabItem tab = AppHost.onMain(() -> tabOf(AppHost.fragment(home, "MainFragment").getView(), RouteType.mine));
        AppHost.onMain(tab::performClick);
        return tab.getFragment();
    }

    /** The tab of MainFragment's tab row whose route has the type, or null. */
    private static HLTabItem tabOf(View view, RouteType type) {
        if (view instanceof HLTabItem && ((HLTabItem) view).getTab().getRoute().getType() == type) {
            return (HLTabItem) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HLTabItem tab = tabOf(((ViewGroup) view).getChildAt(i), type);
            if (tab != null) {
                return tab;
            }
        }
        return null;
    }

    /** Registers phone through the login screens the mine page opens, reading the code the stand-in prints. */
    private static void register(Fragment mine, String phone) throws Exception {
        AppHost.onMain(() -> mine.getView().findViewById(R.id.to_login).performClick());
        register((FragmentActivity) openStarted(), phone);
    }

    /** Registers phone through the login screens from the login activity, reading the code the stand-in prints. */
    private static void register(FragmentActivity login, String phone) throws Exception {
        AppHost.onMain(() -> login.findViewById(R.id.other_ways).performClick());
        AppHost.runUntil(() -> sheet(login) != null, WAIT_MILLIS);
        AppHost.onMain(() -> sheet(login).findViewById(R.id.to_register).performClick());
        AppHost.runUntil(() -> AppHost.onMain(() -> login.findViewById(R.id.do_register) != null), WAIT_MILLIS);
        AppHost.onMain(() -> {
            ((TextView) login.findViewById(R.id.mobile)).setText(phone);
            ((TextView) login.findViewById(R.id.password)).setText("secret");
            return null;
        });
        String code = AppHost.smsCode(phone, () -> login.findViewById(R.id.verify_code_btn).performClick());
        AppHost.onMain(() -> {
            ((TextView) login.findViewById(R.id.verify_code)).setText(code);
            return login.findViewById(R.id.do_register).performClick();
        });
        assertTrue(AppHost.runUntil(login::isFinishing, WAIT_MILLIS));
    }

    /** The next activity the app started, past the system's permission requests (answered by nobody here). */
    private static Intent started() {
        return AppHost.onMain(() -> {
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity();
        });
    }

    /** Opens the next activity the app started (AppHost.openStarted) past the permission requests. */
    private static Activity openStarted() {
        started();
        return AppHost.openStarted();
    }

    /** What the app keeps (its files, read the way AppModule's AppDataCache reads them). */
    private static AppDataCache cache() {
        return new AppDataCache(new DiskCacheStore(RuntimeEnvironment.getApplication(), 1));
    }

    /** The URL that the first web view under view loaded last, or null. */
    private static String loadedUrl(View view) {
        return AppHost.onMain(() -> {
            if (view instanceof WebView) {
                return shadowOf((WebView) view).getLastLoadedUrl();
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
            return null;
        });
    }

    /** The shown TextView under view with the text, or null. */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view itself or its nearest parent that takes clicks (where a tap on it lands). */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text of the TextView under id in view, or null. */
    private static String text(View view, int id) {
        return AppHost.onMain(() -> {
            TextView text = view == null ? null : view.findViewById(id);
            return text == null ? null : text.getText().toString();
        });
    }

    /** Taps the middle of the view with the id in root as a finger does: only a shown view there takes it. */
    private static void tap(View root, int id) {
        AppHost.onMain(() -> {
            View target = root.findViewById(id);
            int[] at = new int[2];
            int[] origin = new int[2];
            target.getLocationInWindow(at);
            root.getLocationInWindow(origin);
            float x = at[0] - origin[0] + target.getWidth() / 2f;
            float y = at[1] - origin[1] + target.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            return root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        });
    }

    /** The view of the dialog fragment shown under tag by the fragment (in its child fragments), or null. */
    private static View dialog(Fragment fragment, String tag) {
        return AppHost.onMain(() -> {
            Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag(tag);
            return dialog == null ? null : dialog.getView();
        });
    }

    private static View sheet(FragmentActivity activity) {
        return AppHost.onMain(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                Fragment sheet = fragment.getChildFragmentManager().findFragmentByTag("ActionSheet");
                if (sheet != null && sheet.getView() != null) {
                    return sheet.getView();
                }
            }
            return null;
        });
    }
}
