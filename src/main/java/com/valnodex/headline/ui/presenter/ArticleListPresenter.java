/*
 * Pages through the article list of one category, filling in ad entries and recording ordinary
 * article ids through ArticleDao. attach sets the view and the category, which every request
 * reads, so it must come first. Each load posts an ArticleListRequest carrying the current
 * nextPage cursor. ArticlesCallback parses the reply, rewrites ad items, stores the ids of plain
 * articles and sends the list, the load type and the next cursor through uiHandler. handleMessage
 * then updates nextPage, clears the loading flag and calls the view.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.data.dao.ArticleDao;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleSearchResponse;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleType;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest.LoadType;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.CommentView;
import com.valnodex.headline.ui.listener.ListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListPresenter implements CommentView {
    private final String TAG = ArticleListPresenter.class.getSimpleName();
    private final int MSG_LOAD_MORE = 2;

    private final HttpClient httpClient;
    private final MessageHandler uiHandler;
    private final HLDatabase articleDao;

    private ListCallback view;
    /**
     * Set only by loadNextPage and cleared when any list result or error is handled, so at most
     * one next-page request started here is in flight. First-page and refresh loads neither check
     * nor set it.
     */
    private boolean loading;
    private ArticleCategory articleCategory;
    /**
     * Cursor sent with every request. It starts at 0 and is replaced by the server's value on each
     * successful result.
     */
    private long nextPage;

    public ArticleListPresenter(HttpClient httpClient, MessageHandler uiHandler, HLDatabase articleDao) {
        this.httpClient = httpClient;
        this.uiHandler = uiHandler;
        this.articleDao = articleDao;
    }

    @Override
    public void attach(ListCallback view, ArticleCategory cate) {
        this.view = view;
        this.articleCategory = cate;
        uiHandler.setCallback(this);
    }

    @Override
    public void loadFirstPage() {
        requestArticles(LoadType.init);
    }

    @Override
    public void loadNextPage() {
        if (loading) return;
        loading = true;
        Logger.d(TAG, "loadMore loading loadMore: " + nextPage);
        requestArticles(LoadType.normal);
    }

    // the server marks the last page with -1
    @Override
    public boolean isLastPage() {
        return nextPage == -1;
    }

    @Override
    public void refresh() {
        requestArticles(LoadType.refresh);
    }

    /**
     * All three load kinds share this builder and differ only in LoadType. The same nextPage
     * cursor is sent for each of them, including init and refresh.
     */
    private void requestArticles(LoadType loadType) {
        ArticleListRequest.Builder builder = ArticleListRequest.newBuilder();
        builder.setLoadType(loadType);
        builder.setCategoryId(articleCategory.getId());
        builder.setNextPage(nextPage);
        builder.setCategoryType(articleCategory.getType());
        httpClient.post("http://api.news.example/article/getArticles", builder.build().toByteArray(), new ArticlesCallback(loadType));
    }


    @Override
    public void detach() {
        view = null;
        uiHandler.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        if (msg.what == MSG_LOAD_MORE) {
            if (msg.obj instanceof Exception) {
                view.onListLoaded(null, null, (Exception) msg.obj);
            } else {
                // nextPage travels as the int arg2 and is widened back to long here. A server
                // value of -1 therefore arrives as -1, and isLastPage then reports true.
                List<Article> articles = (List<Article>) msg.obj;
                nextPage = msg.arg2;
                Logger.d(TAG, "loadMore loading success, next loadMore: " + nextPage);
                // arg1 holds the LoadType number. It is init instead of the requested type when
                // the server asked for a reset.
                view.onListLoaded(LoadType.forNumber(msg.arg1), articles, null);
            }
            // Also cleared on errors, so a failed page can be requested again.
            loading = false;
        }
    }

    private class ArticlesCallback implements BytesCallback {

        private LoadType loadType;

        public ArticlesCallback(LoadType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                ArticleSearchResponse response = ArticleSearchResponse.parseFrom(bytes);
                // Copied into an ArrayList because ad entries are replaced by index below;
                // protobuf repeated-field getters return lists that cannot be changed.
                List<Article> articles = new ArrayList<>(response.getArticlesList());
                List<com.valnodex.headline.data.Article> articlesForDao = new ArrayList<>();

                ArticleDao articleDao = ArticleListPresenter.this.articleDao.articleDao();

                // Masking with Integer.MAX_VALUE drops the sign bit, so the base id is never
                // negative. For example, a masked value of 1000 gives an ad at index 2 the id
                // 1002.
                int id = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
                Map<ArticleType, String> adTokenMap = new HashMap<>();
                String adUrl = "";
                int size = articles.size();
                for (int i = 0; i < size; i++) {
                    Article article = articles.get(i);
                    ArticleType at = article.getType();
                    // ads get a local id and reuse the last token (and sohu url) seen for their type
                    if (at == ArticleType.baiduAd || at == ArticleType.tencentAd
                            || at == ArticleType.sohuAd || at == ArticleType.youdaoAd) {
                        Article.Builder tmp = article.toBuilder();
                        if (TextUtils.isEmpty(article.getAdToken())) {
                            if (adTokenMap.get(at) != null) {
                                tmp.setAdToken(adTokenMap.get(at));
                            }
                        } else {
                            adTokenMap.put(at, article.getAdToken());
                        }
                        if (at == ArticleType.sohuAd) {
                            if (TextUtils.isEmpty(article.getAdUrl())) {
                                tmp.setAdUrl(adUrl);
                            } else {
                                adUrl = article.getAdUrl();
                            }
                        }
                        Article newArticle = tmp
                                .setId(id + i).build();
                        // Removing and then adding at the same index keeps the list's size and
                        // order unchanged, so the loop bound size stays valid.
                        articles.remove(i);
                        articles.add(i, newArticle);
                        Logger.d(TAG, "###  " + newArticle.toString());
                    } else {
                        // Only non-ad articles are recorded, keyed by their server id.
                        articlesForDao.add(new com.valnodex.headline.data.Article(article.getId()));
                    }
                }
                if (articlesForDao.size() > 0) {
                    try {
                        // Any exception from the insert is swallowed, so a database problem does
                        // not stop the list from reaching the view.
                        articleDao.insertAll(articlesForDao);
                    } catch (Exception ignored) {
                    }
                }
                // A reset reply makes the view treat the result as a first page, whatever load
                // type was requested.
                if (response.getReset()) {
                    loadType = LoadType.init;
                }
                uiHandler.sendWithObject(MSG_LOAD_MORE, loadType.getNumber(), (int) response.getNextPage(), articles);
            } else {
                // Non-1 codes send an ApiException, and the view then gets a null load type and a
                // null list along with the error.
                uiHandler.sendObject(MSG_LOAD_MORE, new ApiException(code, msg));
            }
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_LOAD_MORE, e);
        }
    }
}
