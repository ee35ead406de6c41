/*
 * Turns routes into started activities through Navigator and reads each started intent back from
 * the activity's Robolectric shadow. A route flagged needLogin first opens the login screen,
 * carrying the whole route. The same route opens its own screen only once the cache holds a login
 * user. A wallet route opens the hybrid web screen, using a URL taken from the cached global
 * config's links data. Every route travels in its intent as serialized proto bytes, under an extra
 * key that depends on the screen.
 */
package com.valnodex.headline.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralreza.jtt.readdetail.ReadDetailActivity;
import com.ralreza.library.activity.DefaultActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ReadTaskProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.activity.HybridActivity;
import com.valnodex.headline.ui.activity.OAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Routes as the reading-task list and the Mine page send them, turned into the screens' intents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorTest {

    @Test
    public void aLoginRouteWaitsForLoginThenOpensItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDataCache cache = new AppDataCache(new DiskCacheStore(context, 1));
        Navigator navigator = new Navigator(cache, new DefaultActivityStack(), new ActionManager(new ImageLoader(context), cache));
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The payload is a serialized ReadingItem with id 3, and the needLogin flag is what sends
        // the first navigate to login.
        RouteProto.Route detail = RouteProto.Route.newBuilder().setType(RouteProto.RouteType.readingDetail)
                .setPayload(ReadTaskProto.ReadingItem.newBuilder().setId(3).build().toByteString()).setNeedLogin(true).build();

        navigator.navigate(activity, detail);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(OAuthActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the full target route, byte for byte, under arg_target_route.
        assertEquals(detail, RouteProto.Route.parseFrom(login.getByteArrayExtra("arg_target_route")));

        // Saving a user with uid 42 is enough for the same route to open its screen; no token is
        // stored.
        cache.saveLoginUser(UserProto.UserInfo.newBuilder().setUid(42).build());
        navigator.navigate(activity, detail);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(detail, RouteProto.Route.parseFrom(open.getByteArrayExtra("arg_base_route")));

        // the wallet, the target of the login the Mine page's income strip asks for: the wallet page's first tab
        cache.saveGlobalConfig(AppProto.AppConfig.newBuilder().setLinksData(AppProto.AppLinks.newBuilder()
                .setWalletUrl("http://page.webapp.example/wallet.html").build().toByteString()).build());
        // The wallet URL is read from AppLinks bytes inside linksData, and the navigator appends
        // ?tab=0. The result becomes the UTF-8 payload of the hybrid route.
        navigator.navigate(activity, RouteProto.Route.newBuilder().setType(RouteProto.RouteType.wallet).build());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HybridActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://page.webapp.example/wallet.html?tab=0",
                RouteProto.Route.parseFrom(web.getByteArrayExtra("arg_route")).getPayload().toStringUtf8());
    }
}
