/*
 * Shows the article list of one category, starting the first-page load only while the fragment is
 * visible to the user, not yet initialized and holding a parsed category. onCreate parses the
 * category from the arguments. onViewCreated attaches presenter3, either restores up to 33 saved
 * articles or waits for a load, and registers with articleStore; onDestroyView undoes the attach
 * and the registration. Loads answer through onListLoaded, which sets, appends or replaces the
 * list and stamps lastRefreshTime. The initialized flag and lastRefreshTime pass through saved
 * state, the visibility hint and the load callback, and start a pull-to-refresh once more than ten
 * minutes have passed since the last answer.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.util.Logger;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.ui.contract.CommentView;
import com.valnodex.headline.ui.contract.Pageable;
import com.valnodex.headline.ui.listener.ListCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class ArticleFragment2 extends BaseArticleListFragment implements EventListener, ListCallback {

    private final String tag = ArticleFragment2.class.getSimpleName();

    /**
     * Loads pages for the category. It is attached in onViewCreated, detached in onDestroyView,
     * and also handed to the base class as its Pageable.
     */
    @Inject
    CommentView presenter3;
    /**
     * Asked for the login user whenever the login header visibility is decided.
     */
    @Inject
    AppDataCache preferences;
    @Inject
    AppPreferences navigator2;
    /**
     * While registered, from onViewCreated to onDestroyView, it passes the message codes listed by
     * event() to handleEvent.
     */
    @Inject
    EventDispatcher articleStore;

    /**
     * Bundle key for the category's protobuf bytes; the category newInstance writes it and
     * onCreate reads it back.
     */
    private static final String categoryArgKey = "arg_category";
    private static final String searchArgKey = "arg_search";

    /**
     * Stays null when the arguments hold no category bytes, as for the search newInstance, or when
     * the bytes fail to parse. In that case showReloadButton never requests a page and the login
     * header is left alone.
     */
    private ArticleProto.ArticleCategory category;

    /**
     * Set only by a successful init load, or restored from saved state together with a non-empty
     * article cache.
     */
    private boolean initialized;
    /**
     * Wall-clock millis of the last load answer, whether it was an error or not. A value of 0
     * means no answer yet, and it turns off the ten-minute auto-refresh check.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach so the fields are already set when the base
        // class's attach handling runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        try {
            // Expects arguments built by newInstance, and the cast matches the ByteString stored
            // there. A missing key yields null and leaves category null.
            ByteString categoryBytes = (ByteString) args.getSerializable(categoryArgKey);
            if (categoryBytes != null) {
                category = ArticleProto.ArticleCategory.parseFrom(categoryBytes);
            }
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is only logged, and category stays null.
            Logger.error(tag, e.getLocalizedMessage());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached before any load can start, because showReloadButton below may call
        // loadFirstPage.
        presenter3.attach(this, category);
        stopAutoRefresh();
        List<ByteString> list = null;
        if (savedInstanceState != null) { // 恢复缓存数据
            Serializable serializable = savedInstanceState.getSerializable("save_articles");
            if (serializable != null) {
                list = (ArrayList<ByteString>) serializable;
                if (!list.isEmpty()) {
                    // The flags are restored only together with a non-empty cache. Otherwise
                    // initialized stays false, so the first page is requested again.
                    initialized = savedInstanceState.getBoolean("save_init");
                    lastRefreshTime = savedInstanceState.getLong("save_refresh_time");
                }
            }
        }
        if (list == null || list.isEmpty()) {
            // The loading view is cleared at once if showReloadButton starts the load. If the
            // fragment is hidden, the view stays until setUserVisibleHint(true) loads.
            showLoading();
            showReloadButton();
        } else {
            List<ArticleProto.Article> dataArticles = new ArrayList<>();
            try {
                // A bad entry ends the loop, but the articles parsed before it are still shown.
                for (ByteString bytes : list) {
                    ArticleProto.Article article = ArticleProto.Article.parseFrom(bytes);
                    dataArticles.add(article);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
            setArticles(dataArticles);
            // Example: a restored stamp 11 minutes old gives 660000 ms, which exceeds 600000, so a
            // refresh starts. A zero stamp never refreshes here.
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
                refreshLayout.autoRefresh();
            }
        }
        articleStore.register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both flags are written every time, but they are read back only when save_articles is
        // present.
        outState.putBoolean("save_init", initialized);
        outState.putLong("save_refresh_time", lastRefreshTime);
        List<ArticleProto.Article> articles = getArticles();
        if (articles != null && !articles.isEmpty()) {
            // The cap applies before filtering. For example, if 40 articles hold two skipped item
            // types among the first 33, then 31 are saved.
            int maxCount = 11 * 3;
            int count = Math.min(maxCount, articles.size());
            List<ByteString> dataArticles = new ArrayList<>();
            for (int i = 0; i < count; i++) { // save at most 33 articles
                ArticleProto.Article article = articles.get(i);
                if (article.getType() != ArticleProto.Article.ArticleType.loginItem && article.getType() != ArticleProto.Article.ArticleType.cityPicker
                        && article.getType() != ArticleProto.Article.ArticleType.lastLoadItem) { // pass login、city and loadMoreItem item
                    dataArticles.add(article.toByteString());
                }
            }
            // When no article is left, the key is omitted, so the restore step sees null and loads
            // from scratch.
            if (!dataArticles.isEmpty()) {
                outState.putSerializable("save_articles", (ArrayList<ByteString>) dataArticles);
            }
        }
    }

    @Override
    void requestRefresh() {
        presenter3.refresh();
    }

    /**
     * Refresh and paging both go through presenter3.
     */
    @Override
    Pageable getPageLoader() {
        return presenter3;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every visibility change, possibly before onCreate. While category is still null,
        // nothing loads.
        showReloadButton();

        // refreshLayout is checked because the hint can change while no view exists.
        if (isVisibleToUser && lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000 && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Only categories that need login touch the login header: it is shown while no user is logged
     * in and hidden once one is. Other categories leave it unchanged.
     */
    private void stopAutoRefresh() {
        if (category != null && category.getNeedLogin()) {
            if (preferences.getLoginUser() == null) {
                setLoginHeaderVisible(true);
            } else {
                setLoginHeaderVisible(false);
            }
        }
    }

    private void showReloadButton() {
        // Any call made before the first init answer arrives requests the first page again, since
        // initialized is still false.
        if (getUserVisibleHint() && !initialized && category != null) {
            Logger.debug(tag, "init article list " + category.getName());
            hideLoading();
            presenter3.loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the attach and the registration from onViewCreated, so a recreated view attaches
        // and registers afresh.
        presenter3.detach();
        articleStore.unregister(this);
        super.onDestroyView();
    }

    @Override
    void retryLoad() {
        // Unlike showReloadButton, this retries whatever the visibility or the initialized flag.
        presenter3.loadFirstPage();
    }

    @Override
    public void onListLoaded(ArticleProto.ArticleListRequest.LoadType loadMode, List<ArticleProto.Article> articles, Exception error) {
        Context context = getContext();
        // A detached fragment drops the answer and leaves lastRefreshTime unchanged.
        if (context == null) {
            return;
        }

        if (error != null) {
            handleLoadError(context, error);
        } else {
            // Only an init answer marks the list initialized. An error leaves the flag false, so
            // the next visible moment retries.
            if (loadMode == ArticleProto.ArticleListRequest.LoadType.init) {
                initialized = true;
            }
            // Load types not named in this switch are ignored.
            switch (loadMode) {
                case normal:
                    appendArticles(articles);
                    break;
                case init:
                    initialized = true;
                    setArticles(articles);
                    break;
                case refresh:
                    replaceArticles(articles);
                    // The tips show the size of the new list, for example 12 for 12 refreshed
                    // articles.
                    showRefreshTips(articles.size());
                    break;
            }
        }
        // Errors also stamp the time, so a failed load restarts the ten-minute window too.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public Integer[] event() {
        // The message codes that articleStore routes to handleEvent.
        return new Integer[]{2, 11};
    }

    @Override
    public void handleEvent(Message msg) {
        // Messages that arrive while the fragment is detached are dropped.
        if (getContext() == null) {
            return;
        }
        switch (msg.what) {
            case 11:
                // Expects msg.obj to be an Article for this code.
                ArticleProto.Article updateArticle = (ArticleProto.Article) msg.obj;
                updateArticle(updateArticle);
                break;
            case 2:
                // Decides the login header again from the current login user.
                stopAutoRefresh();
                break;
        }
    }

    /**
     * The category travels as its protobuf ByteString, which the Bundle accepts as Serializable,
     * with the category type's number stored beside it.
     */
    public static ArticleFragment2 newInstance(@NonNull ArticleProto.ArticleCategory category, ArticleProto.ArticleCategory.ArticleCateType cateType) {
        Bundle args = new Bundle();
        args.putSerializable(categoryArgKey, category.toByteString());
        args.putInt("arg_type", cateType.getNumber());
        ArticleFragment2 fragment = new ArticleFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No category is stored, so onCreate leaves category null and showReloadButton never requests
     * a first page for this instance.
     */
    public static ArticleFragment2 newInstance(@NonNull String search, ArticleProto.ArticleCategory.ArticleCateType cateType) {
        Bundle args = new Bundle();
        args.putString(searchArgKey, search);
        args.putInt("arg_type", cateType.getNumber());
        ArticleFragment2 fragment = new ArticleFragment2();
        fragment.setArguments(args);
        return fragment;
    }
}
