/*
 * Drives the app through its jobs, one test each: the start, the home feed and its channels, tabs,
 * popups, ads, onboarding, the back key, routes and the city picker. Each test begins with a
 * launch through AppHost and uses runUntil to let the main looper run until the screen shows what
 * the next step needs. The private helpers find views and fragments by predicate, draw frames so
 * that scrolled-in texts count as visible, tap texts, fake drags, and hand intents back to the
 * running activity. They also read fields the app injected, by reflection. Views and fragments are
 * touched only inside AppHost.onMain, on the main looper's thread. Waits on a condition are
 * bounded by WAIT_MILLIS of real time; a few shorter fixed spans only let the looper run.
 */
package com.valnodex.headline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.elvetor.baizhuan.R;
import com.evrovan.feedads.api.AdData;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ralreza.library.widget.Badge;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.YRootLayout;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.activity.ArticleDetailActivity;
import com.valnodex.headline.ui.activity.ArticleSearchActivity;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.adapter.ArticleAdListAdapter;
import com.valnodex.headline.ui.dialog.ArticleChannelsDialog;
import com.valnodex.headline.ui.fragment.ArticleFragment;
import com.valnodex.headline.ui.fragment.ArticleFragment2;
import com.valnodex.headline.ui.fragment.MineFragment;
import com.valnodex.headline.ui.hybrid.HLLayerActivity;
import com.valnodex.headline.ui.widget.HLTabItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the start, the home feed and its channels, video channels, promotions and the city
 * picker, driven from the app's start against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class HomeJobsTest {
    /**
     * Real-time limit for each wait on a condition, 30 s. runUntil returns false once it passes,
     * and the tests assert on that result or fail inside shows and dialog.
     */
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void theMainScreenAsksForPermissionsAndNotesALocationRefused() throws Exception {
        // home has passed the splash, any onboarding and the first-start guide, so the main screen
        // has already made its permission request by now.
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // One DENIED result for each requested permission, so the two arrays match in length;
        // every permission is refused, location among them.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        AppHost.onMain(() -> {
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
            return null;
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        // The refused location is noted in the activity's injected preferences under the name
        // checked here. injected returns the first AppPreferences field on the activity's class or
        // a superclass.
        assertEquals("fail", AppHost.onMain(() -> injected(home, AppPreferences.class).getRealLocation().getName()));
    }

    @Test
    public void bottomTabsSwitchToTheVideoChannelsAndTheMinePage() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        // The tab texts appear only once the home feed is laid out. Waiting first keeps tab from
        // returning null.
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("视频"), WAIT_MILLIS));
        AppHost.onMain(() -> tab(home, "视频").performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).containsAll(Arrays.asList("视频", "搞笑", "航拍城市夜景")), WAIT_MILLIS));
        // getFragment on the tab item hands back the fragment the tab switched to: ArticleFragment
        // for the video tab, MineFragment for the mine tab.
        assertTrue(AppHost.onMain(() -> tab(home, "视频").getFragment()) instanceof ArticleFragment);

        AppHost.onMain(() -> tab(home, "我的").performClick());
        shows(home, "我的收藏");
        assertTrue(AppHost.onMain(() -> tab(home, "我的").getFragment()) instanceof MineFragment);
    }

    @Test
    public void theHomeFeedShowsTheServersChannelsAndLoadsMorePages() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).containsAll(Arrays.asList("推荐", "科技", "体育", "本地", "财经", "如何给家庭做一份理财规划")), WAIT_MILLIS));
        RecyclerView list = feed(home);
        assertEquals(4, (int) AppHost.onMain(() -> list.getAdapter().getItemCount()));

        AppHost.onMain(() -> {
            // Jumping to the last row (position 3 of 4) puts the list at its end, so the drag that
            // follows asks for the next page. The 500 ms run lets the scroll lay out first.
            list.scrollToPosition(3);
            return null;
        });
        AppHost.runUntil(() -> false, 500);
        // dy of -400 moves the finger up in 10 steps of 40 px, past the end of the list. The
        // touches go to the list's parent, which passes them on down to the list.
        drag((View) list.getParent(), -400);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> list.getAdapter().getItemCount()) == 8, WAIT_MILLIS));
        // Position 4 is the first item of the second page, since the first page filled positions 0
        // to 3.
        assertEquals("篮球联赛新赛季赛程公布", AppHost.onMain(() -> ((ArticleAdListAdapter) list.getAdapter()).getItems().get(4).getTitle()));

        AppHost.onMain(() -> {
            list.scrollToPosition(0);
            return null;
        });
        AppHost.runUntil(() -> false, 500);
        // Back at the top, a drag of +400 pulls down, which starts the refresh.
        drag((View) list.getParent(), 400);
        // A refresh puts the newest page above what was loaded, a marker between them, and tells how many came.
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("为你推荐了 4 条新内容"), WAIT_MILLIS));
        assertEquals(13, (int) AppHost.onMain(() -> list.getAdapter().getItemCount()));
    }

    @Test
    public void aFirstStartsHomeGuideRunsItsThreePagesOnceAndNotOnTheNextStart() throws Exception {
        // start stops at the home screen without closing the guide, so closeGuide sees every page.
        // The list holds each page's texts in the order collectTexts walks them.
        FragmentActivity first = AppHost.start(WAIT_MILLIS);
        assertEquals(Arrays.asList("点击频道，切换你喜欢的内容", "下一步", "阅读文章，领取金币奖励", "知道了", "下拉可以刷新内容（点击任意处关闭）"),
                AppHost.closeGuide(first, WAIT_MILLIS));
        // A second start in the same test reads what the first start saved, so no guide shows and
        // closeGuide returns an empty list.
        assertTrue(AppHost.closeGuide(AppHost.start(WAIT_MILLIS), WAIT_MILLIS).isEmpty());
    }

    @Test
    public void backAfterFiveMinutesTheHomePopsTheHotArticleWhoseDetailOpens() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        AppHost.onMain(() -> {
            // Pause then stop, as leaving the app does. They are matched below by restart, start
            // and resume, the order Android uses when the user comes back.
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnStop(home);
            return null;
        });
        // The app times the popup by the wall clock, which Robolectric's clock does not move: the user's
        // five minutes away set the last popup check six minutes back.
        AppPreferences preferences = injected(home, AppPreferences.class);
        // 6 × 60 × 1000 = 360000 ms, one minute past the five-minute gap.
        preferences.setLastPushTime(System.currentTimeMillis() - 6 * 60 * 1000);
        AppHost.onMain(() -> {
            instrumentation.callActivityOnRestart(home);
            instrumentation.callActivityOnStart(home);
            instrumentation.callActivityOnResume(home);
            return null;
        });
        // dialog waits until the PlaneDialog fragment's dialog shows and returns its window's
        // decor view, so the lookups below search only the popup.
        View popup = dialog(home, "PlaneDialog");
        for (String text : new String[]{"热点推荐", "城市马拉松周日开跑"}) {
            assertTrue(text, AppHost.onMain(() -> find(popup, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null));
        }
        clickText(popup, "查看详情");
        Activity detail = AppHost.openStarted();
        assertTrue(detail instanceof ArticleDetailActivity);
        // The detail activity gets the article as serialized proto bytes under arg_article.
        // Parsing them shows which article opened.
        assertEquals(107, ArticleProto.Article.parseFrom(detail.getIntent().getByteArrayExtra("arg_article")).getId());
    }

    @Test
    public void tappingAFeedRowOpensTheArticleMarksItReadAndGuidesTheFirstDetailOnly() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "如何给家庭做一份理财规划");
        // This find overload takes a FragmentActivity, so it searches fragments, nested ones
        // included. It finds the ArticleFragment2 and reads the database that fragment was given.
        HLDatabase database = injected(AppHost.onMain(() -> find(home, v -> v instanceof ArticleFragment2)), HLDatabase.class);
        // Article 112 starts unread, so the true after the tap shows that the tap marked it read.
        assertFalse(AppHost.onMain(() -> database.articleDao().findById(112).isRead()));
        AppHost.onMain(() -> row(home, 112).performClick());
        FragmentActivity detail = (FragmentActivity) AppHost.openStarted();
        assertTrue(detail instanceof ArticleDetailActivity);
        assertEquals(112, ArticleProto.Article.parseFrom(detail.getIntent().getByteArrayExtra("arg_article")).getId());
        assertTrue(AppHost.onMain(() -> database.articleDao().findById(112).isRead()));
        // The first detail opened in this install shows its guide.
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(detail, "GuideFragment") != null, WAIT_MILLIS));

        AppHost.onMain(() -> row(home, 111).performClick());
        FragmentActivity second = (FragmentActivity) AppHost.openStarted();
        // The second detail's article fragment is tagged with its id, 111. Once it is there, 2000
        // ms more of running give a guide time to appear, and none may.
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(second, "111") != null, WAIT_MILLIS));
        AppHost.runUntil(() -> false, 2000);
        assertNull(AppHost.fragment(second, "GuideFragment"));
    }

    @Test
    public void theHeaderOpensSearchTheGuidePageAndTheHotList() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "热榜");
        // search, logo and hot are the header's three buttons; each is checked by the activity it
        // starts.
        AppHost.onMain(() -> home.findViewById(R.id.search).performClick());
        assertTrue(AppHost.openStarted() instanceof ArticleSearchActivity);

        AppHost.onMain(() -> home.findViewById(R.id.logo).performClick());
        // The guide page is checked only as a started intent, by its class and the URL extra,
        // without opening it.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HLLayerActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("intent_url").startsWith("http://203.0.113.7:8334/trd/guide/highyield/index.html"));

        AppHost.onMain(() -> home.findViewById(R.id.hot).performClick());
        Activity hot = AppHost.openStarted();
        assertTrue(hot instanceof ArticleDetailActivity);
        assertEquals("新一代手机电池续航提升一倍", ArticleProto.Article.parseFrom(hot.getIntent().getByteArrayExtra("arg_article")).getTitle());
    }

    @Test
    public void aChannelsWidgetShowsTheUnreadNumberAndOpensItsRoute() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "科技", "任务");
        // More than one view may carry act_layout, and find returns the first in tree order.
        // Filtering on isShown picks the one on screen.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.act_layout && v.isShown())) != null, WAIT_MILLIS));
        View widget = AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.act_layout && v.isShown()));
        assertEquals("20", AppHost.onMain(() -> ((TextView) widget.findViewById(R.id.num)).getText().toString()));
        AppHost.onMain(() -> widget.findViewById(android.R.id.icon).performClick());
        // Tapping the icon starts an activity intent. Handed back to the running home as a new
        // intent, it selects the task tab.
        deliver(home, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> tab(home, "任务").isSelected()), WAIT_MILLIS));
    }

    @Test
    public void theTaskTabShowsTheOpenTaskTipAndTheMinePagePopsItsPromotion() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> tipOf(tab(home, "任务"))).equals("3"), WAIT_MILLIS));

        AppHost.onMain(() -> tab(home, "我的").performClick());
        View popup = dialog(home, "PopupDialog");
        // The popup's image is found by the design library's image id. Tapped while logged out, it
        // opens the login activity with the promotion's route as the target.
        AppHost.onMain(() -> popup.findViewById(android.support.design.R.id.image).performClick());
        Activity login = AppHost.openStarted();
        assertTrue(login instanceof OAuthActivity);
        assertEquals(RouteProto.RouteType.hongBaoList, RouteProto.Route.parseFrom(login.getIntent().getByteArrayExtra("arg_target_route")).getType());
        // After the tap the popup is dismissed; find(home, tag) returns null once no fragment
        // holds that tag.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> find(home, "PopupDialog")) == null, WAIT_MILLIS));
    }

    @Test
    public void theMinePopupClosesWithItsButtonAndTheVideoPagesWelfareFloatOpensItsRoute() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "我的");
        AppHost.onMain(() -> tab(home, "我的").performClick());
        View popup = dialog(home, "PopupDialog");
        // This time the popup closes with its own close button rather than its image, so no
        // activity starts.
        AppHost.onMain(() -> popup.findViewById(R.id.close).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> find(home, "PopupDialog")) == null, WAIT_MILLIS));

        AppHost.onMain(() -> tab(home, "视频").performClick());
        // The float's gif gets its click listener only once its data arrives, so the wait checks
        // hasOnClickListeners, not just that the view exists.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.welfare_layout
                && v.findViewById(R.id.gif).hasOnClickListeners())) != null, WAIT_MILLIS));
        AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.welfare_layout).findViewById(R.id.gif).performClick());
        Activity login = AppHost.openStarted();
        assertTrue(login instanceof OAuthActivity);
        assertEquals(RouteProto.RouteType.readingList, RouteProto.Route.parseFrom(login.getIntent().getByteArrayExtra("arg_target_route")).getType());
    }

    @Test
    public void aHouseAdInAChannelsFeedOpensItsPage() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "财经");
        clickText(home, "财经");
        shows(home, "免费领取新人礼包");
        // A house ad row is tagged with an Article of type ad. Its tap starts the hybrid page
        // activity with a web route whose payload is the page URL.
        AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getTag() instanceof ArticleProto.Article
                && ((ArticleProto.Article) v.getTag()).getType() == ArticleProto.Article.ArticleType.ad).performClick());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        RouteProto.Route route = RouteProto.Route.parseFrom(page.getByteArrayExtra("arg_route"));
        assertEquals(RouteProto.RouteType.web, route.getType());
        assertEquals("http://page.webapp.example/article.html?id=116", route.getPayload().toStringUtf8());
    }

    @Test
    public void eachAdSdksFeedRowShowsItsAdWhoseTapOpensItsLandingPage() throws Exception {
        // homeChannel opens the channel and waits until these ad rows are drawn, one row from each
        // of three ad SDKs.
        FragmentActivity home = homeChannel("科技", "有道广告 1", "百度广告 2", "搜狗广告 1");
        // Each SDK's row is found by the object it keeps in its tag, and the last one by its view
        // class. opensLanding checks the ACTION_VIEW intent that the tap starts.
        opensLanding(home, v -> v.getTag() instanceof com.youdao.sdk.nativeads.NativeResponse, "http://landing.example/yd-feed-1/1");
        opensLanding(home, v -> v.getTag() instanceof com.baidu.mobad.feeds.NativeResponse, "http://landing.example/bd-feed-1/2");
        opensLanding(home, v -> v.getTag() instanceof AdData, "http://landing.example/sg-pid-1/1");
        // The last ad row lies further down the list that holds the AdData row. Scrolling that
        // list to position 3 brings it on screen before shows draws it.
        AppHost.onMain(() -> {
            ((RecyclerView) find(home.getWindow().getDecorView(), v -> v.getTag() instanceof AdData).getParent()).scrollToPosition(3);
            return null;
        });
        shows(home, "广点通广告 1\n广点通示例推广");
        opensLanding(home, v -> v instanceof NativeExpressADView, "http://landing.example/gdt-feed-1/1");
    }

    @Test
    public void aCrashInTheFeedAdSdkReachesItsCollectorOnceTheFeedAskedItForAds() throws Exception {
        homeChannel("科技", "搜狗广告 1");
        // System.nanoTime makes the crash text unique, so output printed by an earlier crash
        // cannot match the regex.
        String crash = "feed ad crash " + System.nanoTime();
        Thread thread = new Thread(() -> {
            IllegalStateException e = new IllegalStateException(crash);
            // The single frame places the throw inside the feed ad SDK's client class; the
            // assertion expects the upload path for that SDK.
            e.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.evrovan.feedads.api.AdClient", "getAd", "AdClient.java", 1)});
            throw e;
        });
        // printed starts the thread on the main thread and captures standard output. The thread's
        // uncaught exception goes to its uncaught-exception handler. printed returns the regex's
        // first group, the path after the collector host.
        assertEquals("/tracer/sdk", AppHost.printed(thread::start, "collector.example(\\S+) upload kept: .*" + crash));
    }

    @Test
    public void laterStartsShowTheGdtAndTheBaiduSplashAdAndGoHomeOnceDismissed() throws Exception {
        // Two full starts first. The third launch then shows one splash ad and the fourth the
        // other, each going on to the home screen.
        AppHost.home(WAIT_MILLIS);
        AppHost.home(WAIT_MILLIS);
        FragmentActivity tencent = (FragmentActivity) AppHost.launch();
        shows(tencent, "广点通开屏广告\n广点通示例推广");
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(tencent, "MainFragment") != null, WAIT_MILLIS));

        FragmentActivity baidu = (FragmentActivity) AppHost.launch();
        shows(baidu, "百度开屏广告\n百度示例推广");
        // The splash ad's tap target is found as a direct child of adsRl.
        opensLanding(baidu, v -> v.getParent() == baidu.findViewById(R.id.adsRl), "http://landing.example/bd-splash-1");
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(baidu, "MainFragment") != null, WAIT_MILLIS));
    }

    @Test
    public void aLaterStartShowsTheServersSplashAdWhichOpensItsArticle() throws Exception {
        // One full start first. The second launch shows the server's splash image, which becomes
        // clickable once its ad is set.
        AppHost.home(WAIT_MILLIS);
        FragmentActivity later = (FragmentActivity) AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> later.findViewById(R.id.splash_img).hasOnClickListeners()), WAIT_MILLIS));
        AppHost.onMain(() -> later.findViewById(R.id.splash_img).performClick());
        Activity detail = AppHost.openStarted();
        assertTrue(detail instanceof ArticleDetailActivity);
        assertFalse(ArticleProto.Article.parseFrom(detail.getIntent().getByteArrayExtra("arg_article")).getTitle().isEmpty());
    }

    @Test
    public void onboardingSendsTheChosenSexAndInterestsThenGoesHome() throws Exception {
        // The test's first launch is the app's first start, so onboarding shows here; start would
        // have skipped it with its close button.
        FragmentActivity first = (FragmentActivity) AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(first, "IndividuationFragment") != null, WAIT_MILLIS));
        // Choosing a sex brings up the interest choices, which are awaited before their texts are
        // tapped.
        AppHost.onMain(() -> first.findViewById(R.id.male).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(first).containsAll(Arrays.asList("兴趣", "生活", "科技", "美食")), WAIT_MILLIS));
        clickText(first, "科技");
        clickText(first, "美食");
        AppHost.onMain(() -> first.findViewById(R.id.complete).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(first, "MainFragment") != null, WAIT_MILLIS));
        assertNull(AppHost.fragment(first, "IndividuationFragment"));
    }

    @Test
    public void backIsIgnoredOnTheSplashWarnsOnceAndLeavesTheAppTwice() throws Exception {
        FragmentActivity splash = (FragmentActivity) AppHost.launch();
        // On the splash, the first back press neither finishes the activity nor shows a toast.
        AppHost.onMain(() -> {
            splash.onBackPressed();
            return null;
        });
        assertFalse(splash.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        AppHost.onMain(() -> {
            home.onBackPressed();
            return null;
        });
        // On home the first press only toasts; the second press, below, finishes the activity.
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        AppHost.onMain(() -> {
            home.onBackPressed();
            return null;
        });
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTabRouteSelectsItsTabAndADeepLinkOpensItsScreen() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("我的"), WAIT_MILLIS));
        // The Navigator is read from the MainFragment's fields. A tab route starts an intent for
        // the home activity, which deliver hands back as a new intent.
        Navigator navigator = injected(AppHost.fragment(home, "MainFragment"), Navigator.class);
        AppHost.onMain(() -> {
            navigator.navigate(home, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.mine).build());
            return null;
        });
        Intent tabIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        deliver(home, tabIntent);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> tab(home, "我的").isSelected()), WAIT_MILLIS));

        // a link whose route is no Base64 opens nothing
        deliver(home, new Intent(Intent.ACTION_VIEW, Uri.parse("headline://open?route=x")));
        RouteProto.Route search = RouteProto.Route.newBuilder().setType(RouteProto.RouteType.articleSearch).build();
        // NO_WRAP keeps the Base64 on one line. Uri.encode escapes characters such as + / = that
        // would otherwise change the query value.
        deliver(home, new Intent(Intent.ACTION_VIEW, Uri.parse("headline://open?route=" + Uri.encode(Base64.encodeToString(search.toByteArray(), Base64.NO_WRAP)))));
        assertTrue(AppHost.openStarted() instanceof ArticleSearchActivity);
    }

    @Test
    public void channelsHiddenInTheDialogAreSavedAndATappedChannelOpens() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(home).contains("财经"), WAIT_MILLIS));
        // toggle opens the channels dialog. After completed is tapped, tapping a shown item moves
        // it out of the shown grid; the assertions expect item 4 to be the channel whose text then
        // disappears.
        AppHost.onMain(() -> home.findViewById(R.id.toggle).performClick());
        ViewGroup window = (ViewGroup) dialog(home, "ArticleChannelsDialog");
        ArticleChannelsDialog dialog = (ArticleChannelsDialog) AppHost.onMain(() -> find(home, "ArticleChannelsDialog"));
        AppHost.onMain(() -> dialog.getView().findViewById(R.id.completed).performClick());
        GridView shown = (GridView) AppHost.onMain(() -> dialog.getView().findViewById(R.id.grid_show));
        // The window's child count is taken before the tap, so the layer added by the move can be
        // counted after it.
        int layers = AppHost.onMain(window::getChildCount);
        AppHost.onMain(() -> shown.performItemClick(shown.getChildAt(4), 4, 4));
        AppHost.runUntil(() -> false, 2000);
        // the moved channel's copy flew in a layer over the dialog's own window, not under it
        assertEquals(layers + 1, (int) AppHost.onMain(window::getChildCount));
        AppHost.onMain(() -> dialog.getView().findViewById(R.id.close).performClick());
        assertTrue(AppHost.runUntil(() -> !AppHost.visibleTexts(home).contains("财经"), WAIT_MILLIS));

        // A second start loads the channels that were saved, so the hidden channel stays gone.
        FragmentActivity later = AppHost.home(WAIT_MILLIS);
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(later).containsAll(Arrays.asList("推荐", "本地")), WAIT_MILLIS));
        assertFalse(AppHost.visibleTexts(later).contains("财经"));
        AppHost.onMain(() -> later.findViewById(R.id.toggle).performClick());
        dialog(later, "ArticleChannelsDialog");
        ArticleChannelsDialog again = (ArticleChannelsDialog) AppHost.onMain(() -> find(later, "ArticleChannelsDialog"));
        GridView grid = (GridView) AppHost.onMain(() -> again.getView().findViewById(R.id.grid_show));
        // In the reopened dialog, tapping shown item 2 opens that channel, whose feed text is then
        // awaited.
        AppHost.onMain(() -> grid.performItemClick(grid.getChildAt(2), 2, 2));
        shows(later, "城市马拉松周日开跑");
    }

    @Test
    public void theLocalChannelAsksForLocationAndShowsThePickedCitysNews() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "本地");
        clickText(home, "本地");
        View ask = dialog(home, "PlaneDialog");
        // The dialog's locate button is matched by the app's string resource, looked up in the
        // popup's window only.
        clickText(ask, home.getString(R.string.dialog_article_locate_do_locate));
        // Here the app asks for coarse location alone, unlike the startup request, so the wait
        // checks for exactly that list.
        assertTrue(AppHost.runUntil(() -> Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .equals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION)), WAIT_MILLIS));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and the permission granted before the result is delivered, so
        // the app can register for network updates; the listener wait below checks that it did.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.onMain(() -> {
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            return null;
        });
        assertTrue(AppHost.runUntil(() -> !shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(), WAIT_MILLIS));
        // The located city's feed replaces the recommend feed. draw renders frames so that rows
        // brought in by scrolling count.
        assertTrue(AppHost.runUntil(() -> draw(home).containsAll(Arrays.asList("北京秋季赏叶地图出炉", "上海新增三座口袋公园"))
                && !AppHost.visibleTexts(home).contains("如何给家庭做一份理财规划"), WAIT_MILLIS));

        // change_city may occur more than once in the tree; only the shown one is tapped.
        AppHost.onMain(() -> find(home.getWindow().getDecorView(), v -> v.getId() == R.id.change_city && v.isShown()).performClick());
        View picker = dialog(home, "CityPickerDialog");
        // The picker's list is filled once a city shows in it; only then is another city's text
        // tapped.
        assertTrue(AppHost.runUntil(() -> find(picker, v -> v instanceof TextView && "深圳".contentEquals(((TextView) v).getText())) != null, WAIT_MILLIS));
        clickText(picker, "上海");
        assertTrue(AppHost.runUntil(() -> !draw(home).contains("北京秋季赏叶地图出炉")
                && AppHost.visibleTexts(home).containsAll(Arrays.asList("上海", "上海新增三座口袋公园")), WAIT_MILLIS));
        // The local channel's tab now carries the picked city's name, so its original label is
        // gone.
        assertFalse(AppHost.visibleTexts(home).contains("本地"));
    }

    @Test
    public void aNewUsersRedPacketTipsAndBadgesTheMineTab() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, "我的");
        AppHost.onMain(() -> tab(home, "我的").performClick());
        shows(home, "登录 / 注册");
        clickText(home, "登录 / 注册");
        FragmentActivity login = (FragmentActivity) AppHost.openStarted();
        // other_ways opens an action sheet. Its to_register item switches the login screen to
        // registration, known to be done once do_register exists.
        AppHost.onMain(() -> login.findViewById(R.id.other_ways).performClick());
        View sheet = dialog(login, "ActionSheet");
        AppHost.onMain(() -> sheet.findViewById(R.id.to_register).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> login.findViewById(R.id.do_register) != null), WAIT_MILLIS));
        // With a non-negative nanoTime the suffix lies in 10000000..99999999, which gives an
        // eleven-digit number that differs between runs.
        String phone = "139" + (10000000 + System.nanoTime() % 90000000);
        AppHost.onMain(() -> {
            ((TextView) login.findViewById(R.id.mobile)).setText(phone);
            ((TextView) login.findViewById(R.id.password)).setText("secret1");
            return null;
        });
        String code = AppHost.smsCode(phone, () -> login.findViewById(R.id.verify_code_btn).performClick());
        AppHost.onMain(() -> {
            ((TextView) login.findViewById(R.id.verify_code)).setText(code);
            return login.findViewById(R.id.do_register).performClick();
        });

        // After registering, the new user's red-packet tip shows on the mine tab.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> tipOf(tab(home, "我的"))).equals("红包"), WAIT_MILLIS));
        Badge badge = AppHost.onMain(() -> ((HLImageView) tab(home, "我的").findViewById(android.support.v4.R.id.icon)).getBadge());
        // injected reads the first boolean field of the badge; the wait holds until it is true.
        assertTrue(AppHost.runUntil(() -> injected(badge, boolean.class), WAIT_MILLIS));
    }

    /**
     * The tab is matched by its text; the result is null while no tab has that text.
     */
    private static HLTabItem tab(FragmentActivity home, String text) {
        return (HLTabItem) find(home.getWindow().getDecorView(), v -> v instanceof HLTabItem && text.equals(((HLTabItem) v).getTab().getText()));
    }

    /** The text of the tip that the page's root layout shows at the anchor, or "". */
    private static String tipOf(View anchor) throws IllegalAccessException {
        View root = anchor;
        // Climbs from the anchor to the nearest YRootLayout ancestor, the layout that keeps the
        // tips.
        while (!(root instanceof YRootLayout)) {
            root = (View) root.getParent();
        }
        // The root layout's first field of exactly type Map maps anchor views to their tip views.
        // An anchor without a tip gives null, and so "".
        TextView tip = (TextView) injected(root, Map.class).get(anchor);
        return tip == null ? "" : tip.getText().toString();
    }

    /** The feed row of the article. */
    private static View row(Activity activity, int id) {
        // Feed rows carry their Article in the tag. The result is the first row in tree order with
        // that id, or null.
        return find(activity.getWindow().getDecorView(), v -> v.getTag() instanceof ArticleProto.Article && ((ArticleProto.Article) v.getTag()).getId() == id);
    }

    /** Launches the app to its home feed and opens the channel, until it shows the texts. */
    private static FragmentActivity homeChannel(String channel, String... texts) throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        shows(home, channel);
        clickText(home, channel);
        shows(home, texts);
        return home;
    }

    /** Taps the shown view that passes the test and checks that its ad's landing page opens in the browser. */
    private static void opensLanding(Activity activity, Predicate<View> test, String url) {
        // Only a shown view passes, which skips matching views on pages out of sight. The tap goes
        // to the first match in tree order.
        AppHost.onMain(() -> find(activity.getWindow().getDecorView(), v -> v.isShown() && test.test(v)).performClick());
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The landing page opens as a VIEW intent, with the URL as its data.
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(url, landing.getDataString());
    }

    /** The feed list shown on the screen. */
    private static RecyclerView feed(Activity activity) {
        // The list id may be used more than once; only a shown RecyclerView with an adapter counts
        // as the feed.
        return AppHost.onMain(() -> (RecyclerView) find(activity.getWindow().getDecorView(),
                v -> v.getId() == R.id.list && v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null));
    }

    private static View find(View view, Predicate<View> test) {
        // Depth-first, each view tested before its children. Returns the first match, or null once
        // the whole tree has failed the test.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger dragged over the view by dy pixels (down is positive). */
    private static void drag(View view, float dy) {
        AppHost.onMain(() -> {
            // Event times start at the current uptime: each move comes 10 ms after the last, and
            // the up at 120 ms.
            long t = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                // Move i of 10 is at dy·i/10; for dy = 400 the finger sits 40, 80, … 400 px below
                // the middle.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
            return null;
        });
    }

    /** The first fragment that passes the test, in the activity or nested in its fragments. */
    private static Fragment find(FragmentActivity activity, Predicate<Fragment> test) {
        // A copy that grows while it is walked: each fragment's children are appended at the end,
        // so top-level fragments are tested before nested ones. The index loop keeps appending
        // from breaking the iteration.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (test.test(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Waits until the screen shows all the texts, drawing frames (scrolls move on while drawn). */
    private static void shows(Activity activity, String... texts) throws Exception {
        // draw renders a frame before each check, which lets scrolls and animations move on. A
        // failure lists what was visible instead.
        if (!AppHost.runUntil(() -> draw(activity).containsAll(Arrays.asList(texts)), WAIT_MILLIS)) {
            throw new AssertionError(Arrays.toString(texts) + " not in " + AppHost.visibleTexts(activity));
        }
    }

    /** Draws a frame of the window and hands back the texts it shows. */
    private static List<String> draw(Activity activity) {
        AppHost.onMain(() -> {
            View decor = activity.getWindow().getDecorView();
            // Math.max keeps the bitmap at least 1×1, since Bitmap.createBitmap throws on a zero
            // width or height, as before the window is laid out.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
            return null;
        });
        return AppHost.visibleTexts(activity);
    }

    /** The window of the dialog fragment under the tag, once it shows. */
    private static View dialog(FragmentActivity activity, String tag) throws Exception {
        // The fragment and its dialog must both exist and the dialog must be showing. The cast
        // expects the tag to belong to a DialogFragment.
        assertTrue(tag, AppHost.runUntil(() -> AppHost.onMain(() -> {
            Fragment f = find(activity, tag);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        }), WAIT_MILLIS));
        return AppHost.onMain(() -> ((DialogFragment) find(activity, tag)).getDialog().getWindow().getDecorView());
    }

    /** Taps the shown text: the nearest view at or above it that takes clicks. */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        AppHost.onMain(() -> {
            View view = find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
            // Climbs to the nearest ancestor with a click listener. A CompoundButton is tapped as
            // it is, since it toggles on performClick without any listener.
            while (!view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
                view = (View) view.getParent();
            }
            return view.performClick();
        });
    }

    /** The dialog fragment under the tag anywhere in the activity's fragments. */
    private static Fragment find(FragmentActivity activity, String tag) {
        // Compares the tag of each fragment, nested ones included, through the search above.
        return find(activity, f -> tag.equals(f.getTag()));
    }

    /** The member of the type that the app injected into the fragment. */
    private static <T> T injected(Object target, Class<T> type) throws IllegalAccessException {
        // Walks the class and then its superclasses. Returns the first declared field whose type
        // equals the given type exactly; a subtype or a boxed type does not match.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == type) {
                    // setAccessible lets a private field be read.
                    field.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    T value = (T) field.get(target);
                    return value;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The intent reaches the running singleTask activity: new intent, then resume. */
    private static void deliver(Activity activity, Intent intent) {
        AppHost.onMain(() -> {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            // Pause, then onNewIntent, then resume: the order in which Android hands an intent to
            // a running singleTask activity.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnNewIntent(activity, intent);
            instrumentation.callActivityOnResume(activity);
            return null;
        });
    }
}
