package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.ArticleListView;
import com.valnodex.headline.ui.dialog.ArticleChannelsDialog;
import com.valnodex.headline.ui.listener.LoadListCallback;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.ui.widget.NavigationLayout;
import com.valnodex.headline.ui.widget.NetworkErrorLayout;

import dagger.android.support.AndroidSupportInjection;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ArticleFragment extends BaseFragment implements EventListener, LoadListCallback {
    private final String tag = ArticleFragment.class.getSimpleName();
    private static final String GUIDE_TAG_HOME = "guide_tag_home";
    private static final String ARG_TYPE = "arg_type";
    View reloadView;

    @BindView(android.support.design.R.id.action_bar)
    LinearLayoutCompat actionBar;

    NetworkErrorLayout networkErrorView;

    private ArticleProto.ArticleCategory.ArticleCateType articleType;
    private List<ArticleProto.ArticleCategory> visibleChannels;
    private List<ArticleProto.ArticleCategory> hiddenChannels;
    private String selectedTab;
    @Inject
    EventDispatcher eventBus;

    @Inject
    Navigator router;

    @Inject
    ArticleListView feedLoader;

    @Inject
    PrefsStore dataSource;

    @BindView(R.id.first_chl_tip)
    HLTextView firstChlTipView;

    @Inject
    AppDataCache userManager;

    @Inject
    AppPreferences locationProvider;

    @BindView(R.id.hot_tip)
    View hotBadgeView;

    @Inject
    ImageLoader imageLoader;

    @Inject
    HttpClient analytics;

    @BindView(R.id.id1)
    LinearLayout linearLayout;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @BindView(R.id.loading_layout)
    LoadingLayout loadingView;

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleType = ArticleProto.ArticleCategory.ArticleCateType.forNumber(getArguments().getInt(ARG_TYPE));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

    private ChannelPagerAdapter pagerAdapter;

    @BindView(R.id.tabs)
    NavigationLayout tabLayout;

    @BindView(R.id.widget)
    View widgetView;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.toggle)
    View toggleView;

    /**
     * 将动画交给当前显示的子Fragment处理
     *
     * @param runnable 动画
     * @return 是否动画被消费
     */
    public boolean dispatchAnimatable(Animatable runnable) {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                return ((BaseArticleListFragment) fragment).startAutoRefresh(runnable);
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Context context = view.getContext();
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setArticleCateType(articleType);
        tabLayout.setOnLoadWidgetListener(new NavigationLayout.OnLoadWidgetListener() {
            @Override
            public void onLoadWidget(View itemView, ArticleProto.ArticleCategory.ArticleCateWidget widget, int position) {
                View layoutView = itemView.findViewById(R.id.act_layout);
                if (layoutView != null) {
                    ImageLoadCallback callback = new ImageLoadCallback(layoutView, widget, position);
                    layoutView.setTag(callback);
                    imageLoader.load(widget.getIconUrl(), callback);
                }

            }
        });
        if (articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
            tabLayout.hideWidget();
            linearLayout.setBackgroundColor(Color.WHITE);
            tabLayout.setSelectedFontColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tabLayout.setIndicatorColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tabLayout.setUnSelectedFontColor(ContextCompat.getColor(context, R.color.textColor1));
            toggleView.setVisibility(View.GONE);
        } else {
            tabLayout.setSelectedFontColor(Color.WHITE);
            tabLayout.setIndicatorColor(Color.WHITE);
            tabLayout.setUnSelectedFontColor(Color.WHITE);
        }
        if (articleType == ArticleProto.ArticleCategory.ArticleCateType.video) {
            actionBar.setVisibility(View.GONE);
        } else {
            updateHotBadge(userManager.getDynamicData());
            if (!locationProvider.isGuideShowed(GUIDE_TAG_HOME)) {
                locationProvider.setGuideShowed(GUIDE_TAG_HOME, true);
                GuideFragment.show(getMainActivity(), R.layout.fragment_guide_home_tip_1, null);
            }
        }

        eventBus.register(this);
        feedLoader.attach(this);
        performIconClick();
        reload();
    }

    @Override
    public void onDestroyView() {
        feedLoader.detach();
        eventBus.unregister(this);
        super.onDestroyView();
    }

    private void updateHotBadge(@Nullable AppProto.MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        if (messageInfo.getHot()) {
            hotBadgeView.setVisibility(View.VISIBLE);
        } else {
            hotBadgeView.setVisibility(View.GONE);
        }
    }

    @OnClick({2131689739, 2131689745, 2131689744, 2131689742, 2131689761, 2131689743})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                router.openArticleSearch((Context) getMainActivity());
                break;
            case R.id.logo:
                RouteProto.Route route = RouteProto.Route.newBuilder().setType(RouteProto.RouteType.popWeb)
                        .setPayload(ByteString.copyFrom("http://203.0.113.7:8334/trd/guide/highyield/index.html".getBytes())).build();
                router.navigate(getContext(), route);
                break;
            case R.id.hot:
                AppProto.MessageInfo messageInfo = userManager.getDynamicData();
                if (messageInfo != null && messageInfo.getHot()) {
                    messageInfo = messageInfo.toBuilder().setHot(false).build();
                    userManager.saveDynamicData(messageInfo);
                    eventBus.sendObject(8, messageInfo);
                }
                AppProto.AppConfig appConfig = userManager.getGlobalConfig();
                try {
                    AppProto.AppLinks links = AppProto.AppLinks.parseFrom(appConfig.getLinksData());
                    router.openArticleDetail(getMainActivity(), links.getDetailUrl());
                } catch (InvalidProtocolBufferException | NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.toggle:
                ArticleChannelsDialog.show(getChildFragmentManager(), visibleChannels, hiddenChannels, new ArticleChannelsDialog.OnChannelsChangedListener() {

                    @Override
                    public void onChannelsChanged(List<ArticleProto.ArticleCategory> visibleItems, List<ArticleProto.ArticleCategory> hiddenItems) {
                        visibleChannels = visibleItems;
                        List<String> visibleKeys = new ArrayList<>();
                        for (ArticleProto.ArticleCategory category : visibleChannels) {
                            visibleKeys.add(category.getKey());
                        }
                        feedLoader.saveCategories(articleType, visibleKeys);
                        hiddenChannels = hiddenItems;
                        List<byte[]> hiddenKeys = new ArrayList<>(hiddenItems.size());
                        for (ArticleProto.ArticleCategory category : hiddenItems) {
                            hiddenKeys.add(category.toByteArray());
                        }
                        refreshTabs();
                    }

                    @Override
                    public void onCategorySelected(String categoryKey) {
                        selectedTab = categoryKey;
                        selectInitialTab();
                    }
                });
            default:
                break;
            case R.id.first_chl_tip:
                firstChlTipView.setVisibility(View.GONE);
                break;
        }
    }

    @BindView(R.id.network_error)
    ViewStub networkErrorStub;

    private void showNetworkError() {
        if (networkErrorView == null) {
            networkErrorView = (NetworkErrorLayout) networkErrorStub.inflate();
            networkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NetworkErrorLayout) v).hideWithAnimation();
                    reload();
                }
            });
        }
        networkErrorView.showWithAnimation();
    }

    public void reload() {
        loadingView.show();
        feedLoader.loadCategories(articleType);
    }

    @BindView(R.id.reload)
    ViewStub reloadStub;

    @Override
    public void onLoaded(List<ArticleProto.ArticleCategory> items, Exception exception) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (exception != null) {
            if (exception instanceof SocketTimeoutException || exception instanceof ApiException) {
                ToastUtils.showLong(context, exception.getLocalizedMessage());
                loadingView.hide();
                if (reloadView == null) {
                    reloadView = reloadStub.inflate();
                    reloadView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setVisibility(View.GONE);
                            reload();
                        }
                    });
                } else {
                    reloadView.setVisibility(View.VISIBLE);
                }
            } else if (exception instanceof UnknownHostException) {
                showNetworkError();
            } else if (exception instanceof ConnectException) {
                showNetworkError();
            } else {
                ExceptionHandler.handle(context, exception, tag);
            }
        } else {
            if (hiddenChannels == null) {
                hiddenChannels = new ArrayList<>();
            } else {
                hiddenChannels.clear();
            }
            if (visibleChannels == null) {
                visibleChannels = new ArrayList<>();
            } else {
                visibleChannels.clear();
            }
            for (ArticleProto.ArticleCategory item : items) {
                if (item.getHidden()) {
                    hiddenChannels.add(item);
                } else {
                    visibleChannels.add(item);
                }
            }
            refreshTabs();
        }
        loadingView.hide();
    }

    private void performIconClick() {
        if (iconView != null) {
            iconView.performClick();
        }
    }

    private void refreshTabs() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        for (int i = 0, size = visibleChannels.size(); i < size; i++) {
            ArticleProto.ArticleCategory category = visibleChannels.get(i);
            if ("loc".equals(category.getKey())) {
                AppProto.City location = locationProvider.getCurrentLocation();
                if (location != null) {
                    category = category.toBuilder().setTitle(location.getName()).build();
                    visibleChannels.remove(i);
                    visibleChannels.add(i, category);
                }
            }
        }
        AppProto.AppConfig appConfig = userManager.getGlobalConfig();
        int numCount = appConfig != null ? appConfig.getUnreadCount() : 0;
        if (articleType == ArticleProto.ArticleCategory.ArticleCateType.normal && numCount > 0) {
            for (ArticleProto.ArticleCategory category : visibleChannels) {
                if (category.hasWidget()) {
                    ArticleProto.ArticleCategory.ArticleCateWidget widget = category.getWidget();
                    ImageLoadCallback callback = new ImageLoadCallback(widgetView, widget, 0);
                    widgetView.setTag(callback);
                    imageLoader.load(widget.getIconUrl(), callback);
                    break;
                }
            }
        }
        tabLayout.setItems(visibleChannels);
        pagerAdapter.setChannels(visibleChannels);
        this.selectInitialTab();
    }

    private final class ImageLoadCallback implements ImageLoader.Callback {
        private View itemView;
        private final ArticleProto.ArticleCategory.ArticleCateWidget entry;
        private final int position;

        public ImageLoadCallback(View itemView, ArticleProto.ArticleCategory.ArticleCateWidget entry, int position) {
            this.itemView = itemView;
            this.entry = entry;
            this.position = position;
        }

        @Override
        public void onLoaded(Bitmap bitmap, Exception error) {
            itemView.setTag(null);
            if (isDestroyView()) {
                return;
            }
            if (itemView == null) {
                return;
            }
            if (bitmap == null) {
                return;
            }
            iconView = itemView.findViewById(android.R.id.icon);
            iconView.setImageBitmap(bitmap);
            final String tip = entry.getTip();
            if (entry.getShowNum()) {
                numText = itemView.findViewById(R.id.num);
                AppProto.AppConfig appConfig = userManager.getGlobalConfig();
                AppProto.MessageInfo messageInfo = userManager.getDynamicData();
                updateNumText(appConfig, messageInfo);
            }
            iconView.setTag(R.id.first_chl_tip, position);
            iconView.setTag(entry);
            iconView.setOnClickListener(new TagClickListener());
            if (!TextUtils.isEmpty(tip) && firstChlTipView != null) {
                int tipPosition = (int) iconView.getTag(R.id.first_chl_tip);
                if (tipPosition == 0) {
                    firstChlTipView.setText(tip);
                    addCancelableTip(firstChlTipView);
                } else {
                    showTip(iconView, tip, Gravity.BOTTOM, true);
                }
            }
            itemView.setVisibility(View.VISIBLE);
        }
    }

    private AppCompatImageView iconView;
    private HLTextView numText;

    private class TagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ArticleProto.ArticleCategory.ArticleCateWidget entry = (ArticleProto.ArticleCategory.ArticleCateWidget) v.getTag();
            if (entry == null) {
                return;
            }
            String tip = entry.getTip();
            if (TextUtils.isEmpty(tip)) {
                router.navigate(getActivity(), entry.getRoute());
            } else {
                boolean isFirstTab = (int) v.getTag(R.id.first_chl_tip) == 0;
                if (isFirstTab) {
                    firstChlTipView.setText(tip);
                    firstChlTipView.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstChlTipView.getLayoutParams();
                    params.leftMargin = location[0] + v.getWidth() / 2 - getResources().getDimensionPixelSize(R.dimen.fragment_article_first_chl_tip_margin_left_fit);
                    params.rightMargin = params.leftMargin;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.setMarginStart(params.leftMargin);
                        params.setMarginEnd(params.leftMargin);
                    }
                    firstChlTipView.setLayoutParams(params);
                    addCancelableTip(firstChlTipView);
                } else {
                    showTip(v, tip, Gravity.BOTTOM, true);
                }
            }
        }
    }

    private void updateNumText(AppProto.AppConfig appConfig, AppProto.MessageInfo messageInfo) {
        if (appConfig == null || numText == null) {
            return;
        }
        UserProto.UserInfo user = userManager.getLoginUser();
        if (messageInfo != null && user != null) {
            numText.setText(String.valueOf(appConfig.getUnreadCount() - messageInfo.getCount()));
        } else {
            numText.setText(String.valueOf(appConfig.getUnreadCount()));
        }
        numText.setVisibility(View.VISIBLE);
    }

    private void selectInitialTab() {
        if (isDestroyView() || tabLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(selectedTab)) {
            for (int i = 0, size = visibleChannels.size(); i < size; i++) {
                ArticleProto.ArticleCategory channel = visibleChannels.get(i);
                if (channel.getKey().equals(selectedTab)) {
                    viewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public Integer[] event() {
        return new Integer[]{8, 9, 2};
    }

    @Override
    public void handleEvent(Message event) {
        if (isDestroyView()) {
            return;
        }
        switch (event.what) {
            case 8: {
                AppProto.MessageInfo messageInfo = (AppProto.MessageInfo) event.obj;
                AppProto.AppConfig globalConfig = userManager.getGlobalConfig();
                updateNumText(globalConfig, messageInfo);
                updateHotBadge(messageInfo);
                break;
            }
            case 9: {
                if (visibleChannels != null && visibleChannels.size() > 0) {
                    final AppProto.City location = locationProvider.getCurrentLocation();
                    for (int i = 0, size = visibleChannels.size(); i < size; i++) {
                        ArticleProto.ArticleCategory category = visibleChannels.get(i);
                        if ("loc".equals(category.getKey())) {
                            category = category.toBuilder().setTitle(location.getName()).build();
                            visibleChannels.remove(i);
                            visibleChannels.add(i, category);
                        }
                    }
                    tabLayout.updateLocationTab(visibleChannels, location.getName());
                }
                break;
            }
            case 2:
                updateNumText(userManager.getGlobalConfig(), null);
                if (userManager.getLoginUser() != null) {
                    feedLoader.loadCategories(articleType);
                }
                break;
        }
    }


    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        private List<ArticleProto.ArticleCategory> channels;
        private Fragment currentFragment;

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setChannels(List<ArticleProto.ArticleCategory> channels) {
            this.channels = channels;
            notifyDataSetChanged();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public Fragment getItem(int position) {
            ArticleProto.ArticleCategory channel = channels.get(position);
            if ("loc".equals(channel.getKey())) {
                return CategoryArticleListFragment.newInstance(channel, articleType);
            }
            return ArticleFragment2.newInstance(channel, articleType);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentFragment = (Fragment) object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            ArticleProto.ArticleCategory channel = channels.get(position);
            return channel.getTitle();
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    public static ArticleFragment newInstance(RouteProto.Route route) {
        return create(route, ArticleProto.ArticleCategory.ArticleCateType.normal);
    }

    public static ArticleFragment newVideoInstance(RouteProto.Route route) {
        return create(route, ArticleProto.ArticleCategory.ArticleCateType.video);
    }

    private static ArticleFragment create(RouteProto.Route route, ArticleProto.ArticleCategory.ArticleCateType cateType) {
        final Bundle arguments = new Bundle();
        if (route != null) {
            arguments.putSerializable("arg_route", route.toByteArray());
        }
        arguments.putInt(ARG_TYPE, cateType.getNumber());
        final ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
