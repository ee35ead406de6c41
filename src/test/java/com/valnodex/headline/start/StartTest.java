/*
 * Runs the app under Robolectric in instrumentation looper mode and drives it only through AppHost
 * helpers: launch an activity, poll a condition with a time limit, run code on the main thread,
 * find fragments by tag and read the texts on screen. The first test depends on its order of
 * steps: the first launch must leave its splash and show onboarding, the onboarding is closed by a
 * click, and only then is a second launch in the same application expected to skip onboarding. The
 * second test builds the layer activity directly and shows a popup over it.
 */
package com.valnodex.headline.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvetor.baizhuan.R;
import com.ralreza.jsbridge.LayerActivity;
import com.valnodex.headline.base.HeadlineApp;
import com.valnodex.headline.ui.dialog.PopupDialog;
import com.valnodex.headline.ui.hybrid.HLLayerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * The app started from its manifest (HeadlineApp, the launcher MainActivity) against the stand-in:
 * the splash, the onboarding of a first start, the home screen with the tabs of the server's config.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartTest {
    /**
     * Upper bound for each runUntil wait, 30 seconds, so a screen that never appears fails the
     * test instead of hanging it.
     */
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void firstStartOnboardsThenShowsTheConfiguredTabsAndALaterStartGoesHome() throws Exception {
        HeadlineApp app = (HeadlineApp) RuntimeEnvironment.getApplication();
        FragmentActivity first = (FragmentActivity) AppHost.launch();
        assertNotNull(app.activityInjector());
        assertNotNull(AppHost.fragment(first, "SplashFragment"));

        // The onboarding check only holds once the splash has left, so the test waits for that
        // first.
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(first, "SplashFragment") == null, WAIT_MILLIS));
        assertNotNull(AppHost.fragment(first, "IndividuationFragment"));
        // In INSTRUMENTATION_TEST mode the test body runs off the main thread, so the click is
        // posted to the main looper through onMain.
        AppHost.onMain(() -> first.findViewById(R.id.close).performClick());
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(first, "MainFragment") != null
                && AppHost.visibleTexts(first).containsAll(Arrays.asList("首页", "视频", "任务", "我的")), WAIT_MILLIS));

        // Same application and process as the first launch, so the closed onboarding must not come
        // back.
        FragmentActivity later = (FragmentActivity) AppHost.launch();
        assertTrue(AppHost.runUntil(() -> AppHost.fragment(later, "SplashFragment") == null, WAIT_MILLIS));
        assertNull(AppHost.fragment(later, "IndividuationFragment"));
        assertNotNull(AppHost.fragment(later, "MainFragment"));
    }

    @Test
    public void aFragmentOverTheLayerActivityFindsItsInjectorInTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HLLayerActivity.class)
                .putExtra(LayerActivity.INTENT_URL, "http://api.example/web/task.html");
        // Building the activity and committing the dialog both happen on the main thread.
        Fragment popup = AppHost.onMain(() -> {
            HLLayerActivity layer = Robolectric.buildActivity(HLLayerActivity.class, intent).setup().get();
            PopupDialog.showResource(layer.getSupportFragmentManager(), R.drawable.popup_login, 0f, true, false, null);
            // Runs the pending commit at once, so the lookup by the tag "PopupDialog" on the next
            // line can see the dialog.
            layer.getSupportFragmentManager().executePendingTransactions();
            return layer.getSupportFragmentManager().findFragmentByTag("PopupDialog");
        });
        assertTrue(popup.isAdded());
    }
}
