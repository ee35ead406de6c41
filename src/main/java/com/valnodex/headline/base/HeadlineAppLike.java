/*
 * Does the application's real startup work once Tinker hands control over. When the base context
 * is attached, it installs Tinker through Bugly's Beta. In the main process only, it also keeps
 * the main thread running after exceptions and makes uncaught exceptions on other threads be
 * logged. onCreate then initializes the statistics, crash-reporting, X5 web, push and other
 * third-party SDKs, again only in the main process. isInMainProcess makes this check by matching
 * the current pid and the package name against the running processes, and it queries them afresh
 * on each call.
 */
package com.valnodex.headline.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralreza.library.util.Logger;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.youdao.sdk.common.YoudaoSDK;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class HeadlineAppLike extends DefaultApplicationLike {
    private final String TAG = "HeadlineAppLike";

    public HeadlineAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                    long applicationStartElapsedTime, long applicationStartMillisTime,
                    Intent tinkerResultIntent) {
            super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Tinker is installed through Beta during attach, ahead of all SDK setup in onCreate.
        Beta.installTinker(this);
        Application application = getApplication();
        if (isInMainProcess(application)) {
            // 在主线程循环外捕获异常，异常只记录日志，主线程继续运行
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            StringWriter sw = new StringWriter();
                            e.printStackTrace(new PrintWriter(sw));
                            Log.e(TAG, "Throwable: " + sw.getBuffer().toString());
                        }
                    }
                }
            });
            // Replaces the process-wide default handler, so an uncaught exception on a thread
            // without its own handler is only logged with the thread name. That thread still ends,
            // but this handler does not stop the process.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    String threadName = t.getName();
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Log.e(TAG, "Thread name: " + threadName + "\r\n" + sw.getBuffer().toString());
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        if (isInMainProcess(application)) {
            StatisticsDataAPI.instance(application);
            // Assigned before Bugly.init so the setting is already in place when Bugly starts.
            Beta.autoCheckUpgrade = false;
            Bugly.init(application, "YOUR_BUGLY_APP_ID", false);

            com.umeng.analytics.MobclickAgent.setScenarioType(application, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);
            com.umeng.analytics.MobclickAgent.setDebugMode(false);

            com.umeng.commonsdk.UMConfigure.init(getApplication(),null,null,1,null);

            // Both callbacks only log; nothing in startup waits for the X5 environment to finish
            // initializing.
            QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.d(TAG, "QbSdk init finished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.d(TAG, "QbSdk view init finished: " + b);
                }
            });
            XGPushConfig.enableDebug(application, false);
            Logger.setDebug(false);
            YoudaoSDK.init(application);
        }
    }

    /**
     * 判断当前是否处于主进程
     */
    private boolean isInMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            // The main process carries the package name, so a secondary process with a suffixed
            // name, such as one ending in ":push", fails the name match.
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    Logger.d(TAG, "in main process");
                    return true;
                }
            }
        }
        // Reached when the service is unavailable or no entry has both this pid and the package
        // name, so any unmatched case counts as not the main process.
        return false;
    }

    /**
     * Forwards to the Application's own registration; TargetApi marks that method as introduced in
     * API 14.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
