/*
 * Drives NoticePresenter through NoticeView, the way the main fragment uses it. Tab tip maps are
 * queued by a MapCallback, and the dynamic data and app config are read back through sent() and
 * the session. presenter() builds a new presenter for each use but over the same named shared
 * preferences, and attaches it to the recording callback. One test compares a logged-in start with
 * an anonymous reload; the other checks that the fetched config is cached and resolves a view URL.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.AppProto.AppLinks;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.ui.contract.NoticeView;
import com.valnodex.headline.ui.listener.MapCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The tab bar's notices through NoticeView as MainFragment calls it, against the stand-in. */
public class NoticePresenterTest extends StandInTest {
    /**
     * Each entry is one map delivered by onMapLoaded, in arrival order.
     */
    private final List<Map<String, String>> tips = new ArrayList<>();
    private final MapCallback mainFragment = new MapCallback() {
        @Override
        public void onMapLoaded(Map<String, String> map) {
            tips.add(map);
        }
    };

    /**
     * The preferences file name is fixed, so every presenter built here reads and writes the same
     * stored values.
     */
    private NoticeView presenter() {
        AppPreferences preferences = new AppPreferences(new SharedPrefs(RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.elvetor.baizhuan", Context.MODE_PRIVATE)));
        NoticeView presenter = new NoticePresenter(client, events, session, new MessageHandler(), preferences);
        presenter.attach(mainFragment);
        return presenter;
    }

    @Test
    public void startedScreenGetsTabTipsAndTheDynamicData() throws Exception {
        register("13900000031", "secret31");
        presenter().loadTabData();

        // The tips and the dynamic data can arrive in either order, so the test waits for both.
        await(() -> !tips.isEmpty() && !sent(8).isEmpty());
        assertEquals("红包", tips.get(0).get("mine"));
        MessageInfo info = (MessageInfo) sent(8).get(0);
        assertEquals(1, info.getRedPacketCount());
        // The delivered message info is also what the session caches.
        assertEquals(info, session.getDynamicData());
    }

    @Test
    public void loginBringsTheAppConfigAndAnonymousTipsHaveNoRedPacket() throws Exception {
        NoticeView presenter = presenter();
        // Without a login, the tips carry no "mine" entry.
        presenter.reloadTabData();
        await(() -> !tips.isEmpty());
        assertFalse(tips.get(0).containsKey("mine"));

        presenter.loadAppConfig(RuntimeEnvironment.getApplication());
        await(() -> !sent(1).isEmpty());
        AppConfig config = (AppConfig) sent(1).get(0);
        assertEquals(config, session.getGlobalConfig());
        // The links arrive as serialized AppLinks bytes inside the config and are parsed to find
        // the wallet URL.
        String wallet = AppLinks.parseFrom(config.getLinksData()).getWalletUrl();
        // getKeyOrThrow throws if the view URL map lacks the wallet URL. The session must resolve
        // it to that entry's version.
        assertEquals(config.getViewUrl().getKeyOrThrow(wallet).getVersion(), session.resolveViewUrl(wallet));
        assertNotNull(session.getViewUrlVersions());
    }
}
