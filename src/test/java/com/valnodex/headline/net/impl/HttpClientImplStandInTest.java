/*
 * Drives HttpClientImpl against the server that the build's proxy settings route to, over plain
 * http and https, and checks the server's answers through the app's own parsing. setUp builds the
 * client from a fresh disk cache, preferences and an event dispatcher. post() turns the client's
 * callback into a blocking call that returns {code, error, data}. logIn() captures System.out to
 * read the verify code the server prints as an SMS, then saves the returned user and token in the
 * cache that the client uses on later calls. loadImage() runs ImageLoader and idles the main
 * looper until a bitmap or an error arrives.
 */
package com.valnodex.headline.net.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.protobuf.MessageLite;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.HongBaoProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.support.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's client, HttpClientImpl, against the stand-in server it reaches through surefire's proxy
 * settings (plain http and https), with results the server computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientImplStandInTest {

    private AppDataCache cache;
    private HttpClientImpl client;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        cache = new AppDataCache(new DiskCacheStore(context, 1));
        // The shared-preferences file is opened in private mode under the app's package-style
        // name.
        AppPreferences preferences = new AppPreferences(new SharedPrefs(context.getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE)));
        client = new HttpClientImpl(context, new EventDispatcher(), preferences, cache, new ActionManager(new ImageLoader(context), cache));
    }

    @Test
    public void aVerifyCodeLogsInAndTheTokenHoldsUntilLogout() throws Exception {
        // A wrong code comes back as result code -1 and not as a transport failure, so post
        // returns it normally.
        Object[] wrong = post("http://api.example/user/login", UserProto.AccountRequest.newBuilder()
                .setPhone("13900002222").setVerifyCode("000000").build());
        assertEquals(-1, wrong[0]);

        UserProto.UserInfo user = logIn("13900002222");
        // The returned user's phone is masked, keeping only its first three and last four digits.
        assertEquals("139****2222", user.getPhone());
        Object[] me = post("http://api.example/user/getBaseUser", null);
        // A call with no request body succeeds once the token is cached, and it returns the same
        // uid as the login.
        assertEquals(1, me[0]);
        assertEquals(user.getUid(), UserProto.UserInfo.parseFrom((byte[]) me[2]).getUid());

        assertEquals(1, post("http://api.example/user/logout", null)[0]);
        Object[] after = post("http://api.example/user/getBaseUser", null);
        // After logout the same call gets -4001, and the cached token is gone even though the test
        // never cleared it.
        assertEquals(-4001, after[0]);
        assertNull(cache.getAuthToken());
    }

    @Test
    public void anHttpsRedPacketIsGrabbedOnceAndCredited() throws Exception {
        logIn("13900003333");
        // The list is fetched over https, and the id of its first red packet is grabbed twice.
        Object[] list = post("https://api.example/hongBao/getHongBaoList",
                HongBaoProto.GetHongBaoListRequest.newBuilder().setGroupId(1).build());
        assertEquals(1, list[0]);
        HongBaoProto.QiangHongBaoRequest grab = HongBaoProto.QiangHongBaoRequest.newBuilder()
                .setHongbaoId(HongBaoProto.HongBao.List.parseFrom((byte[]) list[2]).getHongBao(0).getId()).build();

        Object[] first = post("https://api.example/hongBao/qiang", grab);
        assertEquals(1, first[0]);
        int money = HongBaoProto.QiangHongBaoResponse.parseFrom((byte[]) first[2]).getMoney();
        assertTrue(money > 0);
        Object[] again = post("https://api.example/hongBao/qiang", grab);
        // A second grab of the same packet gets code 0 and a TIPS response, and no more money.
        assertEquals(0, again[0]);
        assertEquals(HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.TIPS,
                HongBaoProto.QiangHongBaoResponse.parseFrom((byte[]) again[2]).getType());

        Object[] me = post("http://api.example/user/getBaseUser", null);
        // The new user's balance equals the single grabbed amount, so the credit was applied once.
        assertEquals(money, UserProto.UserInfo.parseFrom((byte[]) me[2]).getBalance());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the bytes for real, so a broken file fails as on a device
    public void anArticleImageTheServerNamesLoadsAsABitmap() throws Exception {
        Object[] page = post("http://api.news.example/article/getArticles",
                ArticleProto.ArticleListRequest.newBuilder().setCategoryId(1).build());
        ArticleProto.Article.ArticleSearchResponse articles = ArticleProto.Article.ArticleSearchResponse.parseFrom((byte[]) page[2]);
        assertNotEquals(-1, articles.getNextPage());
        // The first image of the first article is loaded, and it must decode as a bitmap 160
        // pixels wide.
        Object result = loadImage(articles.getArticles(0).getImages(0));
        assertTrue(String.valueOf(result), result instanceof Bitmap);
        assertEquals(160, ((Bitmap) result).getWidth());

        // a cache file cut short fails once and goes, so the next load downloads the image again
        String cut = "http://api.example/image/cut-short.png";
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        images.mkdirs();
        // The loader's cache file is named by the MD5 of the URL inside the images folder under
        // the cache dir. Writing only the first four PNG signature bytes there plants a truncated
        // copy that the loader finds before it downloads anything.
        Files.write(new File(images, CryptoUtils.md5String(cut)).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        assertTrue(loadImage(cut) instanceof Exception);
        assertTrue(loadImage(cut) instanceof Bitmap);
    }

    /** Loads the image through the app's loader: the bitmap, or the error it reports. */
    private static Object loadImage(String url) throws Exception {
        // Capacity 1 holds the one callback result, which is the bitmap or, when the bitmap is
        // null, the error.
        BlockingQueue<Object> loaded = new ArrayBlockingQueue<>(1);
        new ImageLoader(RuntimeEnvironment.getApplication()).loadBitmap(url, (bitmap, e) -> loaded.add(bitmap != null ? bitmap : e));
        Object result = null;
        // The loop runs up to 100 rounds, each idling the main looper and then waiting 100 ms,
        // which is about ten seconds at most. It returns null if nothing arrived.
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper();
            result = loaded.poll(100, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    /** Asks for a login code, reads it from the SMS the server prints, logs in and keeps the session. */
    private UserProto.UserInfo logIn(String phone) throws Exception {
        // System.out is swapped only around the code request and restored in finally, so a failed
        // assert cannot leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            assertEquals(1, post("http://api.app.example/user/getVerifyCode", UserProto.VerifyCodeRequest.newBuilder()
                    .setPhone(phone).setType(UserProto.VerifyCodeRequest.VerifyCodeType.login).build())[0]);
        } finally {
            System.setOut(out);
        }
        // The code is the six digits after the phone in the printed text; if no match is found,
        // the captured text becomes the failure message.
        Matcher code = Pattern.compile("to " + phone + ": verify code (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(sms.toString("UTF-8"), code.find());
        Object[] login = post("http://api.example/user/login", UserProto.AccountRequest.newBuilder()
                .setPhone(phone).setVerifyCode(code.group(1)).build());
        // On failure the server's error string is shown.
        assertEquals(String.valueOf(login[1]), 1, login[0]);
        UserProto.LoginResponse response = UserProto.LoginResponse.parseFrom((byte[]) login[2]);
        cache.saveLoginUser(response.getUser());
        cache.saveAuthToken(response.getToken());
        return response.getUser();
    }

    /** Posts through HttpClientImpl and waits for {code, error, data} (or the failure). */
    private Object[] post(String url, MessageLite request) throws Exception {
        // onSuccess and onFailure each add one array, and the queue is polled once, for up to 20
        // seconds.
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
        // A null request sends a null body, which the calls that take no parameters use.
        client.post(url, request == null ? null : request.toByteArray(), new BytesCallback() {
            @Override
            public void onSuccess(int code, String error, byte[] data, String timestamp) {
                results.add(new Object[]{code, error, data});
            }

            @Override
            public void onFailure(Exception e) {
                results.add(new Object[]{e});
            }
        });
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        // A timeout and a transport failure both become an AssertionError naming the URL, while
        // server error codes still return normally.
        if (result == null || result[0] instanceof Exception) {
            throw new AssertionError("no reply from " + url + ": " + (result == null ? "timeout" : result[0]));
        }
        return result;
    }
}
