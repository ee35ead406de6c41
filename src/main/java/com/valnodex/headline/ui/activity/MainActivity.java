/*
 * Main screen of the app. onCreate decides whether to show a splash fragment, starts a background
 * service and several SDKs, asks for runtime permissions, starts a location lookup and push
 * registration, and registers for app events, a home-key broadcast and the light sensor; onDestroy
 * unregisters the receiver, event listener and sensor listener and stops the location helper.
 * Routes come in two forms: serialized RouteProto bytes under PB_ROUTE, which handlePbRoute
 * handles at once, and a base64 "route" query parameter on the intent URI, which is kept in
 * pendingIntent and handled on the next onResume. handleEvent reacts to the four codes listed by
 * event(), and reportExit sends usage statistics both from onDestroy and from the first home-key
 * press.
 */
package com.valnodex.headline.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.Logger;
import com.ralreza.sdk.SdkManager;
import com.ralreza.statistic.Statistic;
import com.liulishuo.filedownloader.FileDownloader;
import com.elvetor.baizhuan.R;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.push.PushManager;
import com.valnodex.headline.service.HLService;
import com.valnodex.headline.support.LocationHelper;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.dialog.PlaneDialog;
import com.valnodex.headline.ui.fragment.SplashFragment;
import com.valnodex.headline.ui.widget.HLVideoView;
import com.youdao.sdk.common.YoudaoSDK;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

public class MainActivity extends BaseActivity implements SensorEventListener, EventListener, SplashFragment.OnSplashCompletedListener {

    /**
     * Extra key for serialized RouteProto.Route bytes, read by handlePbRoute on a fresh create and
     * on every new intent.
     */
    public static final String PB_ROUTE = "pb_route";
    /**
     * Extra key under which start(Context, TabItemInfo) stores the tab's serialized bytes.
     */
    public static final String ROUTE_TAB = "route_tab";

    @Inject
    AppPreferences appState;
    /**
     * Registered in onCreate and unregistered in onDestroy. It delivers the events named by
     * event() to handleEvent, and fetchLocation uses it to send event 9.
     */
    @Inject
    EventDispatcher adManager;
    @Inject
    HttpClient deviceManager;
    @Inject
    AppDataCache userManager;
    @Inject
    LoginView dataLoader;
    @Inject
    Navigator router2;
    @Inject
    LocationHelper locationProvider;

    @Inject
    PushManager pushManager;

    /**
     * onRequestPermissionsResult tells the startup request (1024) from the location-only request
     * (26) by these codes, so they must stay different.
     */
    private final int PERMISSION_REQUEST_CODE = 1024;
    private final int LOCATION_REQUEST_CODE = 26;
    private final String tag = MainActivity.class.getSimpleName();
    /**
     * Holds the intent whose data URI is routed on the next onResume. It is set on a fresh create
     * and in onNewIntent, then cleared after use so a later resume does not navigate again.
     */
    private Intent pendingIntent;
    /**
     * Set by the first home-key broadcast and never reset here, so the home key triggers
     * reportExit at most once per activity instance.
     */
    private boolean homeKeyHandled;

    private SensorManager sensorManager;
    /**
     * True while the splash fragment is on screen; onBackPressed ignores back until
     * onSplashCompleted clears it.
     */
    private boolean splashShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        SplashFragment splashFragment = null;
        // A fresh start always shows the splash. A restored activity shows it again only when more
        // than 180000 ms (3 minutes) have passed since the saved splash_time. Only this restore
        // path writes that time, so the first restore compares against 0 and shows the splash. A
        // second restore 60 s later gives 60000, which is not above 180000, so it is skipped.
        if (savedInstanceState == null) {
            splashFragment = SplashFragment.newInstance();
            splashShowing = true;
        } else {
            long now = System.currentTimeMillis();
            SharedPreferences pref = getPreferences(MODE_PRIVATE);
            if (now - pref.getLong("splash_time", 0) > 180000) {
                splashFragment = SplashFragment.newInstance();
                splashShowing = true;
                pref.edit().putLong("splash_time", now).apply();
            }
        }
        // The splash replaces whatever is in R.id.content and is tagged with its class name.
        if (splashFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, splashFragment, splashFragment.getClass().getSimpleName())
                    .commit();
        }

        // A SecurityException from starting the service is swallowed so the rest of startup still
        // runs.
        try {
            HLService.start(this);
        } catch (SecurityException e) {
        }

        try {
            // An MTA start failure is only logged, and startup carries on.
            StatService.startStatService(this, null, "3.4.2");
            Logger.i("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            Logger.i("MTA", "MTA初始化失败" + e);
        }

        FileDownloader.setup(this);

        com.baidu.mobads.BaiduManager.init(getApplicationContext());
        YoudaoSDK.init(getApplicationContext());

        // The request is answered asynchronously, so the checks below see the state from before
        // the user answers. Any permission still missing fails its check here, and
        // onRequestPermissionsResult repeats that work after the user answers.
        if (Build.VERSION.SDK_INT >= 23) {
            requestRequiredPermissions();
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceManager.init(this);
        }
        // Location is looked up only when coarse location is held and no current location is
        // stored yet.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && appState.getCurrentLocation() == null) {
            fetchLocation();
        }

        // refreshUser is called only when a user is logged in.
        UserProto.UserInfo user = userManager.getLoginUser();
        if (user != null) {
            dataLoader.refreshUser();
        }

        // Push registration happens only with the notice switch on. It is keyed by the user's uid
        // as a string, or by null when nobody is logged in.
        if (appState.isNoticeSwitch()) {
            if (user != null) {
                pushManager.register(String.valueOf(user.getUid()));
            } else {
                pushManager.register(null);
            }
        }

        //注册事件监听
        adManager.register(this);

        //注册Home按键广播
        homeWatcher = new HomeWatcherReceiver();
        // HomeWatcherReceiver listens for ACTION_CLOSE_SYSTEM_DIALOGS, and the receiver is
        // unregistered in onDestroy.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcher, homeFilter);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Debug mode is set on deviceManager and the listener registered at the fastest rate only
        // when the device has a light sensor; onSensorChanged removes the listener after the first
        // reading.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null) {
                deviceManager.setDebugMode(true);
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }

        // A recreated activity has handled its intent already.
        if (savedInstanceState == null) {
            pendingIntent = getIntent();
        }

        long now = System.currentTimeMillis();
        // upload(0, 2) runs only when the stored first-launch time is earlier than now. reportExit
        // moves a future stored time down to now, and later launches then take this branch.
        if (appState.getFirstLaunchTime() < now) {
            Statistic.Companion.init(this, "trd");
            Statistic.Companion.upload(0, 2);
        }
    }

    /**
     * Handles the answers to both permission requests. For 1024 it re-runs the device init and
     * location lookup that onCreate skipped. For 26 it fetches the location once everything asked
     * for is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // allGranted returns true for an empty result array, so a cancelled request shows no
        // toast.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            //用户选择授权
            if (!allGranted(grantResults)) {
                ToastUtils.showShort(this, "应用缺少必要的权限, 某些功能可能无法正常使用！请在手机设置中打开所需要的权限。");
            }
            //初始化位置管理
            boolean loc = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Fine location counts as granted if it already was, or if it appears granted in this
            // answer. The length check stops a grantResults shorter than permissions, such as the
            // empty one a cancelled request returns, from being indexed out of range.
            for (int p = 0; p < permissions.length; p++) {
                if (permissions[p].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults.length > p && grantResults[p] == PackageManager.PERMISSION_GRANTED) {
                    loc = true;
                    break;
                }
            }
            //初始化设备信息
            for (int p = 0; p < permissions.length; p++) {
                if (permissions[p].equals(Manifest.permission.READ_PHONE_STATE) && grantResults.length > p && grantResults[p] == PackageManager.PERMISSION_GRANTED) {
                    deviceManager.init(this);
                    break;
                }
            }
            if (loc) {
                fetchLocation();
            } else {
                //没有获得位置权限，设置位置状态失败
                appState.setRealLocation(AppProto.City.newBuilder().
                        setName("fail")
                        .build());
            }
            return;
        }
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (!allGranted(grantResults)) {
                ToastUtils.showLong(this, "应用缺少必要的权限, 无法获取您位置信息！请在手机设置中打开所需要的权限。");
            } else {
                fetchLocation();
            }
        }
    }

    /**
     * Asks only for coarse location, and the answer comes back under LOCATION_REQUEST_CODE. When
     * the permission is already held, it looks the location up only if none is stored.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        } else {
            if (appState.getCurrentLocation() == null) {
                fetchLocation();
            }
        }
    }

    private void fetchLocation() {
        // The callback stores the city as both the real and the current location before notifying
        // listeners.
        locationProvider.requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(AppProto.City status) {
                // LocationHelper hands null when it finds no city: nothing changed
                if (status == null) {
                    return;
                }
                //位置改变，派发通知
                appState.setRealLocation(status);
                appState.setCurrentLocation(status);
                // Event 9 is not among the codes in event(), so this activity does not react to
                // its own notification.
                adManager.sendEmpty(9);
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only a fresh create routes the PB_ROUTE extra; a recreated activity did so already, and
        // later intents go through onNewIntent.
        if (savedInstanceState == null) {
            handlePbRoute(getIntent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs after onNewIntent, so the URI route of a new intent is handled here.
        if (pendingIntent != null) {
            handleRoute(pendingIntent);
            pendingIntent = null;
        }
    }

    /**
     * Expects a query parameter named route that holds base64-encoded RouteProto.Route bytes. A
     * missing or empty value does nothing. Bad base64 (IllegalArgumentException from
     * Base64.decode) or bad protobuf bytes are only printed.
     */
    private void handleRoute(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String r = uri.getQueryParameter("route");
            if (!TextUtils.isEmpty(r)) {
                try {
                    RouteProto.Route route = RouteProto.Route.parseFrom(Base64.decode(r, Base64.DEFAULT));
                    router2.navigate(this, route);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // reportExit runs on every destroy, even if the home key already reported once.
        reportExit();
        BaiduXAdSDKContext.exit();

        unregisterReceiver(homeWatcher);

        adManager.unregister(this);

        ToastUtils.reset();

        locationProvider.stop();

        super.onDestroy();

        // The manager is null here if onSensorChanged already dropped it after the first reading,
        // or if no sensor service was available.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Statistic is initialised here as well because onCreate initialises it only conditionally.
     * upload(0, 1) is sent only when the stored first-launch time lies in the future, and that
     * time is then moved to now. upload(0, 3) is sent on every call.
     */
    private void reportExit() {
        Statistic.Companion.init(this, "trd");

        long now = System.currentTimeMillis();
        if (appState.getFirstLaunchTime() > now) {
            appState.setFirstLaunchTime(now);
            Statistic.Companion.upload(0, 1);
        }
        Statistic.Companion.upload(0, 3);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any light reading sets test mode. The listener and manager are then dropped, so no
        // further readings arrive and onDestroy skips the unregister.
        deviceManager.setTestMode(true);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        // Collects only the permissions not yet held. When all three are held, no request is made
        // and onRequestPermissionsResult is never called with 1024.
        final List<String> list = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (list.size() > 0) {
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns false on the first denied result and true otherwise, including for an empty array.
     */
    private boolean allGranted(int[] results) {
        for (int result : results) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Integer[] event() {
        // These are the event codes handleEvent handles, and each needs a matching case there.
        return new Integer[]{1, 2, 10, 8};
    }

    @Override
    public void handleEvent(Message message) {
        switch (message.what) {
            case 1:
                Logger.d(tag, "app config changed");

                break;
            case 2: {
                // Event 2 with the notice switch on binds a logged-in user's uid to push. When
                // nobody is logged in, it unbinds the uid of the UserInfo carried in message.obj,
                // if there is one.
                if (appState.isNoticeSwitch()) {
                    UserProto.UserInfo user = userManager.getLoginUser();
                    if (user != null) {
                        pushManager.bind(String.valueOf(user.getUid()));
                    } else {
                        if (message.obj instanceof UserProto.UserInfo) {
                            UserProto.UserInfo info = (UserProto.UserInfo) message.obj;
                            pushManager.unbind(String.valueOf(info.getUid()));
                        }
                    }
                }
                break;
            }
            case 10: {
                // Event 10 rechecks location permission and may prompt for it.
                checkLocationPermission();
                break;
            }
            case 8: {
                // Event 8 expects an AppProto.MessageInfo in obj. The dialog shows only when no
                // video is playing and more than 5 minutes have passed since the last push; a push
                // 3 minutes after the last gives 180000 ms, not above 300000, and is dropped. The
                // time is saved before hasArticle is checked, so a push without an article still
                // restarts the 5-minute window.
                final AppProto.MessageInfo info = (AppProto.MessageInfo) message.obj;
                long now = System.currentTimeMillis();
                if (!HLVideoView.isPlaying && now - appState.getLastPushTime() > 5 * DateUtils.MINUTE_IN_MILLIS) {
                    appState.setLastPushTime(now);
                    if (info.hasArticle()) {
                        PlaneDialog.showDialog(getSupportFragmentManager(), "popup_img_hot", null, getString(R.string.dialog_article_push_title), info.getArticle().getTitle(), "#ff333333",
                                getString(R.string.dialog_article_push_view_detail), getString(R.string.dialog_article_push_ignore),
                                false, false, new PlaneDialog.ButtonListener() {
                                    @Override
                                    public void onNegativeClick(PlaneDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onPositiveClick(PlaneDialog dialog) {
                                        dialog.dismiss();

                                        // Opens the article detail with the pushed article's
                                        // serialized bytes.
                                        MainActivity.this.router2.openArticleDetail(MainActivity.this, info.getArticle().toByteString());
                                    }
                                });
                    }
                }
                break;
            }
        }
    }

    /**
     * Time of the last back press that did not exit, used for the 1000 ms double-press check.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (splashShowing) {
            //扫屏过程中屏蔽返回键
            return;
        }

        long now = System.currentTimeMillis();
        // A second press within 1000 ms finishes the activity. Presses at t and t+800 ms exit,
        // while a press at t+1500 ms only shows the toast again and restarts the window.
        if (now - lastBackPressTime < 1000) {
            finish();
        } else {
            lastBackPressTime = now;

            ToastUtils.showShort(this, "再次点击退出应用");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent. Its URI route waits for the onResume
        // that follows, while its PB_ROUTE bytes are routed right away.
        super.onNewIntent(intent);

        pendingIntent = intent;
        setIntent(intent);

        handlePbRoute(intent);
    }


    @Override
    public void onSplashCompleted() {
        splashShowing = false;

        // The SDK is set up only once the splash finishes, with uid 0 when nobody is logged in.
        int uid = 0;
        UserProto.UserInfo userInfo = userManager.getLoginUser();
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        SdkManager.Companion.getInstance(this)
                .init("YOUR_APP_KEY", uid, 2, true);
    }

    /**
     * An inner class, so it can read homeKeyHandled and call reportExit on this activity. Only an
     * ACTION_CLOSE_SYSTEM_DIALOGS broadcast whose reason extra is "homekey" counts.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(tag, "intentAction =" + action);
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Logger.d(tag, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    if (!homeKeyHandled) {
                        homeKeyHandled = true;
                        reportExit();
                    }
                }
            }
        }
    }

    private HomeWatcherReceiver homeWatcher;


    /**
     * Unlike handleRoute, the extra holds raw protobuf bytes with no base64 step. A parse failure
     * is only printed.
     */
    private void handlePbRoute(Intent intent) {
        byte[] r = intent.getByteArrayExtra(PB_ROUTE);
        if (r != null) {
            try {
                RouteProto.Route route = RouteProto.Route.parseFrom(r);
                router2.navigate(this, route);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The tab is stored as serialized bytes under ROUTE_TAB, and a null tab throws at toByteArray.
     */
    public static void start(Context context, AppProto.TabItemInfo tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(ROUTE_TAB, tab.toByteArray());
        context.startActivity(intent);
    }

}
