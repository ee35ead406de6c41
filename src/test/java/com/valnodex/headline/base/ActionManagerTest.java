/*
 * Drives ActionManager with a share action shaped as the server sends it, then checks the result
 * on screen and in ShareManager. Before dispatch, the cache must hold a config with sharing
 * enabled and a platform list. The manager must also be bound to the activity so it can reach the
 * fragment manager that shows the share bar dialog. The test idles the main looper before looking
 * for the dialog. A click on a platform button then hands the share params and the chosen platform
 * to ShareManager.
 */
package com.valnodex.headline.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreza.library.share.ShareManager;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.ShareProto;
import com.valnodex.headline.prefs.cache.DiskCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A share action the server sends (P9): the share bar with the config's platforms, the pick shared
 * through the share SDK and kept in progress once the target app has taken it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionManagerTest {

    @Test
    public void aShareActionOpensTheShareBarAndSharesThePick() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppDataCache cache = new AppDataCache(new DiskCacheStore(activity, 1));
        // The order in which platforms are added to the config sets the button order checked
        // below, so the first platform added becomes child 0.
        cache.saveGlobalConfig(AppProto.AppConfig.newBuilder().setShareEnabled(true)
                .setShareConfig(ShareProto.ShareConfig.newBuilder()
                        .addPlatforms(MessageModels.SharePlatform.qq).addPlatforms(MessageModels.SharePlatform.wechat))
                .build());
        ActionManager actions = new ActionManager(new ImageLoader(activity), cache);
        actions.bindActivity(activity);

        MessageModels.ShareParams params = MessageModels.ShareParams.newBuilder().setId(7)
                .setUrl("http://page.webapp.example/a/7.html").setTitle("title").setContent("content").build();
        // The envelope nests kind SHAREPARAMS, then a RESPONSE payload, then a BOOLBAR share cover
        // that holds the params; the second ActionRequest argument is null.
        actions.dispatch(new ActionRequest(Feed.Envelope.newBuilder().setKind(Feed.Envelope.Kind.SHAREPARAMS)
                .setDetail(Feed.Envelope.Payload.newBuilder().setMeta(Feed.Envelope.Payload.Kind.RESPONSE)
                        .setCover(ShareProto.ShareEnvelope.newBuilder().setType(ShareProto.ShareEnvelope.ShareEnvelopeType.BOOLBAR)
                                .setShareInfo(MessageModels.ShareInfoResponse.newBuilder().setParams(params))))
                .build(), null));
        ShadowLooper.idleMainLooper();

        Fragment bar = activity.getSupportFragmentManager().findFragmentByTag("ShareBarDialog");
        // The first child of the dialog's root view is taken as the row of platform buttons, one
        // per configured platform.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) bar.getView()).getChildAt(0);
        assertEquals(2, buttons.getChildCount());
        assertEquals("QQ", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("微信", ((TextView) buttons.getChildAt(1)).getText().toString());

        // Clicking the first button picks the first configured platform.
        buttons.getChildAt(0).performClick();
        assertTrue(ShareManager.isSharing());
        // The shared info carries the id and url from the params, plus the proto number of the
        // platform that was clicked.
        assertEquals(7, ShareManager.getShareInfo().getId());
        assertEquals("http://page.webapp.example/a/7.html", ShareManager.getShareInfo().getUrl());
        assertEquals(MessageModels.SharePlatform.qq.getNumber(), ShareManager.getShareInfo().getPlatform());

        // QQ takes the share: it stays in progress, to be reported once the user is back
        ShadowLooper.idleMainLooper();
        assertTrue(ShareManager.isSharing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
