/*
 * Serves as the application class: it hands startup to Tinker, which builds HeadlineAppLike from
 * its class name. In the main process it also builds the Dagger graph that fills the three
 * dispatching injectors and the HTTP client. The activity, service and support-fragment getters
 * return those fields, so in any other process they return null. A lifecycle callback is
 * registered only after injection. It remembers the last paused activity and, when that same
 * activity resumes while a share is in progress, posts a share report through the injected client.
 */
package com.valnodex.headline.base;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.ralreza.library.share.ShareInfo;
import com.ralreza.library.share.ShareManager;
import com.ralreza.library.utils.ProcessUtils;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.di.AppModule;
import com.valnodex.headline.di.DaggerAppComponent;
import com.valnodex.headline.net.HttpClient;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class HeadlineApp extends TinkerApplication implements HasActivityInjector, HasServiceInjector, HasSupportFragmentInjector {
    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    DispatchingAndroidInjector<Service> serviceInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    HttpClient netModel;

    public HeadlineApp() {
        // The delegate and loader are named as strings so Tinker can create them by reflection, so
        // renaming HeadlineAppLike means editing this string too.
        super(7, "com.valnodex.headline.base.HeadlineAppLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    private final ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
        // Overwritten on every pause, so it holds whichever activity most recently went through
        // onActivityPaused.
        private Activity currentActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // 回到发起分享的页面时上报分享信息
            if (ShareManager.isSharing() && currentActivity == activity) {
                ShareManager.finishSharing();
                ShareInfo info = ShareManager.getShareInfo();
                if (info != null) {
                    // forNumber converts the integer codes stored in ShareInfo into the matching
                    // protobuf enum constants.
                    MessageModels.ShareReport report = MessageModels.ShareReport.newBuilder().setId(info.getId())
                            .setUrl(info.getUrl())
                            .setTitle(MessageModels.ShareParams.Title.forNumber(info.getTitleType()))
                            .setContent(MessageModels.ShareParams.Content.forNumber(info.getContentType()))
                            .setPlatform(MessageModels.SharePlatform.forNumber(info.getPlatform()))
                            .build();
                    // netModel is non-null here because the callback is registered only after
                    // inject in onCreate. The report goes out as serialized protobuf bytes, with
                    // null as the third argument.
                    netModel.post("http://api.news.example/share/report", report.toByteArray(), null);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed before super so that secondary dex files are reachable before
        // Tinker's attach logic loads any classes.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess(this)) {
            DaggerAppComponent.builder().appModule(new AppModule(this)).build().inject(this);
            registerActivityLifecycleCallbacks(callbacks);
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }

    /**
     * Where a fragment whose activity is not a BaseActivity (HLLayerActivity) finds its injector.
     */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}
