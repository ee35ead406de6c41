/*
 * Base class for content fragments. It injects its dependencies on attach, decodes an optional
 * route from the arguments, wraps the subclass layout in a YRootLayout that shows tips and by
 * default supports swipe-back, and attaches the injected ProfileView while the view exists. Each
 * time the fragment becomes visible, by resuming while not hidden or by being shown again, it may
 * ask ProfileView to load extras for the route's path, throttled per route and user. onWelfare
 * takes such a response and can add a floating welfare image to the view and pop up a link image
 * in a dialog. Both are rate-limited by last-shown times kept in AppPreferences under keys built
 * from route path, item id and user id.
 */
package com.valnodex.headline.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.util.Logger;
import com.ralreza.library.widget.SwipeBackLayout;
import com.ralreza.library.widget.YRootLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.ui.activity.ArticleSearchActivity;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.dialog.PopupDialog;
import com.valnodex.headline.ui.listener.ArticleCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;
import pl.droidsonroids.gif.GifDrawable;

public abstract class BaseFragment extends Fragment implements
        SwipeBackLayout.SwipeBackListener, ArticleCallback {

    /**
     * Argument key for the serialized route, stored as a byte array through putSerializable.
     */
    protected static final String ARG_ROUTE = "arg_route";
    /**
     * The view passed to onViewCreated, which is the YRootLayout from onCreateView unless a
     * subclass returns another view.
     */
    protected ViewGroup rootView;


    @Inject
    ProfileView activityCtrler;
    @Inject
    Navigator router;
    @Inject
    AppPreferences config;
    @Inject
    AppDataCache cache;
    @Inject
    ImageLoader imageLoader;


    private final String TAG = "BaseFragment";

    /**
     * True whenever no view exists, both before onViewCreated and after onDestroyView; the bitmap
     * callback checks it before opening a popup.
     */
    private AtomicBoolean mDestroyView = new AtomicBoolean(true);
    private Unbinder unbinder;
    private YRootLayout rootLayout;
    /**
     * Time in milliseconds of the previous checkClickTimeFlag call, 0 before the first.
     */
    private long clickTimeFlag;
    private RouteProto.Route route;

    /**
     * Last time, in milliseconds, that onWelfare ran for each identifier from getIdentifier; held
     * in memory only, so it starts empty with each fragment instance.
     */
    private Map<String, Long> scheduleTimeTable = new HashMap<>();
    /**
     * Minimum gap between page-tip requests, in milliseconds; ten minutes until requestPageTips
     * reads a value from the global config.
     */
    private int routeExtraFrequency = 10 * 60 * 1000;
    /**
     * Taken from the latest link; when true, requests are gated by calendar day instead of by
     * frequency.
     */
    private boolean displayNextDay = false;
    /**
     * Day number (milliseconds since the epoch divided by 86,400,000, so UTC days) at which
     * onWelfare last ran.
     */
    private int countOfDays = 0;


    @Override
    public void onAttach(Context context) {
        // Injected before super.onAttach, as dagger.android expects for fragments, so the fields
        // are ready in every later callback.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is dereferenced directly, so these fragments need arguments; without route
        // bytes, or on a parse failure, route stays null and page tips are disabled.
        byte[] data = (byte[]) getArguments().getSerializable(ARG_ROUTE);
        if (data != null) {
            try {
                this.route = RouteProto.Route.parseFrom(data);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when called less than 600 ms after the previous call, to catch double taps; the
     * stamp is updated either way. Example: calls 500 ms and then 700 ms apart return false, true,
     * false.
     */
    protected boolean checkClickTimeFlag() {
        long now = System.currentTimeMillis();
        boolean result = now - clickTimeFlag < 600;
        clickTimeFlag = now;
        return result;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The subclass layout is inflated without attaching and placed inside a YRootLayout, which
        // becomes the fragment's view.
        View view = inflater.inflate(getLayoutId(), container, false);

        rootLayout = new YRootLayout(view.getContext());
        rootLayout.addView(view);

        if (canSwipeBack()) {
            rootLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
            // This anonymous listener, not the fragment's own onSwipeBack, receives swipes from
            // the layout.
            rootLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
                @Override
                public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
                }

                @Override
                public void onSwipeBack() {
                    Activity activity = getActivity();

                    if (activity != null) {
                        // An ArticleSearchActivity host is finished directly; any other host gets
                        // onBackPressed instead.
                        if (activity instanceof ArticleSearchActivity) {
                            activity.finish();
                        } else {
                            activity.onBackPressed();
                        }
                    }
                }
            });
        }
        return rootLayout;
    }


    /**
     * 响应右滑返回.可以在这里进行数据保存等工作
     */
    @Override
    public void onSwipeBack() {
        Activity activity = getActivity();
        if (activity != null) {
            // Clears the pending transition animation before forwarding a back press to the host
            // activity.
            activity.overridePendingTransition(0, 0);
            activity.onBackPressed();
        }
    }

    /**
     * @param anchor 吐司的基准
     * @param text   文案
     */
    protected void showTip(View anchor, String text, int duration, boolean fromWindow) {
        // Tip calls are ignored until onCreateView has built the root layout.
        if (rootLayout != null) {
            rootLayout.showTip(anchor, text, duration, fromWindow);
        }
    }

    protected void hideTip(View anchor) {
        if (rootLayout != null) {
            rootLayout.hideTip(anchor);
        }
    }

    protected void addCancelableTip(View anchor) {
        if (rootLayout != null) {
            rootLayout.addCancelableTip(anchor);
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) view;
        unbinder = ButterKnife.bind(this, view);
        // Attached here and detached in onDestroyView, so requestPageTips from onResume runs while
        // ProfileView is attached.
        activityCtrler.attach(this);
        // Cleared last, after binding and attaching, so isDestroyView turns false only once setup
        // is done.
        mDestroyView.set(false);
    }

    @Override
    public void onDestroyView() {
        // Set first, so a bitmap callback that arrives during teardown no longer opens a popup.
        mDestroyView.set(true);
        activityCtrler.detach();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops any GIF held by the fragment and drops the reference along with the view.
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers the visible case only; a hidden fragment waits for onHiddenChanged with
        // false.
        if (!isHidden() && canAutoRequestPageTips()) {
            requestPageTips();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && canAutoRequestPageTips()) {
            requestPageTips();
        }
    }

    /**
     * Subclasses return false to turn off both automatic triggers, on resume and on being shown.
     */
    protected boolean canAutoRequestPageTips() {
        return true;
    }

    protected void requestPageTips() {

        // No route, or a route without extras, means there is nothing to request.
        if (null == route || !route.getHasExtra()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        boolean needRequest = false;
        // In daily mode a request is made only after the UTC day number passes the one onWelfare
        // stored; for example, a response on day 19700 blocks requests until day 19701.
        if (displayNextDay) {
            // 86400 * 1000 is 86,400,000, which fits in an int, so the division gives whole days
            // since the epoch.
            int today = (int) (currentTimeMillis / (86400 * 1000));
            if (today > countOfDays) {
                needRequest = true;
            }
        } else {

            AppProto.AppConfig appConfig = cache.getGlobalConfig();

            if (null != appConfig) {
                // The config value is in seconds; for example, 600 becomes 600000 ms.
                routeExtraFrequency = appConfig.getRouteExtraFrequency() * 1000;
            }

            long lastRequestTime = 0L;

            String identifier = getIdentifier();

            Long val = scheduleTimeTable.get(identifier);

            // Without an entry the last time counts as 0, so the first check passes.
            if (null != val) {
                lastRequestTime = val;
            }

            // With a 600-second frequency, a stamp 300 s old blocks the request and one 600 s old
            // lets it through.
            if (currentTimeMillis - lastRequestTime >= routeExtraFrequency) {
                needRequest = true;
            }
        }


        if (needRequest) {
            Logger.debug(TAG, "request page tips -- " + getClass().getSimpleName());
            // Only the path is sent; scheduleTimeTable is stamped in onWelfare, not here, so
            // visits before a response arrives request again.
            activityCtrler.loadRouteExtra(route.getPath());
        }
    }

    /**
     * 获取本fragment 的标识码
     *
     * @return identifier to identify who am i
     */
    private String getIdentifier() {
        // The uid is appended when someone is logged in; for example, path "/home" and uid 42 give
        // "/home_42", so each user is throttled separately. route must be non-null here.
        UserProto.UserInfo userInfo = cache.getLoginUser();
        String identifier;
        if (userInfo != null) {
            identifier = route.getPath() + "_" + userInfo.getUid();
        } else {
            identifier = route.getPath();
        }
        return identifier;
    }

    protected boolean isDestroyView() {
        return mDestroyView.get();
    }

    private GifDrawable gifDrawable;

    /**
     * Stamps the day and the time for this route and user first, so requestPageTips throttles from
     * now on, then handles the welfare overlay and the link popup independently of each other.
     */
    @Override
    public void onWelfare(RouteProto.RouteExtraResponse response) {

        Context context = getContext();
        // A detached fragment ignores the response and leaves the throttle stamps unchanged.
        if (null == context) {
            return;
        }
        countOfDays = (int) (System.currentTimeMillis() / (86400 * 1000));
        String identify = getIdentifier();
        scheduleTimeTable.put(identify, System.currentTimeMillis());

        // Skipped when a view with id welfare_layout is already inside rootView, so repeated
        // responses do not stack overlays.
        if (null == rootView.findViewById(R.id.welfare_layout) && response.hasWelfare()) {

            final RouteProto.WelfareItem item = response.getWelfare();

            // The item's interval is in seconds; for example, 3600 needs more than an hour since
            // the time stored for this path, item and user.
            if (System.currentTimeMillis() - readRoueExtraInterval(item.getId()) > item.getInterval() * 1000) {
                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_view_welfare, rootView, false);
                // This is the widget ImageLoader, not the injected one; the click listeners and
                // the shown-time record are added only after the image has loaded.
                new com.valnodex.headline.ui.widget.ImageLoader(layout, rootView).load(item.getImage(), new com.valnodex.headline.ui.widget.ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(ViewGroup parent) {
                        WelfareClickListener l = new WelfareClickListener(parent, item);
                        parent.findViewById(R.id.gif).setOnClickListener(l);
                        View btn = parent.findViewById(R.id.close);
                        btn.setOnClickListener(l);
                        btn.setVisibility(View.VISIBLE);

                        // Recording on load counts the display as a showing even if the user never
                        // taps it.
                        recordRouteExtraInterval(item.getId());
                    }
                });
            }
        }

        if (response.hasLink()) {
            long currentTimeMillis = System.currentTimeMillis();

            RouteProto.Link link = response.getLink();

            displayNextDay = link.getDisplayNextDay();

            if (currentTimeMillis - readRoueExtraInterval(link.getId()) > link.getInterval() * 1000) {
                //加载图片
                String url = link.getImage();

                imageLoader.loadBitmap(url, new ImageLoader.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Exception e) {

                        // The bitmap can arrive after the view is gone or state is saved; then no
                        // popup opens and no time is recorded, so the link can be tried again
                        // later.
                        if (!isDestroyView() && !isStateSaved() && bitmap != null) {
                            //弹出dialog
                            LinkPopupListener listener = new LinkPopupListener(link);
                            PopupDialog.showBitmap(getChildFragmentManager(), bitmap, link.getPopupStyle(), 0, link.getPopupOption(), false, listener);
                            recordRouteExtraInterval(link.getId());
                        }
                    }
                });
            }
        }
    }

    private long readRoueExtraInterval(int actionId) {
        UserProto.UserInfo userInfo = cache.getLoginUser();
        String uid = userInfo != null ? String.valueOf(userInfo.getUid()) : "none";

        // The key joins path, action id and uid with no separators, using "none" when logged out;
        // for example, "/home", 7 and 42 give "/home742". Locale.CHINA fixes how %d is formatted.
        String k = String.format(Locale.CHINA, "%s%d%s", route.getPath(), actionId, uid);

        return config.getRouteExtraInterval(k);
    }

    private void recordRouteExtraInterval(int actionId) {
        UserProto.UserInfo userInfo = cache.getLoginUser();

        String uid = userInfo != null ? String.valueOf(userInfo.getUid()) : "none";

        String k = String.format(Locale.CHINA, "%s%d%s",
                route.getPath(), actionId, uid);

        // Stores the current time under the same key that readRoueExtraInterval reads, which
        // restarts that item's interval.
        config.setRouteExtraInterval(k, System.currentTimeMillis());
    }


    public AppCompatActivity getMainActivity() {
        // Casts the host, so a host that is not an AppCompatActivity throws ClassCastException;
        // while detached it returns null.
        return (AppCompatActivity) getActivity();
    }

    protected boolean canSwipeBack() {
        return true;//默认启用滑动返回
    }

    @Override
    public void onReadArticle(int _hashCode, ArticleProto.Article2 article) {

    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @Override
    public void onViewPositionChanged(float v, float v1) {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Handles the close button and the image of one welfare overlay; view is the parent from the
     * loader callback, and removing it from rootView hides the overlay.
     */
    private final class WelfareClickListener implements View.OnClickListener {
        private final View view;
        private final RouteProto.WelfareItem item;

        private WelfareClickListener(View view, RouteProto.WelfareItem item) {
            this.view = view;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close:
                    // Closing records the time only when the item asks for it; the overlay is
                    // removed either way.
                    if (item.getRecordOnClose()) {
                        recordRouteExtraInterval(item.getId());
                    }
                    rootView.removeView(view);
                    break;
                case R.id.gif:
                    if (item.getNavigable()) {
                        router.navigate(getActivity(), item.getRoute());
                    }
                    if (!item.getKeepAfterClick()) {
                        rootView.removeView(view);
                    }

                    // A tap on the image always records the time, even when the overlay stays on
                    // screen.
                    recordRouteExtraInterval(item.getId());
                    break;
            }

        }
    }

    /**
     * A tap on the popup image records the time, navigates and closes the dialog; close records
     * only when recordOnClose is set; an automatic dismiss does nothing.
     */
    private final class LinkPopupListener implements PopupDialog.PopupListener {

        private final RouteProto.Link info;

        private LinkPopupListener(RouteProto.Link link) {
            this.info = link;
        }

        @Override
        public void onImageClick(PopupDialog dialog) {
            recordRouteExtraInterval(info.getId());
            router.navigate(getActivity(), info.getRoute());
            dialog.dismiss();
        }

        @Override
        public void onCloseClick(PopupDialog dialog) {
            if (info.getRecordOnClose()) {
                recordRouteExtraInterval(info.getId());
            }
            dialog.dismiss();
        }

        @Override
        public void onAutoDismiss(PopupDialog dialog) {

        }
    }
}
