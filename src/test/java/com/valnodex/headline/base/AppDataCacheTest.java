/*
 * Checks that AppDataCache keeps its data in the on-disk DiskCacheStore and not only in memory.
 * Each open() builds a fresh cache over the same store, so anything saved through one instance
 * must be readable through another. Logout removes the user and the token but leaves the global
 * config in place.
 */
package com.valnodex.headline.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.prefs.cache.DiskCacheStore;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session cache on the app's disk store, built as AppModule builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataCacheTest {

    /**
     * Every call creates a new instance over the application's store with the same arguments, so
     * all instances read and write one store on disk.
     */
    private static AppDataCache open() {
        return new AppDataCache(new DiskCacheStore(RuntimeEnvironment.getApplication(), 1));
    }

    @Test
    public void loginAndConfigSurviveANewInstanceUntilLogout() {
        AppDataCache cache = open();
        UserProto.UserInfo user = UserProto.UserInfo.newBuilder().setUid(42).setNickname("reader").build();
        AppProto.AppConfig config = AppProto.AppConfig.newBuilder().setShareEnabled(true).setCommentHint("say").build();
        // Each save returns success as a boolean, and collection ids are stored per uid, which is
        // 42 here.
        assertTrue(cache.saveLoginUser(user));
        assertTrue(cache.saveAuthToken("t0k"));
        assertTrue(cache.saveGlobalConfig(config));
        assertTrue(cache.saveCollectionIds(42, new HashSet<>(Arrays.asList(3, 5))));

        AppDataCache reopened = open();
        assertEquals(user, reopened.getLoginUser());
        assertEquals("t0k", reopened.getAuthToken());
        assertEquals(config, reopened.getGlobalConfig());
        assertEquals(new HashSet<>(Arrays.asList(3, 5)), reopened.getCollectionIds(42));

        // The logout result is checked on the reopened instance, and the next fresh instance
        // confirms what the disk still holds.
        assertTrue(reopened.logout());
        AppDataCache afterLogout = open();
        assertNull(afterLogout.getLoginUser());
        assertNull(afterLogout.getAuthToken());
        assertEquals(config, afterLogout.getGlobalConfig());
        // logging out again, with nothing stored, still succeeds
        assertTrue(afterLogout.logout());
    }
}
