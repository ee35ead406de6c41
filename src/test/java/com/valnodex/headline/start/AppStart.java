package com.valnodex.headline.start;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.baizhuan.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The app's start in Robolectric (README, "Start"): not a test. It launches the app from its
 * manifest against the stand-in server, lets the main looper run past the splash (on a first start
 * it skips the onboarding page with its close button, as a user may), waits for the home feed,
 * then prints the texts on the screen and draws it into target/start/home.png. Run it with
 * mvn -B -q test -Dtest=AppStart (surefire starts the stand-in and sets the proxy).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final long WAIT_MILLIS = 30000;

    @Test
    public void start() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.launch();
        AppHost.runUntil(() -> AppHost.fragment(activity, "SplashFragment") == null, WAIT_MILLIS);
        if (AppHost.fragment(activity, "IndividuationFragment") != null) {
            show(activity, "IndividuationFragment (first start)", "onboarding.png");
            AppHost.onMain(() -> activity.findViewById(R.id.close).performClick());
        }
        AppHost.runUntil(() -> AppHost.fragment(activity, "MainFragment") != null
                && AppHost.onMain(() -> feedShown(activity.getWindow().getDecorView())), WAIT_MILLIS);
        AppHost.runUntil(() -> false, 1500);
        show(activity, AppHost.fragment(activity, "MainFragment") != null ? "MainFragment" : "no home screen", "home.png");
    }


    private static boolean feedShown(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getChildCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (feedShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(Activity activity, String screen, String png) {
        File file = AppHost.screenshot(activity, new File("target/start", png));
        List<String> texts = AppHost.visibleTexts(activity);
        StringBuilder out = new StringBuilder("\n=== screen: ").append(screen).append(" (").append(file.getPath()).append(") ===\n");
        for (String text : texts) {
            out.append(text).append('\n');
        }
        System.out.println(out);
    }
}
