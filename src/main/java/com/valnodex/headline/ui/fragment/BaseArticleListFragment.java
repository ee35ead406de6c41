/*
 * A base fragment for a scrolling article list. It builds the list adapter, handles
 * pull-to-refresh and load-more, and shows loading, empty, reload and network-error states over
 * the list. Subclasses drive the data through requestRefresh, getPageLoader and retryLoad. They
 * report results back through setArticles, appendArticles, replaceArticles or handleLoadError.
 * refreshState remembers whether the last gesture was a refresh or a load-more, so that
 * finishRefreshing can end the matching animation. The injected presenter is attached in
 * onViewCreated and detached in onDestroyView, and share results arrive through the ShareCallback
 * methods.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.ralreza.ads.SoGouAdFetcher;
import com.ralreza.library.util.Logger;
import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.evrovan.feedads.api.AdData;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.ArticleDao;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleType;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory.ArticleCateType;
import com.valnodex.headline.data.proto.MessageModels.ShareInfoResponse;
import com.valnodex.headline.data.proto.MessageModels.ShareParams;
import com.valnodex.headline.data.proto.MessageModels.SharePlatform;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.support.ShareHandler2;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.adapter.ArticleAdListAdapter;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.Pageable;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.listener.ShareCallback;
import com.valnodex.headline.ui.widget.LoadingLayout;
import com.valnodex.headline.ui.widget.NetworkErrorLayout;
import com.valnodex.headline.ui.widget.share.ShareBarDialog;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseArticleListFragment extends BaseFragment implements ShareCallback {

  /**
   * This is the argument key whose int value onCreate turns into the list's ArticleCateType.
   */
  protected static final String ARG_TYPE = "arg_type";

  @BindView(R.id.refresh)
  SmartRefreshLayout refreshLayout;

  @BindView(R.id.list)
  RecyclerView articlesListView;

  @BindView(R.id.loading_layout)
  LoadingLayout loadingLayout;

  @BindView(R.id.tips)
  HLTextView refreshTips;

  @BindView(R.id.tips_extra)
  View tipsExtraView;

  private ArticleAdListAdapter adapter;

  @BindView(R.id.reload)
  ViewStub reloadStub;

  /**
   * This view is inflated from reloadStub on first use and reused after that, and it is null until
   * then. networkErrorView, emptyView and reloadableView follow the same pattern with their own
   * stubs.
   */
  View reloadView;

  @BindView(R.id.network_error)
  ViewStub networkErrorStub;

  NetworkErrorLayout networkErrorView;

  @BindView(R.id.empty_view)
  ViewStub emptyStub;
  View emptyView;

  @BindView(R.id.reloadable)
  ViewStub reloadableStub;

  View reloadableView;

  @Inject
  Navigator navigator;

  @Inject
  AppDataCache accountManager;

  @Inject
  HLDatabase database;

  @Inject
  RankView presenter;

  protected final String saveArticlesKey = "save_articles";

  protected final String saveInitKey = "save_init";

  protected final String saveRefreshTimeKey = "save_refresh_time";

  /**
   * 1 after a pull-to-refresh, -1 after a load-more, and 0 after finishRefreshing has ended the
   * matching animation.
   */
  private int refreshState;

  /**
   * 10 * 60 * 1000 = 600,000 ms, which is ten minutes.
   */
  protected final long refreshInterval = 10 * 60 * 1000;

  /**
   * This is non-null while an automatic refresh started by startAutoRefresh is running, and it
   * blocks a second one from starting.
   */
  private Animatable autoRefreshAnimation;

  private final String TAG = BaseArticleListFragment.class.getSimpleName();

  /**
   * This stays null if the fragment has no arguments. forNumber also returns null for a number
   * that is not a known enum value.
   */
  private ArticleCateType listType;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arg = getArguments();
    if (arg != null) {
      // A missing ARG_TYPE reads as 0, because that is getInt's default.
      listType = ArticleCateType.forNumber(arg.getInt(ARG_TYPE));
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_article_list;
  }

  public void refreshAdapter() {
    // This skips the update before onViewCreated has built the adapter and after the fragment is
    // detached, so callers may call it at any time.
    if (adapter != null && isAdded()) {
      adapter.notifyDataSetChanged();
    }
  }

  protected void updateArticle(Article article) {
    // This method and getArticles assume onViewCreated has already built the adapter. Called
    // earlier, they throw NullPointerException.
    adapter.replaceItem(article);
  }

  protected List<Article> getArticles() {
    return adapter.getItems();
  }

  @Override
  @CallSuper
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setHasFixedSize tells the RecyclerView that item changes never resize the view itself, so it
    // can skip a full relayout.
    articlesListView.setHasFixedSize(true);
    // The adapter shares this one listener across its clickable views. The listener branches first
    // on the view id, and for any other id it branches on the item stored in the view's tag.
    adapter = new ArticleAdListAdapter(database, listType, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switch (view.getId()) {
          case R.id.share:
            Object tag = view.getTag();
            if (tag instanceof Article) {
              Article article = ((Article) tag);
              // Share info is requested from the presenter for all platforms.
              presenter.loadShareInfo(article.getShareType(), article.getId(), SharePlatform.all);
            }
            break;
          case R.id.change_to_located:
            onLocate();
            break;
          case R.id.change_city:
            onChangeCity();
            break;
          case R.id.do_refresh:
            // The list scrolls to the top first so that autoRefresh starts with the refresh header
            // in reach.
            articlesListView.scrollToPosition(0);
            refreshLayout.autoRefresh();
            break;
          case R.id.to_auth:
            navigator.openLogin(getMainActivity());
            break;
          default:
            Object obj = view.getTag();
            if (obj instanceof Article) {
              Article article = (Article) obj;
              // Ads and articles both open the detail screen when they carry a link. Without a
              // link, an ad opens its url through openWeb, while an article passes its own
              // serialized bytes to the detail screen.
              if (article.getType() == ArticleType.ad) {
                if (article.hasLink()) {
                  navigator.openArticleDetail(getMainActivity(), article.getLink());
                } else {
                  navigator.openWeb(getMainActivity(), article.getUrl());
                }
              } else {
                if (article.hasLink()) {
                  navigator.openArticleDetail(getMainActivity(), article.getLink());
                } else {
                  navigator.openArticleDetail((AppCompatActivity) getActivity(), article.toByteString());
                }

                //更新已读
                ArticleDao articleDao = database.articleDao();
                // The stored row is looked up by id. The list item is redrawn only when update
                // reports a changed row, so an article missing from the database stays unmarked.
                com.valnodex.headline.data.Article d = articleDao.findById(article.getId());
                if (d != null) {
                  d.setRead(true);
                  if (articleDao.update(d) != 0) {
                    adapter.refreshItem(article);
                  }
                }
              }
            } else if (obj instanceof com.baidu.mobad.feeds.NativeResponse) {
              com.baidu.mobad.feeds.NativeResponse ad = (com.baidu.mobad.feeds.NativeResponse) obj;
              ad.handleClick(view);
            } else if (obj instanceof NativeResponse) {
              NativeResponse ad = (NativeResponse) obj;
              ad.handleClick(view);
            } else if (obj instanceof AdData) {
              AdData ad = (AdData) obj;
              ad.onAdClick(BaseArticleListFragment.this.getMainActivity());
            }
            break;
        }
      }
    }, null);

    // Load-more either switches the footer to no-more-data or asks the page loader for the next
    // page, while refresh is left to the subclass. Either way, refreshState records which gesture
    // is pending.
    refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        Pageable pageable = getPageLoader();
        if (pageable.isLastPage()) {
          layout.finishLoadMoreWithNoMoreData();
        } else {
          pageable.loadNextPage();
        }
        refreshState = -1;
      }

      @Override
      public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        requestRefresh();
        refreshState = 1;
      }
    });

    articlesListView.addOnScrollListener(scrollListener);
    // Touch events are passed to the adapter's ad fetcher when there is one. Returning false
    // leaves the event unconsumed, so scrolling and clicks proceed normally.
    articlesListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        if (adapter != null) {
          SoGouAdFetcher fetcher = adapter.getSohuAdLoader();
          if (fetcher != null) {
            fetcher.forwardTouch(event);
          }
        }
        return false;
      }
    });

    // The presenter is attached last, after the adapter and listeners exist, because its callbacks
    // use them.
    presenter.attach(this);

  }

  /**
   * This hook and onChangeCity back the city header buttons. They are empty here, so those buttons
   * do nothing unless a subclass overrides them.
   */
  protected void onLocate() {
  }

  protected void onChangeCity() {
  }


  /**
   * The stub inflates only once. layoutId takes effect on the first call, and later calls just
   * reshow the same view even if a different layoutId is passed.
   */
  protected void showEmptyView(@LayoutRes int layoutId) {
    if (emptyView == null) {
      emptyStub.setLayoutResource(layoutId);
      emptyView = emptyStub.inflate();
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  protected void hideEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Unlike showEmptyView, this resets the icon and text on every call. Tapping the view hides it
   * and calls retryLoad.
   */
  protected void showReloadView(@DrawableRes int imageRes, @StringRes int textRes) {
    if (reloadableView == null) {
      reloadableView = reloadableStub.inflate();
      reloadableView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          v.setVisibility(View.GONE);
          retryLoad();
        }
      });
    } else {
      reloadableView.setVisibility(View.VISIBLE);
    }

    AppCompatImageView icon = reloadableView.findViewById(android.support.v4.R.id.icon);
    icon.setImageResource(imageRes);
    HLTextView textTv = reloadableView.findViewById(R.id.tips);
    textTv.setText(textRes);
  }

  @Override
  public void onDestroyView() {
    // This detaches the presenter and the scroll listener, and stops any running refresh animation
    // before the views are torn down.
    presenter.detach();
    articlesListView.removeOnScrollListener(scrollListener);
    stopAutoRefresh();
    super.onDestroyView();
  }

  /**
   * Subclasses start a full reload here. It runs through the refresh listener, and so also after
   * the autoRefresh calls from startAutoRefresh and the do_refresh button.
   */
  abstract void requestRefresh();

  /**
   * This must not return null, because onLoadMore and appendArticles call it without a check.
   */
  abstract Pageable getPageLoader();

  /**
   * This is called after the user taps the reload, reloadable or network-error view.
   */
  abstract void retryLoad();

  /**
   * It returns true only when a new refresh actually started. It refuses while the loading
   * layout's background is visible, while an earlier animatable is still held, when animatable is
   * null, or when autoRefresh fails. On success the animatable runs until setArticles,
   * replaceArticles or onDestroyView stops it.
   */
  public boolean startAutoRefresh(Animatable animatable) {
    if (loadingLayout.isBackgroundVisible()) {
      Logger.d(TAG, "current loadMore is loading, just ignore request");
      return false;
    }
    if (autoRefreshAnimation == null && animatable != null) {
      if (!refreshLayout.autoRefresh()) {
        Logger.d(TAG, "auto refresh fail");
        return false;
      }
      animatable.start();
      autoRefreshAnimation = animatable;
      articlesListView.scrollToPosition(0);
      return true;
    }
    Logger.d(TAG, "current loadMore is refreshing, just ignore request");
    return false;
  }

  private void stopAutoRefresh() {
    if (autoRefreshAnimation != null) {
      autoRefreshAnimation.stop();
      autoRefreshAnimation = null;
    }
  }

  /**
   * The field initializer runs at construction, so onViewCreated adds and onDestroyView removes
   * the same listener instance.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (adapter != null) {
        SoGouAdFetcher fetcher = adapter.getSohuAdLoader();
        if (fetcher != null) {
          fetcher.forwardScrollState(recyclerView, newState);
        }
      }
    }
  };

  protected void showLoading() {
    loadingLayout.showLoading();
  }

  protected void hideLoading() {
    loadingLayout.hideLoading();
  }

  protected void showContent() {
    // showContent and showError toggle the loading layout's background rather than separate views.
    loadingLayout.hideBackground();
  }

  protected void showError() {
    loadingLayout.showBackground();
  }

  void finishRefreshing() {
    // This ends whichever animation the last gesture started and resets the state to 0. When the
    // state is already 0, nothing is finished.
    if (refreshState == 1) {
      refreshLayout.finishRefresh();
    } else if (refreshState == -1) {
      refreshLayout.finishLoadMore();
    }
    refreshState = 0;
  }

  protected void setArticles(List<Article> list) {
    // This replaces the whole list, and a null list is logged as size 0. Unlike finishRefreshing,
    // it ends a refresh or load-more by reading the layout's live state and does not touch
    // refreshState.
    Logger.d(TAG, "init article list size: " + (list == null ? 0 : list.size()));
    adapter.replaceItems(list);
    articlesListView.setAdapter(adapter);
    loadingLayout.hide();
    // 我们不需要自动刷新了，取消吧
    stopAutoRefresh();
    // An empty result, including one with only adapter headers if getItemCount counts them as
    // zero, shows the reloadable view.
    if (adapter.getItemCount() == 0) {
      showReloadView(R.drawable.img_refresh, R.string.layout_empty_text8);
    }
    com.scwang.smartrefresh.layout.constant.RefreshState state = refreshLayout.getState();
    if (state == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
      refreshLayout.finishRefresh();
    } else if (state == com.scwang.smartrefresh.layout.constant.RefreshState.Loading) {
      refreshLayout.finishLoadMore();
    }
  }

  protected void appendArticles(List<Article> list) {
    // Unlike setArticles, this needs a non-null list because its size is read directly. The page
    // loader must already have updated isLastPage, or the footer shows the wrong state.
    Logger.d(TAG, "append article list size: " + list.size());
    adapter.appendItems(list);
    if (getPageLoader().isLastPage()) {
      Logger.d(TAG, "article list load completed");
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
    }
  }

  protected void replaceArticles(List<Article> list) {
    Logger.d(TAG, "concat article list size: " + list.size());
    // This stops any auto-refresh and the refresh animation before handing the list to the
    // adapter's setItemsWithLastLoad.
    stopAutoRefresh();
    refreshLayout.finishRefresh();
    adapter.setItemsWithLastLoad(list);
  }

  protected void setLoginHeaderVisible(boolean visible) {
    if (visible) {
      adapter.showLoginHeader();
    } else {
      adapter.removeHeader();
    }
  }

  protected void setCityHeader(boolean shown, String city) {
    if (shown) {
      adapter.showCityHeader(city);
    } else {
      adapter.clearHeader();
    }
  }

  protected void handleLoadError(Context context, Exception e) {
    // The handling depends on the error type and the list size. With fewer than two items (for
    // example 0 or 1), an ApiException shows the reload button and a timeout or unknown host shows
    // the network-error view. With two or more items, the first case shows a toast, and the second
    // ends the animation and goes to ExceptionHandler. Any other exception goes straight to
    // ExceptionHandler.
    if (e instanceof ApiException) {
      if (adapter.getItemCount() < 2) {
        showReloadButton();
      } else {
        ToastUtils.showLong(context, e.getLocalizedMessage());
      }
    } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
      if (adapter.getItemCount() < 2) {
        showNetworkError();
      } else {
        finishRefreshing();
        ExceptionHandler.handle(context, e, TAG);
      }
    } else {
      ExceptionHandler.handle(context, e, TAG);
    }
  }

  protected void showNetworkError() {
    if (networkErrorView == null) {
      // The stub's layout must have a NetworkErrorLayout as its root, or this cast fails.
      networkErrorView = (NetworkErrorLayout) networkErrorStub.inflate();
      networkErrorView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((NetworkErrorLayout) v).hideWithAnimation();
          showLoading();
          hideLoading();
          retryLoad();
        }
      });
    }
    // The view is shown with animation on every call, including the first.
    networkErrorView.showWithAnimation();
  }

  private void showReloadButton() {
    // This uses the same inflate-once pattern as the other stubs. The view hides itself on tap
    // before retrying.
    if (reloadView == null) {
      reloadView = reloadStub.inflate();
      reloadView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          v.setVisibility(View.GONE);
          showLoading();
          hideLoading();
          retryLoad();
        }
      });
    }
    reloadView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onOpenShareBar(ShareInfoResponse response, Exception e) {
    // This returns early when getMainActivity gives null, so a late callback does nothing. Without
    // an error, the share bar opens only if the global config has a share config; otherwise the
    // response is dropped.
    AppCompatActivity context = getMainActivity();
    if (context == null) {
      return;
    }
    if (e != null) {
      ExceptionHandler.handle(context, e, TAG);
    } else {
      AppConfig config = accountManager.getGlobalConfig();
      if (config != null && config.hasShareConfig()) {
        ShareBarDialog dialog = new ShareBarDialog(context, response, config.getShareConfig(), navigator);
        dialog.show(getChildFragmentManager());
      }
    }
  }

  @Override
  public void onShare(ShareParams params, Exception e) {
    // This uses the same guards as onOpenShareBar, then shares the params through ShareHandler2
    // with the global share config.
    AppCompatActivity context = getMainActivity();
    if (context == null) {
      return;
    }
    if (e != null) {
      ExceptionHandler.handle(context, e, TAG);
    } else {
      AppConfig config = accountManager.getGlobalConfig();
      if (config != null && config.hasShareConfig()) {
        ShareHandler2 handler = new ShareHandler2(config.getShareConfig());
        handler.share(getMainActivity(), ShareHandler2.toShareConfig(params));
      }
    }
  }

  /**
   * show the new article tip
   */
  void showRefreshTips(int count) {
    // count is formatted into the tips string resource.
    refreshTips.setText(getString(R.string.fragment_article_list_tips, count));
    refreshTips.setVisibility(View.VISIBLE);
    tipsExtraView.setVisibility(View.VISIBLE);
    // hide the tip again after a short delay
    refreshTips.postDelayed(new Runnable() {
      @Override
      public void run() {
        // These checks cover unbind having nulled the bound views during the 1600 ms delay.
        if (refreshTips != null) {
          refreshTips.setVisibility(View.GONE);
        }
        if (tipsExtraView != null) {
          tipsExtraView.setVisibility(View.GONE);
        }
      }
    }, 1600);
    // This ends the refresh without changing refreshState, then scrolls back to the first item.
    refreshLayout.finishRefresh();
    articlesListView.scrollToPosition(0);
  }
}
