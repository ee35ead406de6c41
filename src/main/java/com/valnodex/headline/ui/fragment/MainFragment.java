/*
 * Hosts the main screen's bottom tab row and the child fragment behind each tab. Tabs come from
 * the cached app config, or from three built-in tabs when none is cached, and setupTabs inflates
 * one view per tab. Tapping a normal tab goes through the shared click listener into switchTab,
 * which hides the previous child fragment and shows or creates the next; gif tabs only open their
 * route. The row's view tag holds the selected HLTabItem and is read by the listener and
 * selectRouteTab. Presenter and event registration happen in onViewCreated and are released in
 * onDestroyView.
 */
package com.valnodex.headline.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralreza.library.widget.Badge;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.AppProto.TabItemInfo;
import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.data.proto.RouteProto.RouteType;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.NoticeView;
import com.valnodex.headline.ui.listener.MapCallback;
import com.valnodex.headline.ui.widget.HLTabItem;
import com.valnodex.headline.ui.widget.ImageLoader;

import dagger.android.support.AndroidSupportInjection;

import pl.droidsonroids.gif.GifDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 主页。
 */
public class MainFragment extends BaseFragment implements EventListener, MapCallback {

    private final String logTag = "MainFragment";

    @Inject
    AppDataCache userManager;
    @Inject
    Navigator router;
    @Inject
    NoticeView presenter;
    @Inject
    EventDispatcher eventRegistry;

    @BindView(R.id.tabs)
    LinearLayout tabs;

    /**
     * Maps each tab id to its view so onMapLoaded can show or hide a tip per tab; gif tabs are
     * entered only once their image callback runs.
     */
    private Map<String, View> tabViews;
    private GifDrawable loadingGif;
    /**
     * Badge on the icon of the normal tab routed to mine; it stays null if no such tab was ever
     * built, and handleEvent then skips it.
     */
    private Badge badgeView;
    /**
     * Tab list last passed to setupTabs; event 8 compares its incoming list against this to decide
     * whether to rebuild.
     */
    private List<TabItemInfo> shownTabs;

    @Override
    public void onAttach(Context context) {
        // Dagger fills the injected fields before super.onAttach, so they are ready for every
        // later lifecycle callback.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Child fragments restored on recreation are removed, so the tab views built next start
        // from an empty child fragment manager.
        if (savedInstanceState != null) {
            clearChildFragments();
        }

        AppConfig globalConfig = userManager.getGlobalConfig();
        List<TabItemInfo> tabInfos = globalConfig == null ? createDefaultTabs() : globalConfig.getTabsList();

        setupTabs(tabInfos);

        // Paired with unregister in onDestroyView.
        eventRegistry.register(this);

        presenter.attach(this);
    }

    /**
     * Builds the fallback tabs: home, video and mine as normal tabs. Both builders
     * are reused, so each field is set again before every build, and the route builder only ever
     * has its type changed.
     */
    private List<TabItemInfo> createDefaultTabs() {
        List<TabItemInfo> defaultTabs = new ArrayList<>(3);

        Route.Builder route = Route.newBuilder();
        TabItemInfo.Builder info = TabItemInfo.newBuilder();

        defaultTabs.add(info
                .setId("tab_home")
                .setIcon("tab_reflash")
                .setGif(false)
                .setText(getString(R.string.fragment_main_default_tab1))
                .setRoute(route.setType(RouteType.articleList).build())
                .build());

        defaultTabs.add(info
                .setId("tab_video")
                .setIcon("tab_reflash")
                .setText(getString(R.string.fragment_main_default_tab2))
                .setGif(false)
                .setRoute(route.setType(RouteType.videoList).build())
                .build());

        defaultTabs.add(info
                .setId("tab_me")
                .setIcon("tab_me_cur")
                .setText(getString(R.string.fragment_main_default_tab3))
                .setGif(false)
                .setRoute(route.setType(RouteType.mine).build())
                .build());

        return defaultTabs;
    }

    /**
     * 清除残留的子 Fragment。
     */
    private void clearChildFragments() {
        // Removes every child fragment in one transaction; commitAllowingStateLoss does not throw
        // if state was already saved, and a null or empty list commits nothing.
        FragmentManager fm = getChildFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the tab row and the id-to-view map from scratch. It is called on creation and again
     * on event 8 when its tabs differ from the shown ones, and does nothing while detached.
     */
    private void setupTabs(List<TabItemInfo> infos) {
        Context ctx = getContext();
        // Without a context nothing is built and shownTabs keeps its previous value.
        if (ctx == null) return;
        shownTabs = infos;

        // Old views and the id map are dropped before the new list is inflated.
        tabs.removeAllViews();
        tabViews = new HashMap<>(infos.size());

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Only the first non-gif tab is selected; gif tabs don't consume the flag, so for [gif,
        // home, video] home is selected.
        boolean isSelected = true;
        for (int i = 0, len = infos.size(); i < len; ++i) {
            TabItemInfo info = infos.get(i);

            if (info.getGif()) {
                addGifTab(inflater, info);
            } else {
                addTab(inflater, info, isSelected);
                isSelected = false;
            }
        }
    }

    /**
     * Shared by every tab view. Gif tabs carry their TabItemInfo as the view tag, so that check
     * runs first; normal tabs are HLTabItem views holding their info via setTab.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 混合Tab
            Object data = v.getTag();
            if (data instanceof TabItemInfo) {
                TabItemInfo info = (TabItemInfo) data;
                if (info.getGif()) {
                    Route route = info.getRoute();

                    // A tapped gif tab clears its tip before opening the route.
                    hideTip(v);

                    if (route != null) {
                        router.navigate(getMainActivity(), route);
                    }
                }
                return;
            }

            // 普通Tab
            if (v instanceof HLTabItem) {
                HLTabItem item = (HLTabItem) v;
                // Tapping the already selected tab switches nothing; it only forwards to an
                // ArticleFragment when the tab is reselectable.
                if (item.isSelected()) {
                    if (item.getTab().getReselectable()) {
                        Fragment fragment = item.getFragment();
                        if (fragment instanceof ArticleFragment) {
                            ((ArticleFragment) fragment).dispatchAnimatable(item);
                        }
                    }
                } else {
                    // The row's tag holds the selected item; when it is empty, switchTab gets no
                    // origin to hide.
                    HLTabItem origin = (HLTabItem) tabs.getTag();
                    if (origin != null) {
                        origin.stop();
                        switchTab(origin, item);
                        origin.setSelected(false);
                    } else {
                        switchTab(null, item);
                    }
                    // The tag is updated last so the next click sees this item as the origin.
                    v.setSelected(true);
                    tabs.setTag(v);
                }
            }
        }
    };

    /**
     * Gif tabs with an empty gif URL are skipped. Text, click handling and the tabViews entry are
     * set only inside the loader's onLoaded callback, so until it runs the tab has none of them.
     */
    public void addGifTab(LayoutInflater inflater, final TabItemInfo info) {
        String gifUrl = info.getGifUrl();
        if (TextUtils.isEmpty(gifUrl)) {
            return;
        }
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.layout_fragment_main_tab_gif, tabs, false);
        new ImageLoader(v, tabs)
                .load(gifUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(ViewGroup v) {
                        String text = info.getText();
                        if (!TextUtils.isEmpty(text)) {
                            HLTextView textView = v.findViewById(android.support.v4.R.id.text);
                            textView.setText(text);
                            textView.setVisibility(View.VISIBLE);
                        }

                        // Without a route the view gets no listener, so taps on it do nothing.
                        if (info.hasRoute()) {
                            v.setTag(info);
                            v.setOnClickListener(tabClickListener);
                        }

                        tabViews.put(info.getId(), v);
                    }
                });
    }

    /**
     * Inflates a normal tab, adds it to the row and records it by id; when isSelected,
     * performClick goes through tabClickListener so the first tab's fragment is created exactly as
     * a user tap would create it.
     */
    public void addTab(LayoutInflater inflater, TabItemInfo info, boolean isSelected) {
        HLTabItem v = (HLTabItem) inflater.inflate(R.layout.layout_fragment_main_tab1, tabs, false);
        // The tab routed to mine gets the badge that event 8 toggles.
        if (info.hasRoute() && info.getRoute().getType() == RouteType.mine) {
            // 添加一个新消息的标识
            HLImageView iconView = v.findViewById(android.support.v4.R.id.icon);
            badgeView = iconView.getBadge()
                    .setOffset(0.95f, -0.95f)
                    .setRadius(getResources().getDimensionPixelSize(R.dimen.dimen4dp));
        }

        v.setTab(info);
        v.setOnClickListener(tabClickListener);
        tabs.addView(v);

        tabViews.put(info.getId(), v);

        if (isSelected) {
            v.performClick();
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        eventRegistry.unregister(this);
        if (loadingGif != null) {
            loadingGif.stop();
            loadingGif = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The intent extra route_tab holds a serialized TabItemInfo requesting a specific tab.
        Activity activity = getMainActivity();
        if (activity == null) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent.hasExtra("route_tab")) {
            try {
                byte[] bytes = intent.getByteArrayExtra("route_tab");
                // The extra is removed before parsing so it is acted on once, even when the bytes
                // fail to parse; parse errors are only printed.
                intent.removeExtra("route_tab");
                selectRouteTab(TabItemInfo.parseFrom(bytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the requested tab equals the selected one; otherwise clicks the first normal
     * tab whose route type matches, e.g. a request of type videoList clicks the video tab and
     * switches fragments through the listener. Gif tabs aren't HLTabItem views and never match.
     */
    private void selectRouteTab(TabItemInfo info) {
        Route route = info.getRoute();

        HLTabItem curTab = (HLTabItem) tabs.getTag();
        if (isSameTab(curTab.getTab(), info)) {
            return;
        }

        for (int i = 0, count = tabs.getChildCount(); i < count; ++i) {
            View child = tabs.getChildAt(i);
            if (child instanceof HLTabItem) {
                HLTabItem tabItem = (HLTabItem) child;
                Route r = tabItem.getTab().getRoute();
                if (route != null && r != null && route.getType() == r.getType()) {
                    tabItem.performClick();
                    break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with cancelRequests in onStop.
        presenter.loadTabData();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.cancelRequests();
    }

    /**
     * Keys are tab ids. Each known tab view gets its mapped text as a tip with Gravity.TOP or has
     * its tip hidden, so a map of {tab_me: 3} tips only the mine tab and clears the rest.
     */
    @Override
    public void onMapLoaded(Map<String, String> map) {
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }

        for (Map.Entry<String, View> item : tabViews.entrySet()) {
            String key = item.getKey();
            View v = item.getValue();
            if (map.containsKey(key)) {
                showTip(v, map.get(key), Gravity.TOP, false);
            } else {
                hideTip(v);
            }
        }

    }

    @Override
    public Integer[] event() {
        // handleEvent has cases for 8 and 2.
        return new Integer[]{8, 1, 2};
    }

    @Override
    public void handleEvent(Message msg) {
        // Events arriving after the view is destroyed are dropped, since the tab row and its maps
        // belong to that view.
        if (isDestroyView()) return;

        switch (msg.what) {
            case 8:
                MessageInfo extra = (MessageInfo) msg.obj;
                // Protobuf messages compare by value, so an identical pushed list leaves the tabs
                // and their fragments untouched.
                if (!extra.getTabsList().equals(shownTabs)) {
                    clearChildFragments();
                    setupTabs(extra.getTabsList());
                }
                if (badgeView != null) {
                    // The mine badge shows when either flag is set.
                    badgeView.setVisible(extra.getRedDot() || extra.getHot());
                }
                break;
            case 2:
                // Tab data and app config are reloaded only while a user is logged in.
                if (userManager.getLoginUser() != null) {
                    presenter.reloadTabData();
                    presenter.loadAppConfig(getContext());
                }
                break;
        }
    }

    /**
     * Hides rather than removes the previous fragment, so each tab's fragment and its state
     * survive switching; on first selection the router builds the fragment from the tab's route
     * and it is added to R.id.content. A failing commit is ignored, and the caller still marks the
     * new tab selected.
     */
    private void switchTab(HLTabItem origin, HLTabItem current) {
        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        if (origin != null) {
            ft.hide(origin.getFragment());
        }

        if (!current.hasFragment()) {
            Fragment fragment = router.createFragment(current.getTab().getRoute());
            current.setFragment(fragment);
            ft.add(R.id.content, fragment);
        } else {
            ft.show(current.getFragment());
        }

        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // 提交失败时忽略
        }
    }

    private boolean isSameTab(TabItemInfo tab1, TabItemInfo tab2) {
        // A null current tab never matches; otherwise protobuf value equality decides.
        return tab1 != null && tab1.equals(tab2);
    }

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
