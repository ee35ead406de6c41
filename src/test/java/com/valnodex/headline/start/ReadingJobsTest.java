/*
 * Robolectric tests that drive the app from the home feed into article pages and check the native
 * side of what a reader and the page script can do there. Each test starts from AppHost.home,
 * opens an article by tapping its feed row, then either taps native views or posts bridge messages
 * through call, which hands a JSON message to the web view's registered JavaScript interface.
 * Results are read from what the app does: toasts, dialogs, started activities, drawable resource
 * ids, the served app.js, and the last script the bridge evaluated, parsed by reply and answer.
 * Nearly every check polls through AppHost.runUntil, bounded by WAIT_MILLIS, because the work runs
 * through the app's server calls. Steps that need a user first register one through the login
 * screens, each test with its own phone number.
 */
package com.valnodex.headline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvetor.baizhuan.R;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.share.ShareInfo;
import com.ralreza.library.share.ShareManager;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.activity.MainActivity;
import com.valnodex.headline.ui.activity.PreviewActivity;
import com.valnodex.headline.ui.hybrid.HLLayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading, from the home feed as a user taps it, against the stand-in: an article's page with its
 * comments, likes, favourite, reading reward and history, a video article, sharing, and the page's
 * calls to native code over the JS bridge (made here as the page script makes them).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ReadingJobsTest {
    /**
     * Upper bound in milliseconds for each AppHost.runUntil poll; the read-time wait uses four
     * times it, 120000 ms.
     */
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void commentsOnAnArticleAndLikesTheComment() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        // With no user, this tap opens the login screen that register fills in; pause then keeps
        // the second tap from being taken as a double tap.
        AppHost.onMain(() -> detail.findViewById(R.id.show_comment).performClick());
        register(AppHost.openStarted(), "13900000201");
        pause();
        AppHost.onMain(() -> detail.findViewById(R.id.show_comment).performClick());
        WebView page = page(detail);
        // Once logged in, the tap does not open a native editor but hands off to the page by
        // loading a javascript: URL that calls the page's own new-comment function.
        assertEquals("javascript:appNewComment()", shadowOf(page).getLastLoadedUrl());

        // The page's comment request for article 112 opens the native comment dialog, in which the
        // text is typed and sent.
        call(page, "comment", "{\"aid\":112}");
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), WAIT_MILLIS);
        AppHost.onMain(() -> {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment)).setText("写得清楚");
            return ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        });
        assertTrue(AppHost.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), WAIT_MILLIS));
        // The new comment comes back in the reply to the "cb" callback with its server id, used
        // for the like below, and a publisher nickname with the prefix checked here.
        JSONObject comment = answer(page).getJSONObject("comment");
        assertEquals("写得清楚", comment.getString("content"));
        assertTrue(comment.getJSONObject("publisher").getString("nickname").startsWith("读者"));
        // The comment count is drawn onto a canvas rather than set as view text, so drawnTexts
        // renders the view and the regex asks for a positive count with no leading zero.
        assertTrue(AppHost.runUntil(() -> drawnTexts(detail.findViewById(R.id.view_comment)).matches("[1-9][0-9]*"), WAIT_MILLIS));

        call(page, "laudComment", "{\"cid\":" + comment.getInt("id") + ",\"cancel\":false}");
        assertTrue(AppHost.runUntil(() -> "点赞成功".equals(answer(page).optString("message")), WAIT_MILLIS));

        // A reply to a comment id the server does not have goes through the same dialog but must
        // end in the error toast checked below.
        call(page, "comment", "{\"cid\":999999}");
        // Unlike the first wait, this one has no null check, since the dialog from the first
        // comment is already the latest.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), WAIT_MILLIS);
        AppHost.onMain(() -> {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment)).setText("回复");
            return ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        });
        assertTrue(AppHost.runUntil(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()), WAIT_MILLIS));
    }

    @Test
    public void readingAnArticleEarnsGoldThenThePageRoutesToATabAndTheHistory() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        // The first article is opened only so its favourite tap can log a user in; the reward is
        // then checked on a second article.
        openArticleLoggedIn(home, "如何给家庭做一份理财规划", "13900000202");
        Activity article = openArticle(home, "上海新增三座口袋公园");
        // Start of reading on the uptime clock, measured against by the read-time wait below.
        long opened = SystemClock.uptimeMillis();
        WebView page = page(article);
        // The Robolectric web view does not finish loading by itself, so the test calls
        // onPageFinished on the app's client with the loaded URL, after which the reward must
        // show.
        AppHost.onMain(() -> {
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            return null;
        });
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(article).contains("金币"), WAIT_MILLIS));
        // The reward panel must show 10 gold and the day's read count as 1 of 20.
        assertTrue(AppHost.visibleTexts(article).containsAll(Arrays.asList("10", "今日已阅读 1/20 篇")));
        // appUserCoin reads the coin from the user embedded in app.js, so a balance of 10 after
        // refreshUser shows the reward reached the user data the app serves to pages.
        call(page, "refreshUser", "{}");
        assertTrue(AppHost.runUntil(() -> appUserCoin(page) == 10, WAIT_MILLIS));
        // Routing to readingList starts an activity carrying the tab to show as a serialized
        // TabItemInfo under ROUTE_TAB; its text must be the tasks tab label.
        call(page, "route", "{\"to\":\"readingList\"}");
        Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("任务", AppProto.TabItemInfo.parseFrom(tab.getByteArrayExtra(MainActivity.ROUTE_TAB)).getText());
        // the detail reports the browse once the article's read time (10 s on the app's clock) has passed
        assertTrue(AppHost.runUntil(() -> SystemClock.uptimeMillis() - opened > 11000, 4 * WAIT_MILLIS));
        // The "histroy" route opens the reading history, which must now list the second article.
        call(page, "route", "{\"to\":\"histroy\"}");
        Activity history = AppHost.openStarted();
        assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(history).contains("上海新增三座口袋公园"), WAIT_MILLIS));
    }

    @Test
    public void favouritesAnArticleAndJumpsToItsComments() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        // The login here goes through the favourite tap itself, so the tap below, after the pause,
        // is the first made with a user.
        Activity detail = openArticleLoggedIn(home, "北京秋季赏叶地图出炉", "13900000203");
        pause();
        // Each tap toggles the favourite; the star's drawable switches between icon_fav_slt and
        // icon_fav once the server answers, so both checks poll on the main thread.
        AppHost.onMain(() -> detail.findViewById(R.id.favourite).performClick());
        ImageView star = detail.findViewById(R.id.favourite);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav_slt), WAIT_MILLIS));
        pause();
        AppHost.onMain(() -> detail.findViewById(R.id.favourite).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav), WAIT_MILLIS));

        WebView page = page(detail);
        pause();
        // Tapping the comment-count view scrolls the page to its comments by loading the page's
        // locate function as a javascript: URL.
        AppHost.onMain(() -> detail.findViewById(R.id.view_comment).performClick());
        assertEquals("javascript:appLocToComment()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aHookedLinkOpensInAWebPage() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        WebView page = page(detail);
        // A true result means the app takes this ad-click navigation away from the article's web
        // view and opens it in a HybridActivity instead.
        boolean handled = AppHost.onMain(() -> shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://cpro.baidu.com/cpro/ui/click.php?id=1"));
        assertTrue(handled);
        Activity web = AppHost.openStarted();
        assertTrue(web instanceof HybridActivity);
        // The hybrid page loads the same address with a ver parameter appended; as this address
        // already has a query, it is joined with & where the finance page below gets ?.
        assertTrue(shadowOf(page(web)).getLastLoadedUrl().startsWith("http://cpro.baidu.com/cpro/ui/click.php?id=1&ver="));
    }

    @Test
    public void pageCommandsOpenPagesShowTheHubAndCloseThem() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        WebView page = page(detail);
        // showHub with show true must make the hub view in the article activity visible.
        call(page, "showHub", "{\"show\":true}");
        assertTrue(AppHost.onMain(() -> detail.findViewById(R.id.hub).isShown()));
        call(page, "openUrl", "{\"url\":\"http://page.webapp.example/task/finance.html\"}");
        Activity web = AppHost.openStarted();
        assertTrue(shadowOf(page(web)).getLastLoadedUrl().startsWith("http://page.webapp.example/task/finance.html?ver="));
        // popWeb takes its parameters as Base64 of a JSON object; NO_WRAP keeps line breaks out of
        // the string embedded in the bridge message.
        String layer = Base64.encodeToString("{\"url\":\"http://page.webapp.example/task/travel.html\"}".getBytes(), Base64.NO_WRAP);
        call(page(web), "route", "{\"to\":\"popWeb\",\"params\":\"" + layer + "\"}");
        Activity pop = AppHost.openStarted();
        assertTrue(pop instanceof HLLayerActivity);
        // The layer activity has its HLBridgeWebView as the first child of the content view, with
        // no R.id.bridge to look up, so the system web view is reached from there.
        WebView layerPage = AppHost.onMain(() -> (WebView) ((HLBridgeWebView) ((ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0)).getOriginBridgeView().getView());
        assertTrue(shadowOf(layerPage).getLastLoadedUrl().startsWith("http://page.webapp.example/task/travel.html?ver="));
        // openShareToolbar from the layer page must open the share dialog, recognised by one of
        // its platform entries.
        call(layerPage, "openShareToolbar", "{\"shareFlag\":0,\"id\":112}");
        assertTrue(AppHost.runUntil(() -> dialogText("朋友圈") != null, WAIT_MILLIS));
        // popPages with count 1 finishes only the top page, the layer, and leaves the web page;
        // close then finishes that web page and not the article under it.
        call(page(web), "popPages", "{\"count\":1}");
        assertTrue(pop.isFinishing() && !web.isFinishing());
        call(page(web), "close", "{}");
        assertTrue(web.isFinishing() && !detail.isFinishing());
    }

    @Test
    public void pageGetsTheAppContextCallsTheApiDispatchesAnActionAndSendsARequest() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        WebView page = page(detail);
        // The served app.js must begin with the window.$app assignment that appUserCoin parses and
        // must contain the bridge setup.
        String script = appJs(page);
        assertTrue(script, script.startsWith("window.$app = ") && script.contains("WebViewJavascriptBridge"));

        // startRequest sends a Base64 protobuf body to the named API path; the answer has code 1
        // on success and the response bytes in data as Base64, here the detail of article 112.
        String request = Base64.encodeToString(ArticleProto.GetDetailRequest.newBuilder().setId(112).build().toByteArray(), Base64.NO_WRAP);
        call(page, "startRequest", "{\"url\":\"article/getDetail\",\"data\":\"" + request + "\"}");
        assertTrue(AppHost.runUntil(() -> answer(page).optInt("code") == 1, WAIT_MILLIS));
        byte[] article = Base64.decode(answer(page).getString("data"), Base64.DEFAULT);
        assertEquals("如何给家庭做一份理财规划", ArticleProto.Article.parseFrom(article).getTitle());

        // action takes a serialized Feed.Envelope; a TEXTHUDPARAMS envelope shows the label of its
        // link as a toast.
        Feed.Envelope hud = Feed.Envelope.newBuilder().setKind(Feed.Envelope.Kind.TEXTHUDPARAMS)
                .setLink(Feed.Envelope.Subscription.newBuilder().setLabel("已加入书架")).build();
        call(page, "action", "{\"action\":\"" + Base64.encodeToString(hud.toByteArray(), Base64.NO_WRAP) + "\"}");
        assertTrue(AppHost.runUntil(() -> "已加入书架".equals(ShadowToast.getTextOfLatestToast()), WAIT_MILLIS));

        // httpRequest answers with the response body as raw responseData, not JSON, so reply
        // rather than answer reads it.
        call(page, "httpRequest", "{\"url\":\"http://collector.example/tracer/sdk\",\"method\":\"POST\",\"body\":\"page=article\"}");
        assertTrue(AppHost.runUntil(() -> "ok".equals(reply(page)), WAIT_MILLIS));
        // a POST without a body is sent too
        String bare = new JSONObject().put("handlerName", "httpRequest").put("callbackId", "cb")
                .put("data", "{\"url\":\"http://collector.example/tracer/bare\",\"method\":\"POST\"}").toString();
        // This message goes straight to the interface so AppHost.printed can run the send and
        // return the group of its pattern, compared here with the path of the upload.
        assertEquals("/tracer/bare", AppHost.printed(() -> ((HLBridgeWebView.PageApi) shadowOf(page).getJavascriptInterface(HLBridgeWebView.NATIVE_NAME)).send(bare), "collector.example(\\S+) upload kept"));
    }

    @Test
    public void aNotificationReachesThePageThatRegisteredIt() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        WebView page = page(detail);
        // The article page registers for taskDone before a second web page opens; callNotification
        // from that second page must then deliver its data to the first page's callback.
        call(page, "registerNotification", "{\"name\":\"taskDone\"}");
        call(page, "openUrl", "{\"url\":\"http://page.webapp.example/task/finance.html\"}");
        Activity web = AppHost.openStarted();
        call(page(web), "callNotification", "{\"name\":\"taskDone\",\"data\":\"finance\"}");
        assertTrue(AppHost.runUntil(() -> "finance".equals(answer(page).optString("data")), WAIT_MILLIS));
    }

    /** Lets 700 ms pass (real and looper time), so the next tap is not taken for a double tap. */
    private static void pause() throws InterruptedException {
        // Without the looper advance, delayed tasks posted in this window would not run under the
        // instrumentation looper mode.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Taps the shown text (or the clickable view around it). */
    private static void clickText(Activity activity, String text) {
        AppHost.onMain(() -> {
            View view = find(activity.getWindow().getDecorView(), text);
            // Climbs from the matched text to the first ancestor with a click listener; if no text
            // matches, view is null and the loop throws rather than returning.
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        });
    }

    /**
     * Depth-first in child order; returns the first shown TextView whose text equals the given
     * text, skipping hidden matches so a visible copy later in the tree is still found, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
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

    @Test
    public void sharesAnArticleFromItsShareBar() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        // The share button opens the share dialog; tapping its WeChat entry must start a share of
        // article 112 on the wechat platform.
        AppHost.onMain(() -> detail.findViewById(R.id.share).performClick());
        assertTrue(AppHost.runUntil(() -> dialogText("朋友圈") != null, WAIT_MILLIS));
        AppHost.onMain(() -> dialogText("微信").performClick());
        assertSharing(112, MessageModels.SharePlatform.wechat);
    }

    @Test
    public void aShareFromThePageIsReportedOnTheReturnAndEarnsItsGold() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticleLoggedIn(home, "上海新增三座口袋公园", "13900000204");
        WebView page = page(detail);
        // Coin before the share, so the check below can look for a gain of exactly 5.
        int coin = appUserCoin(page);
        // Platform 1 in the page's share request must come out as SharePlatform.wechat, as
        // assertSharing checks.
        call(page, "share", "{\"shareFlag\":1,\"id\":111,\"platform\":1}");
        assertSharing(111, MessageModels.SharePlatform.wechat);
        // the host's part: the user goes over to WeChat and comes back to the page
        AppHost.onMain(() -> {
            // Pausing and resuming the activity plays the return from the other app; on resume the
            // app must end the sharing state, as asserted right after.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
            return null;
        });
        assertFalse(ShareManager.isSharing());
        // Each outer try asks for a fresh user and gives it up to 1000 ms, so a share report that
        // lands after one refresh is caught by a later one.
        assertTrue(AppHost.runUntil(() -> {
            call(page, "refreshUser", "{}");
            return AppHost.runUntil(() -> appUserCoin(page) == coin + 5, 1000);
        }, WAIT_MILLIS));
    }

    @Test
    public void aPageBindsWeChatToTheUserAndGetsTheAnswer() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticleLoggedIn(home, "北京秋季赏叶地图出炉", "13900000205");
        WebView page = page(detail);
        // Binding with type 1 must answer code 1 for the logged-in user.
        call(page, "bindAuthInfo", "{\"type\":1}");
        assertTrue(AppHost.runUntil(() -> answer(page).optInt("code") == 1, WAIT_MILLIS));
    }

    /** Waits until the app shares the article to the platform, and the target app takes it with no failure. */
    private static void assertSharing(int id, MessageModels.SharePlatform platform) throws Exception {
        // Waits for a share of this article id specifically, not just any share in progress.
        assertTrue(AppHost.runUntil(() -> ShareManager.isSharing() && ShareManager.getShareInfo().getId() == id, WAIT_MILLIS));
        // The condition never holds, so this just runs the app for 500 ms, long enough for a late
        // failure toast to show and be caught below.
        AppHost.runUntil(() -> false, 500);
        ShareInfo info = ShareManager.getShareInfo();
        assertTrue(ShareManager.isSharing());
        assertEquals(platform.getNumber(), info.getPlatform());
        // The shared URL must end with the article page and its id, for 112 "article.html?id=112".
        assertTrue(info.getUrl(), info.getUrl().endsWith("article.html?id=" + id));
        assertNotEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageChoosesAnImageAndPreviewsIt() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        Activity detail = openArticle(home, "如何给家庭做一份理财规划");
        WebView page = page(detail);
        // chooseImage must start a GET_CONTENT picker for a result; the test then writes a 400 x
        // 300 PNG to the cache directory and returns its file URI as the picked image.
        call(page, "chooseImage", "{\"count\":1,\"imageSize\":100}");
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(detail.getCacheDir(), "photo.png");
        AppHost.onMain(() -> {
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            return null;
        });
        // The answer carries the chosen images as Base64 strings in images; the first is wrapped
        // as a data URL for the preview request.
        assertTrue(AppHost.runUntil(() -> answer(page).has("images"), WAIT_MILLIS));
        String image = answer(page).getJSONArray("images").getString(0);

        call(page, "previewImages", new JSONObject().put("urls", new JSONArray().put("data:image/jpeg;base64," + image)).put("index", 0).toString());
        Activity preview = AppHost.openStarted();
        assertTrue(preview instanceof PreviewActivity);
        // The preview activity must show the image from the data URL in its first ImageView.
        assertNotNull(AppHost.onMain(() -> firstImage(preview.getWindow().getDecorView()).getDrawable()));
        // turned, the preview is made again and still shows the image
        Activity turned = AppHost.turn(preview);
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> {
            ImageView shownImage = firstImage(turned.getWindow().getDecorView());
            return shownImage != null && shownImage.getDrawable() != null;
        }), WAIT_MILLIS));
    }

    /** The first ImageView under the view. */
    private static ImageView firstImage(View view) {
        // Depth-first in child order, checking the view itself first; returns an ImageView whether
        // shown or not, or null.
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text in the latest dialog, or null. */
    private static View dialogText(String text) {
        // Null when no dialog has been shown, and null when the latest dialog has no shown view
        // with that text.
        return AppHost.onMain(() -> ShadowDialog.getLatestDialog() == null ? null
                : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void playsAVideoArticleAfterTheSizeReminderAndSharesIt() throws Exception {
        FragmentActivity home = AppHost.home(WAIT_MILLIS);
        // The video article is listed under the video channel, so the tab is switched before the
        // row is looked for.
        clickText(home, "视频");
        Activity detail = openArticle(home, "航拍城市夜景");
        assertTrue(AppHost.visibleTexts(detail).containsAll(Arrays.asList("航拍城市夜景", "微信", "朋友圈", "QQ")));
        // The video page shows title and share entries natively and hides the bridge view's nav
        // bar.
        assertFalse(AppHost.onMain(() -> ((HLBridgeWebView) detail.findViewById(R.id.bridge)).getNavBar().isShown()));

        // the video's host, outside the app's servers (loopback is not proxied)
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves 2048 zero bytes with that content length, the size the app reports in its
        // reminder.
        cdn.createContext("/video/114.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        cdn.start();
        try {
            call(page(detail), "playVideo", "{\"url\":\"http://127.0.0.1:" + cdn.getAddress().getPort() + "/video/114.mp4\"}");
            // Before playing, the app asks the host for the video's size and shows a reminder with
            // a continue button; the server is stopped once it shows, as the size is known by
            // then.
            assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> detail.findViewById(R.id.continue_btn).isShown()), WAIT_MILLIS));
        } finally {
            cdn.stop(0);
        }
        // The 2048 bytes are shown in decimal kilobytes with two decimals: 2048 / 1000 = 2.048,
        // rounded to "2.05 kB", after two spaces.
        assertTrue(AppHost.visibleTexts(detail).contains("  2.05 kB"));
        AppHost.onMain(() -> detail.findViewById(R.id.continue_btn).performClick());
        // The continue button must hide the reminder at once, without a wait.
        assertFalse(AppHost.onMain(() -> detail.findViewById(R.id.continue_btn).isShown()));
        pause();
        // The QQ entry on the video page must share article 114 on the qq platform.
        AppHost.onMain(() -> detail.findViewById(R.id.share_qq).performClick());
        assertSharing(114, MessageModels.SharePlatform.qq);
    }

    /** Taps the feed row that shows the title and opens the article page the app starts. */
    private static Activity openArticle(FragmentActivity home, String title) throws Exception {
        // Polls because the feed rows appear only after the feed has loaded.
        assertTrue(AppHost.runUntil(() -> AppHost.onMain(() -> row(home.getWindow().getDecorView(), title) != null), WAIT_MILLIS));
        AppHost.onMain(() -> row(home.getWindow().getDecorView(), title).performClick());
        Activity detail = AppHost.openStarted();
        assertNotNull(detail);
        return detail;
    }

    /** Opens the article and registers a new user at the login that its favourite tap asks for. */
    private static Activity openArticleLoggedIn(FragmentActivity home, String title, String phone) throws Exception {
        Activity detail = openArticle(home, title);
        // Relies on a favourite tap without a user opening the login screen.
        AppHost.onMain(() -> detail.findViewById(R.id.favourite).performClick());
        register(AppHost.openStarted(), phone);
        return detail;
    }

    /** The system web view under the page's bridge view. */
    private static WebView page(Activity activity) {
        // The article activities hold their bridge view under R.id.bridge; the system web view is
        // the view beneath it.
        return AppHost.onMain(() -> (WebView) ((HLBridgeWebView) activity.findViewById(R.id.bridge)).getOriginBridgeView().getView());
    }

    /** Calls a native handler as the page script does (HLBridgeWebView's class comment). */
    private static void call(WebView page, String handler, String data) throws Exception {
        // Same fields as the page script sends; data is a JSON string, not an object, and every
        // call uses the callback id "cb", so reply can only see the latest answer.
        String message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb").toString();
        AppHost.onMain(() -> {
            ((HLBridgeWebView.PageApi) shadowOf(page).getJavascriptInterface(HLBridgeWebView.NATIVE_NAME)).send(message);
            return null;
        });
        // A condition that holds at once still passes through runUntil before the caller checks
        // results.
        AppHost.runUntil(() -> true, 0);
    }

    /** The page's app.js as the app answers the web view's request for it. */
    private static String appJs(WebView page) {
        return AppHost.onMain(() -> {
            // Asks the app's WebViewClient to intercept the app.js request as the web view would,
            // then reads the returned stream in 4096-byte chunks until read returns 0 or -1.
            WebResourceResponse js = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://page.webapp.example/js/app/app.js");
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = js.getData().read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        });
    }

    /** The coin of the user in the page's $app, as the app serves it with app.js; -1 without a user. */
    private static int appUserCoin(WebView page) throws Exception {
        String script = appJs(page);
        // Takes the JSON between "window.$app = " and the first ";\r\n"; its user field, when
        // present, is a Base64 UserInfo protobuf.
        JSONObject app = new JSONObject(script.substring("window.$app = ".length(), script.indexOf(";\r\n")));
        return app.has("user") ? UserProto.UserInfo.parseFrom(Base64.decode(app.getString("user"), Base64.DEFAULT)).getCoin() : -1;
    }

    /** The page's last answer from native code (the responseData of the bridge's reply script), or "{}". */
    private static String reply(WebView page) throws Exception {
        String script = AppHost.onMain(() -> shadowOf(page).getLastEvaluatedJavascript());
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        // Any last script other than a bridge reply, or none, gives "{}", so answer yields an
        // empty object and the polls with optInt or optString keep waiting.
        if (script == null || !script.startsWith(prefix)) {
            return "{}";
        }
        // Drops the prefix and the last two characters to leave the JSON argument, then takes its
        // responseData.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2)).getString("responseData");
    }

    private static JSONObject answer(WebView page) throws Exception {
        // Fails on replies that are not a JSON object, such as the plain text of httpRequest.
        return new JSONObject(reply(page));
    }

    /** Registers a new user through the login screens the app opened, with the code of the SMS. */
    private static void register(Activity login, String phone) throws Exception {
        // Other ways opens a dialog whose register entry switches the login screen to
        // registration; the poll waits for its verify-code button.
        AppHost.onMain(() -> login.findViewById(R.id.other_ways).performClick());
        AppHost.onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.to_register).performClick());
        AppHost.runUntil(() -> AppHost.onMain(() -> login.findViewById(R.id.verify_code_btn) != null), WAIT_MILLIS);
        // AppHost.smsCode runs the filling in and the code request, and gives back the code sent
        // to that phone.
        String code = AppHost.smsCode(phone, () -> {
            ((EditText) login.findViewById(R.id.mobile)).setText(phone);
            ((EditText) login.findViewById(R.id.password)).setText("secret12");
            login.findViewById(R.id.verify_code_btn).performClick();
        });
        AppHost.onMain(() -> {
            ((EditText) login.findViewById(R.id.verify_code)).setText(code);
            return login.findViewById(R.id.do_register).performClick();
        });
        // The login activity finishing is what shows the registration went through.
        assertTrue(AppHost.runUntil(() -> login.isFinishing(), WAIT_MILLIS));
    }

    /** The texts drawn by the view (a badge, for one). */
    private static String drawnTexts(View view) {
        return AppHost.onMain(() -> {
            // The bitmap is at least 1 x 1 because a view not yet laid out has zero size, which
            // Bitmap.createBitmap rejects.
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            StringBuilder texts = new StringBuilder();
            // The shadow canvas records each text draw; the texts are joined in drawing order.
            for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
                texts.append(shadowOf(canvas).getDrawnTextEvent(i).text);
            }
            return texts.toString();
        });
    }

    /** The list row (a RecyclerView child) that shows the text, or null. */
    private static View row(View root, String text) {
        // Climbs from the matched text until its parent is the RecyclerView, giving the row; null
        // when no shown text matches.
        View view = find(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
