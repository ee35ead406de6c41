/*
 * Shows the user's favorited articles as a paged, pull-to-refresh list. The TopicView presenter
 * loads pages and answers through onFirstLoaded and onSecondLoaded. The DetailView presenter
 * un-favorites an article when its second adapter listener fires, and answers through
 * onFavoriteResult, which drops the article from the list. The list type comes from the factory
 * arguments and is handed to the presenter in onAttach, before any load; both presenters are
 * attached before the first load and detached in onDestroyView.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleType;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory.ArticleCateType;
import com.valnodex.headline.data.proto.ArticleProto.GetArticlesRequest.GetType;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.adapter.ArticleListAdapter;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.contract.TopicView;
import com.valnodex.headline.ui.listener.FavoriteCallback;
import com.valnodex.headline.ui.listener.PairListCallback;
import com.valnodex.headline.ui.widget.LoadingLayout;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class MyFavoriteFragment extends BaseFragment implements FavoriteCallback, PairListCallback {

    private final String TAG = MyFavoriteFragment.class.getSimpleName();

    private static final String ARG_GET_TYPE = "arg_get_type";
    private static final String ARG_ARTICLE_TYPE = "arg_article_type";

    /**
     * Both factories store get type 1 and differ only in the article type: 0 here, 1 in
     * newSecondArticleInstance. onAttach converts both values to enums.
     */
    public static MyFavoriteFragment newArticleInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_GET_TYPE, 1);
        args.putInt(ARG_ARTICLE_TYPE, 0);
        MyFavoriteFragment fragment = new MyFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyFavoriteFragment newSecondArticleInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_GET_TYPE, 1);
        args.putInt(ARG_ARTICLE_TYPE, 1);
        MyFavoriteFragment fragment = new MyFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ArticleListAdapter adapter;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    ViewStub emptyStub;
    /**
     * Set only when a successful first load returns no items and the stub is inflated.
     */
    View emptyView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingView;
    @BindView(R.id.loading_background)
    AppCompatImageView loadingBackgroundView;

    @Inject
    Navigator navigator;
    @Inject
    TopicView presenter;
    @Inject
    DetailView favoritePresenter;
    @Inject
    AppDataCache dataManager;
    @Inject
    HLDatabase database;

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        // The arguments must come from one of the factories, because a fragment built without them
        // has no bundle and fails here; forNumber gives null for a number its enum does not
        // define.
        Bundle args = getArguments();
        GetType getType = GetType.forNumber(args.getInt(ARG_GET_TYPE));
        ArticleType articleType = ArticleType.forNumber(args.getInt(ARG_ARTICLE_TYPE));
        presenter.setListType(getType, articleType);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingBackgroundView.setImageResource(R.drawable.loading_fav);

        // Pulling down reloads from the first page and pulling up asks for the next one; the
        // results come back through onFirstLoaded and onSecondLoaded respectively.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadNextPage();
            }
        });

        // The first listener opens the article stored in the clicked view's tag, passing its
        // protobuf bytes to the detail screen. The second listener asks the favorite presenter to
        // clear the collected flag and shows the loading indicator until onFavoriteResult.
        adapter = new ArticleListAdapter(database, ArticleCateType.normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看详情
                Article article = (Article) v.getTag();
                navigator.openArticleDetail(getMainActivity(), article.toByteString());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article article = (Article) v.getTag();
                favoritePresenter.setCollected(article, false);
                loadingView.showLoading();
            }
        });
        adapter.setHideInfo(true);
        recyclerView.setAdapter(adapter);

        // Callbacks are registered before the first loadFirstPage call, so its result has somewhere to
        // go.
        favoritePresenter.attach(this);
        presenter.attach(this);

        presenter.loadFirstPage();
        loadingView.show();
    }

    @Override
    public void onDestroyView() {
        favoritePresenter.detach();
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onFirstLoaded(List<Article> items, Exception error) {
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);

            // Only an empty list is replaced by the empty view. If items are already shown, a
            // failed load leaves them in place, reports the error and ends the refresh.
            if (adapter.getItemCount() == 0) {
                loadingView.hide();
                refreshLayout.setEnabled(false);
                emptyStub.inflate();
            } else {
                refreshLayout.finishRefresh();
            }
        } else {
            // If the list was empty, the full-screen loading layout is hidden. If the first page
            // is also empty, the empty view is shown and both refresh and load-more are switched
            // off, so pull gestures cannot start loads on an empty screen.
            if (adapter.getItemCount() == 0) {
                loadingView.hide();

                if (items.size() == 0) {
                    emptyView = emptyStub.inflate();

                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
            } else {
                refreshLayout.finishRefresh();
            }
            // On the last page the footer switches to its no-more-data state, so a further pull-up
            // does not call loadNextPage.
            if (presenter.isLastPage()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // A refresh replaces the whole list rather than appending to it; for example, 20 shown
            // items are swapped for the 20 items of the new first page.
            adapter.replaceItems(items);
        }
    }

    @Override
    public void onSecondLoaded(List<Article> items, Exception error) {
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
            // A failed next page only closes the footer, so the items already shown stay and
            // another pull-up can retry.
            refreshLayout.finishLoadMore();
        } else {
            if (presenter.isLastPage()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            adapter.appendItems(items);
        }
    }

    @Override
    public void onFavoriteResult(Article newValue, boolean isSuccess, Exception error) {
        // On error the article stays listed; on success the returned article is removed from the
        // adapter. Both paths hide the loading indicator that the un-favorite tap started.
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
            loadingView.hideLoading();
        } else {
            adapter.removeItem(newValue);
            loadingView.hideLoading();
        }
    }

    /**
     * This callback and onCleanBrowse are required by the implemented interfaces and do nothing
     * here.
     */
    @Override
    public void onCollectId(Set<Integer> idSet) {

    }

    @Override
    public void onCleanBrowse(Exception error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_favorite;
    }
}
