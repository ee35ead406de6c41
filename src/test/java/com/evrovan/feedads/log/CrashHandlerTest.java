package com.evrovan.feedads.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.feedads.data.App;
import com.evrovan.feedads.data.entity.LogEntity;
import com.evrovan.feedads.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's crash log: an SDK crash is kept by LogCache while offline, then passed on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private Thread.UncaughtExceptionHandler saved;
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        App.init(app);
        CrashHandler.getInstance().init(app);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sdkCrashIsKeptOfflineAndOtherCrashesOnlyPassedOn() {
        IllegalStateException sdkCrash = new IllegalStateException("bad ad");
        sdkCrash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.evrovan.feedads.api.AdClient", "getAd", "AdClient.java", 42)});
        IllegalStateException appCrash = new IllegalStateException("elsewhere");
        appCrash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.valnodex.headline.Main", "run", "Main.java", 1)});

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), appCrash);

        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SogouCache/CacheLog");
        HashSet<LogEntity> kept = (HashSet<LogEntity>) FileUtils.readObject(cache.getPath());
        assertNotNull(kept);
        assertEquals(1, kept.size());
        LogEntity entity = kept.iterator().next();
        assertEquals("java.lang.IllegalStateException", entity.type);
        assertEquals(LogEntity.ExceptionType.CrashException, entity.code);
        assertTrue(entity.stack, entity.stack.contains("at com.evrovan.feedads.api.AdClient.getAd"));
        assertEquals("NONE", entity.network);
        // both crashes still reach the previous handler
        assertEquals(2, passedOn.size());
        assertSame(sdkCrash, passedOn.get(0));
    }
}
