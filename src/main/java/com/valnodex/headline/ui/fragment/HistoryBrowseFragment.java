/*
 * Shows the user's article browsing history as a paged list with pull-to-refresh and load-more,
 * and animates the list away when the history is cleared. The fragment passes a numeric cursor to
 * the presenter, which answers through the StatusCallback methods. onSuccess replaces or appends
 * rows and stores the next cursor, while onFailed and onNetworkError stop the refresh spinners.
 * showState makes one of the loading, empty, error and list views visible at a time. Tapping a row
 * opens the article detail, passing the article serialized as bytes.
 */
package com.valnodex.headline.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.UserView;
import com.valnodex.headline.ui.listener.StatusCallback;
import com.valnodex.headline.ui.widget.EmptyView;
import com.valnodex.headline.ui.widget.ListDividerDecoration;
import com.valnodex.headline.ui.widget.LoadingView;
import com.valnodex.headline.ui.widget.NetErrorView;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HistoryBrowseFragment extends BaseFragment implements StatusCallback {

    @Inject
    UserView presenter;

    /**
     * Paging position sent to loadHistory. A value of 0 asks for the first page and makes
     * onSuccess discard the existing rows, and a returned -1 marks the end of the history.
     */
    private long cursor;

    @BindView(R.id.clear)
    AppCompatTextView clearView;

    @BindView(R.id.loading)
    LoadingView loadingView;

    @BindView(R.id.empty)
    EmptyView emptyView;

    @BindView(R.id.net_error)
    NetErrorView netErrorView;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler) RecyclerView recyclerView; // Recycler View

    /**
     * Codes passed to showState. Its switch matches the literal values 1 to 4, so these constants
     * must keep their numbers.
     */
    private final int stateContent = 1, stateEmpty = 2, stateLoading = 3, stateError = 4;

    @Override protected int getLayoutId() {
        return R.layout.fragment_history_browse;
    }

    @Inject
    Navigator router;

    /**
     * Injection runs before super.onAttach, so presenter and router are set before any lifecycle
     * code in this fragment uses them.
     */
    @Override public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
        // Load-more continues from the cursor stored by the last onSuccess, while refresh resets
        // it to 0 so the reply replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                presenter.loadHistory(cursor);
            }

            @Override public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                cursor = 0;
                presenter.loadHistory(cursor);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        // Recycler View
        historyAdapter = new HistoryAdapter();
        historyAdapter.openLoadAnimation(4);
        historyAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The adapter data holds only Article objects, so the cast holds, and position
                // indexes that same list.
                ArticleProto.Article item = (ArticleProto.Article) adapter.getData().get(position);
                router.openArticleDetail(getMainActivity(), item.toByteString());
            }
        });
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInRightAnimator());
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getResources().getDimensionPixelSize(R.dimen.dimen05dp), getResources().getDimensionPixelSize(R.dimen.spacing14dp), getResources().getDimensionPixelSize(R.dimen.spacing14dp), getResources().getColor(R.color.article_list_divider_color)));

        // Each time the view is created, loading starts again from the first page.
        cursor = 0;
        presenter.loadHistory(cursor);

        netErrorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The loading view is shown before the request so the error view disappears at
                // once; the reply later switches to the list or the empty view.
                showState(stateLoading);
                cursor = 0;
                presenter.loadHistory(cursor);
            }
        });
    }

    @OnClick(R.id.back) public void back() {
        getMainActivity().finish();
    }

    /**
     * History is cleared on the presenter right away, while the rows are removed with an
     * animation. Refresh and load-more are disabled so a reload cannot refill the list
     * mid-animation. If the list is already empty, nothing is animated.
     */
    @OnClick(R.id.clear) public void clear() {
        // 点击清空后进行动画，移除所有元素
        presenter.clearHistory();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        if (historyAdapter.getItemCount() > 0) {
            // Scrolling to the top keeps the removals among the visible rows.
            recyclerView.scrollToPosition(0);
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    // The delayed task may run after the view is destroyed, in which case it stops
                    // without touching the views.
                    if (getView() == null) {
                        return;
                    }
                    // Rows beyond the first six are dropped at once to keep the animation short.
                    // For example, with 10 rows, 4 are removed here and the last 6 are drained one
                    // by one.
                    while (historyAdapter.getItemCount() > 6) {
                        historyAdapter.remove(historyAdapter.getItemCount() - 1);
                    }
                    drainItems();
                }
            }, 1);
        }
    }

    /**
     * Removes the last row every 100 ms by reposting itself until the adapter is empty, so 6 rows
     * are gone after about 600 ms. Each step first checks that the view still exists.
     */
    private void drainItems() {
        if (historyAdapter.getItemCount() > 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override public void run() {
                    if (getView() == null) {
                        return;
                    }
                    historyAdapter.remove(historyAdapter.getItemCount() - 1);
                    // 全部移除后显示空白页
                    if (historyAdapter.getItemCount() <= 0) {
                        showState(stateEmpty);
                        setClearEnabled(false);
                    }
                    drainItems();
                }
            }, 100);
        }
    }

    /**
     * Enables or disables clicks on the clear button and greys its text to match, according to
     * whether there is history to clear.
     */
    private void setClearEnabled(boolean enabled) {
        clearView.setClickable(enabled);
        clearView.setTextColor(getResources().getColor(enabled ? R.color.textColor1 : R.color.textColor3));
    }

    /**
     * Only ends the refresh and load-more spinners and shows the message; the current list or
     * state view stays as it was. The isAdded check ignores replies that arrive after the fragment
     * has left its activity.
     */
    @Override public void onFailed(@Nullable Throwable e) {
        if (!isAdded()) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (e != null) {
            com.valnodex.headline.support.ToastUtils.show(getMainActivity(), e.getMessage());
        }
    }

    /**
     * Handles a page of history. A cursor of 0 means this reply is a first page, so old rows are
     * dropped, and an empty first page shows the empty view. New rows are appended and the list is
     * shown, and the adapter is notified once at the end in every case.
     */
    @Override public void onSuccess(ArticleProto.Article.ArticleSearchResponse response) {
        if (!isAdded()) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        List<ArticleProto.Article> items = response.getArticlesList();

        if (cursor == 0) {
            historyAdapter.getData().clear();

            if (items.isEmpty()) {
                showState(stateEmpty);
                setClearEnabled(false);
            }
        }

        // Stores the next page position. For example, a reply with cursor 20 makes the next
        // load-more request 20, while -1 tells the refresh layout there is no more data.
        cursor = response.getCursor();
        if (cursor == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        if (!items.isEmpty()) {
            showState(stateContent);
            historyAdapter.getData().addAll(items);
            setClearEnabled(true);
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void showState(int state) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the refresh layout's space in the layout. A state
        // outside 1 to 4 leaves every view hidden.
        refreshLayout.setVisibility(View.INVISIBLE);
        switch (state) {
            case 1:
                refreshLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 4:
                netErrorView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the error view in place of the list; its retry button reloads from the first page.
     */
    @Override public void onNetworkError() {
        if (!isAdded()) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        showState(stateError);
    }

    @Override public void onDestroyView() {
        // Pairs with the attach in onViewCreated, so each created view attaches and detaches the
        // presenter once.
        presenter.detach();
        super.onDestroyView();
    }

    /**
     * The route, when given, is stored as its protobuf bytes under "arg_route"; a null route
     * leaves the arguments empty.
     */
    public static HistoryBrowseFragment newInstance(RouteProto.Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        HistoryBrowseFragment fragment = new HistoryBrowseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private HistoryAdapter historyAdapter;

    /**
     * Binds Article rows to the history item layout and staggers the entrance animation of the
     * first six rows.
     */
    private class HistoryAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ArticleProto.Article, com.chad.library.adapter.base.BaseViewHolder> {

        HistoryAdapter() {
            super(R.layout.item_article_browse_history, new ArrayList<ArticleProto.Article>());
        }

        /**
         * Each of the first six rows starts 150 ms after the one above, so row 3 waits 450 ms;
         * rows from 6 on keep the default delay.
         */
        @Override protected void startAnim(Animator animator, int position) {
            super.startAnim(animator, position);
            if (position < 6) {
                animator.setStartDelay(position * 150L);
            }
        }

        @Override protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, ArticleProto.Article item) {
            holder.setText(android.support.v4.R.id.title, item.getTitle());

            String source = item.getSource();
            // With a read count above zero, the line shows the source, spaces, the count and a
            // suffix that differs for video articles. With a count of 0, only the source is shown.
            holder.setText(R.id.sub, item.getReadCount() > 0 ? source + "      " + item.getReadCount() + (item.getType() == ArticleProto.Article.ArticleType.video ? "播放" : "阅读") : source);
            // The image is set when the article has at least one image, and the placeholder shows
            // otherwise.
            if (item.getImageCount() > 0) {
                HLImageView imageView = (HLImageView) holder.getView(android.support.design.R.id.image);
                ImageLoader2.display(imageView, item.getImage(0));
            } else {
                ImageLoader2.loadWithPlaceholder((HLImageView) holder.getView(android.support.design.R.id.image), null, R.drawable.img_default_s);
            }
            // The duration label is set visible or hidden on every bind, since a recycled holder
            // keeps the visibility set for its previous row.
            if (item.getType() == ArticleProto.Article.ArticleType.video) {
                holder.setVisible(R.id.video_play_time, true);
                holder.setText(R.id.video_play_time, item.getDuration());
            } else {
                holder.setVisible(R.id.video_play_time, false);
            }
        }
    }
}
