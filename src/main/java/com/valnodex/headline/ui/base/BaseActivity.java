/*
 * Base class for the app's activities. On creation it injects its dependencies, sets a black
 * status bar, installs a common layout, registers itself in the shared activity stack and decodes
 * an optional route passed as protobuf bytes in the intent. Lifecycle callbacks go to the
 * StatService and MobclickAgent analytics calls and to the injected action manager, and activity
 * results go on to UMShareAPI. Font size is a user setting kept in the package-named shared
 * preferences: getResources applies it on every call, and setFontScale stores a new value and then
 * calls recreateAll on the activity stack.
 */
package com.valnodex.headline.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.widget.SwipeBackLayout;
import com.elvetor.baizhuan.R;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.widget.statusbar.StatusBarHelper;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public abstract class BaseActivity extends AppCompatActivity implements
        HasSupportFragmentInjector {


    /**
     * Intent extra key under which callers put a serialized RouteProto.Route as a byte array;
     * onCreate reads it.
     */
    protected static final String ARG_BASE_ROUTE = "arg_base_route";
    @Inject
    ActivityStack activityStack;

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Inject
    Navigator router;

    @Inject
    ImageLoader imageLoader;
    @Inject
    HttpClient appContext;
    @Inject
    AppDataCache cache;
    @Inject
    ActionManager lifecycleTracker;

    /**
     * Route decoded from the intent extra; it stays null when the extra is absent or empty, or
     * when it fails to parse.
     */
    protected RouteProto.Route route;

    private final String fontScaleKey = "font_scale";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as dagger.android expects for activities, so the
        // fields used a few lines below are already set.
        AndroidInjection.inject(this);
        StatusBarHelper.setColor(this, Color.BLACK);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // Added here and removed in onDestroy, so the stack holds this activity from creation
        // until destruction.
        activityStack.add(this);
        // Hands the navigator and HTTP client to the action manager, which onResume then binds to
        // this activity.
        lifecycleTracker.setListener(router);
        lifecycleTracker.setHttpClient(appContext);

        byte[] buff = getIntent().getByteArrayExtra(ARG_BASE_ROUTE);
        // A missing extra and an empty array both leave route null; a parse failure is only
        // printed, so route also stays null then.
        if(buff != null && buff.length > 0){
            try {
                route = RouteProto.Route.parseFrom(buff);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        // Rebinding on every resume means the activity last handed to the action manager is the
        // most recently resumed one.
        lifecycleTracker.bindActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatService.onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy, so a recreateAll issued during teardown no longer
        // sees this activity.
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Each lookup builds a default Configuration, sets only fontScale from preferences (1.0 when
     * never stored) and pushes it into the shared Resources; for example, a stored 1.3 makes text
     * sized in sp draw 30% larger.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        configuration.fontScale = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getFloat(fontScaleKey, 1.f);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void setFontScale(float fontScale) {
        // commit stores the value synchronously before recreateAll runs, so recreated activities
        // read the new scale in getResources.
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putFloat(fontScaleKey, fontScale).commit();
        activityStack.recreateAll();
    }

    @Deprecated
    protected void enableSwipeBack() {
        final ViewGroup content = findViewById(android.R.id.content);
        // Does nothing when the content view is not found; otherwise the content is detached,
        // wrapped in a layout that takes over its id, and reattached.
        if (content != null) {
            ViewGroup parent = (ViewGroup) content.getParent();
            parent.removeView(content);
            SwipeBackLayout rootView = new SwipeBackLayout(this);
            rootView.setId(content.getId());
            rootView.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
                @Override
                public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

                }

                @Override
                public void onSwipeBack() {
                    // A swipe from the left edge, set below, finishes the activity.
                    finish();
                }
            });
            rootView.setDragEdge(SwipeBackLayout.DragEdge.LEFT);

            rootView.addView(content);
            parent.addView(rootView);
        }
    }


    protected void addFragment(Fragment fragment){
        // The fragment's toString becomes its tag; for a BaseFragment that is its simple class
        // name, so two fragments of one class share a tag.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, fragment.toString()).commit();
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI also receives each result, so it can complete the flows it started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This is what AndroidSupportInjection.inject in BaseFragment.onAttach uses to inject
     * fragments hosted by this activity.
     */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}
