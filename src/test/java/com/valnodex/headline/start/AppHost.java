package com.valnodex.headline.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.elvetor.baizhuan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric as Android runs it: the manifest's Application, the launcher activity
 * of the manifest, the services the app starts, and a main looper on its own thread (the classes
 * that use this run in LooperMode INSTRUMENTATION_TEST: HeadlineAppLike re-enters Looper.loop() on
 * the main thread, which only returns where a looper owns that thread). The clock moves on while
 * no started service is still at work (a sticky one, which runs until it is stopped, does no work
 * to wait for).
 */
final class AppHost {
    private static final long STEP_MILLIS = 100;
    private static final List<Service> services = new ArrayList<>();
    private static int startId;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private AppHost() {
    }

    /** Opens the manifest's launcher activity through its whole start (create, start, resume). */
    static Activity launch() {
        services.clear();
        return onMain(() -> {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, intent);
        });
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Turns the device with the activity open: it is made again from its saved state; hands back the new one. */
    static Activity turn(Activity activity) {
        return onMain(() -> {
            ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
            controllers.put(controller.get(), controller);
            return controller.get();
        });
    }

    /** Launches the app and goes past the splash (and a first start's onboarding and home guide) to the home feed. */
    static FragmentActivity home(long maxMillis) throws Exception {
        FragmentActivity activity = start(maxMillis);
        closeGuide(activity, maxMillis);
        return activity;
    }

    /** Launches the app and goes past the splash (and a first start's onboarding) to the home screen. */
    static FragmentActivity start(long maxMillis) throws Exception {
        FragmentActivity activity = (FragmentActivity) launch();
        runUntil(() -> fragment(activity, "SplashFragment") == null, maxMillis);
        if (fragment(activity, "IndividuationFragment") != null) {
            onMain(() -> activity.findViewById(R.id.close).performClick());
        }
        runUntil(() -> fragment(activity, "MainFragment") != null, maxMillis);
        return activity;
    }

    /**
     * Closes the guide that the home feed shows over itself on a first start, page by page with
     * each page's button, as a user would; hands back the texts of the pages (none if it showed none).
     */
    static List<String> closeGuide(FragmentActivity activity, long maxMillis) throws Exception {
        List<String> texts = new ArrayList<>();
        runUntil(() -> onMain(() -> activity.findViewById(R.id.toggle) != null), maxMillis);
        if (fragment(activity, "GuideFragment") == null) {
            return texts;
        }
        for (int id : new int[]{R.id.next, R.id.get, R.id.root}) {
            runUntil(() -> onMain(() -> guidePage(activity) != null && guidePage(activity).findViewById(id) != null), maxMillis);
            onMain(() -> {
                collectTexts(guidePage(activity), texts);
                return guidePage(activity).findViewById(id).performClick();
            });
        }
        runUntil(() -> fragment(activity, "GuideFragment") == null, maxMillis);
        return texts;
    }

    private static View guidePage(FragmentActivity activity) {
        Fragment guide = activity.getSupportFragmentManager().findFragmentByTag("GuideFragment");
        return guide == null ? null : guide.getView();
    }

    /** The fragment under the tag in the activity's fragment manager, or null. */
    static Fragment fragment(FragmentActivity activity, String tag) {
        return onMain(() -> activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Opens the activity that the app started last (as the system would), through create, start and resume; null if none. */
    static Activity openStarted() {
        return onMain(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                return null;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(type, intent);
        });
    }

    /**
     * Runs the main looper (starting the services the app asks for) until done holds or maxMillis of
     * real time pass; done runs on the calling thread.
     */
    static boolean runUntil(Callable<Boolean> done, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            onMain(() -> {
                startServices();
                return null;
            });
            if (done.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!onMain(AppHost::servicesAtWork)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            }
            Thread.sleep(STEP_MILLIS / 2);
        }
    }

    /**
     * Runs the call on the main looper's thread, after the messages posted before it, and hands back
     * its result. The call is posted and waited for: where a layout's sync barrier holds the queue
     * until the next frame, the call runs once that frame is drawn (Robolectric's runOnMainSync
     * reports it as not in the queue there, an exception on the looper's thread that leaves the
     * looper dead for the steps after it).
     */
    static <T> T onMain(Callable<T> call) {
        List<Object> result = new ArrayList<>();
        CountDownLatch ran = new CountDownLatch(1);
        Runnable run = () -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                result.add(new IllegalStateException(e));
            } catch (Error e) {
                result.add(e);
            }
            ran.countDown();
        };
        if (Looper.getMainLooper().isCurrentThread()) {
            // a call made by a call: the messages posted before it run first, as from the test's thread
            InstrumentationRegistry.getInstrumentation().runOnMainSync(run);
        } else {
            new Handler(Looper.getMainLooper()).post(run);
            try {
                for (int i = 0; !ran.await(1, TimeUnit.SECONDS); i++) {
                    if (i == 300) {
                        throw new AssertionError("the main looper did not run the call");
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (result.get(0) instanceof Error) {
            throw (Error) result.get(0);
        }
        if (result.get(0) instanceof IllegalStateException) {
            throw (IllegalStateException) result.get(0);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get(0);
        return value;
    }

    /** The verify code that the stand-in prints as the SMS to phone once tap, run on the main thread, asks for it. */
    static String smsCode(String phone, Runnable tap) throws Exception {
        return printed(tap, "to " + phone + ": verify code (\\d{6})");
    }

    /** The first group of the first text matching regex that is printed (as the stand-in logs) once action, run on the main thread, began. */
    static String printed(Runnable action, String regex) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            onMain(() -> {
                action.run();
                return null;
            });
            Pattern line = Pattern.compile(regex);
            if (!runUntil(() -> line.matcher(printed.toString("UTF-8")).find(), 30000)) {
                throw new AssertionError("nothing printed like " + regex);
            }
            Matcher found = line.matcher(printed.toString("UTF-8"));
            found.find();
            return found.group(1);
        } finally {
            System.setOut(out);
            out.print(printed.toString("UTF-8"));
        }
    }

    private static void startServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service.onStartCommand(intent, 0, ++startId) != Service.START_STICKY) {
                services.add(service);
            }
        }
    }

    private static boolean servicesAtWork() {
        for (Service service : services) {
            if (!shadowOf(service).isStoppedBySelf()) {
                return true;
            }
        }
        return false;
    }

    /** The texts on the screen: shown TextViews with a visible area, as they are drawn (all-caps and the like). */
    static List<String> visibleTexts(Activity activity) {
        return onMain(() -> {
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            return texts;
        });
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            TransformationMethod method = textView.getTransformationMethod();
            if (method != null) {
                text = method.getTransformation(text, textView);
            }
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the window into a PNG file (real pixels need GraphicsMode NATIVE). */
    static File screenshot(Activity activity, File file) {
        return onMain(() -> {
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        });
    }
}
