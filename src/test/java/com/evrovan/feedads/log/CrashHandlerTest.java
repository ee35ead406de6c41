/*
 * A Robolectric test of the ad SDK's crash handling. setUp reports the network as disconnected,
 * records everything that reaches the default uncaught-exception handler, and creates the SDK's
 * first client. The test raises one crash whose stack lies in the SDK package and one outside it.
 * It checks that only the first is written to the cache file and that both are passed on. It then
 * reconnects Wi-Fi and expects the upload line on stdout and an emptied cache.
 */
package com.evrovan.feedads.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evrovan.feedads.api.AdClient;
import com.evrovan.feedads.data.entity.LogEntity;
import com.evrovan.feedads.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's crash log: an SDK crash is kept by LogCache while offline, passed on, and sent once online again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private ConnectivityManager cm;
    private Thread.UncaughtExceptionHandler saved;
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The previous handler is kept so tearDown can restore it; otherwise the recorder would
        // stay installed for other tests.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder is set before the client is created; the test expects the SDK's handler to
        // pass each crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // the SDK starts as the app starts it: its first client
        AdClient.newClient(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sdkCrashIsKeptOfflineAndSentOnceWifiIsBackOtherCrashesOnlyPassedOn() throws Exception {
        IllegalStateException sdkCrash = new IllegalStateException("bad ad");
        // The stack is set by hand so the only frame lies in the SDK's package, while appCrash's
        // only frame lies outside it.
        sdkCrash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.evrovan.feedads.api.AdClient", "getAd", "AdClient.java", 42)});
        IllegalStateException appCrash = new IllegalStateException("elsewhere");
        appCrash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.valnodex.headline.Main", "run", "Main.java", 1)});

        // These calls go to whatever handler is default after setUp, which the test expects to be
        // the one the SDK installed over the recorder.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), appCrash);

        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "SogouCache/CacheLog");
        HashSet<LogEntity> kept = (HashSet<LogEntity>) FileUtils.readObject(cache.getPath());
        assertNotNull(kept);
        // Exactly one entry means the crash outside the SDK was not kept.
        assertEquals(1, kept.size());
        LogEntity entity = kept.iterator().next();
        assertEquals("java.lang.IllegalStateException", entity.type);
        assertEquals(LogEntity.ExceptionType.CrashException, entity.code);
        assertTrue(entity.stack, entity.stack.contains("at com.evrovan.feedads.api.AdClient.getAd"));
        // NONE matches the disconnected network set in setUp.
        assertEquals("NONE", entity.network);
        // both crashes still reach the previous handler
        assertEquals(2, passedOn.size());
        // The SDK crash arrives first, in the order of the two calls.
        assertSame(sdkCrash, passedOn.get(0));

        // Wi-Fi connects again, and the system tells the receivers
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The upload is seen only through what it prints, so stdout is captured, with autoflush
        // on.
        System.setOut(new PrintStream(printed, true));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the broadcast. The upload may run on another thread,
            // so the loop polls up to 100 times at 100 ms (10 s).
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && !printed.toString().contains("bad ad"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
            // After stdout is restored, the captured text is echoed so it still shows in the test
            // output.
            out.print(printed);
        }
        assertTrue(printed.toString(), printed.toString().matches(
                "(?s).*collector\\.example/tracer/sdk upload kept: .*IllegalStateException: bad ad.*"));
        // The cache is expected to be empty once the kept crash is uploaded.
        assertEquals(0, ((HashSet<LogEntity>) FileUtils.readObject(cache.getPath())).size());
    }
}
