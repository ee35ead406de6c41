/*
 * Manages a logged-in user's favorites and browsing history through the article operate endpoint.
 * attach loads the user's cached favorite ids into collectIds; when none are cached and the fetch
 * has not been recorded as done, it starts a one-time fetch instead. setCollected and
 * clearBrowseHistory each allow one request in flight, tracked by a RequestHandle that their
 * callbacks clear. Successful favorite changes update collectIds and save it back to AppDataCache.
 * Callbacks report through uiHandler, and handleMessage forwards each result to the
 * FavoriteCallback view when one is attached.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleSearchResponse;
import com.valnodex.headline.data.proto.ArticleProto.GetArticlesRequest;
import com.valnodex.headline.data.proto.ArticleProto.GetArticlesRequest.GetType;
import com.valnodex.headline.data.proto.ArticleProto.OperateRequest;
import com.valnodex.headline.data.proto.ArticleProto.OperateRequest.OperateType;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.listener.FavoriteCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoritePresenter implements DetailView {
    private final int MSG_FAVORITE_RESULT = 2;
    private final int MSG_CLEAN_BROWSE = 3;
    private final int MSG_COLLECT_IDS = 4;

    private final HttpClient httpClient;
    private final MessageHandler uiHandler;
    private final AppDataCache userManager;
    private final AppPreferences localCache;

    private FavoriteCallback view;
    /**
     * Non-null while a favorite change is in flight. setCollected ignores calls until the callback
     * clears it, and detach cancels it.
     */
    private RequestHandle pendingFavoriteRequest;
    private RequestHandle pendingCleanRequest;
    /**
     * Stays null when no user is logged in at attach, in which case isCollected reports false for
     * every id. The callbacks create it on demand.
     */
    private Set<Integer> collectIds;

    public FavoritePresenter(HttpClient httpClient, MessageHandler uiHandler, AppDataCache userManager,
                             AppPreferences localCache) {
        this.httpClient = httpClient;
        this.uiHandler = uiHandler;
        this.userManager = userManager;
        this.localCache = localCache;
    }


    @Override
    public void attach(FavoriteCallback view) {
        this.view = view;
        uiHandler.setCallback(this);
        UserInfo login = userManager.getLoginUser();
        if (login == null) return;
        collectIds = userManager.getCollectionIds(login.getUid());
        if (collectIds == null) {
            // Wrapped in a synchronized set so that each add, remove and contains from the
            // callbacks and the view calls goes through one lock.
            collectIds = Collections.synchronizedSet(new HashSet<Integer>());
            // isFetchAid records per uid that the ids were fetched once. An empty cache after that
            // is taken to mean no favorites rather than being fetched again.
            if (!localCache.isFetchAid(login.getUid())) {
                loadCollectIds();
            }
        } else {
            // Collections.synchronizedSet wraps the cached set rather than copying it, so later
            // changes also reach the set object that AppDataCache returned.
            collectIds = Collections.synchronizedSet(collectIds);
        }
    }

    @Override
    public void detach() {
        view = null;
        uiHandler.clearCallback();
        if (pendingFavoriteRequest != null) {
            pendingFavoriteRequest.cancel();
        }
    }

    @Override
    public void setCollected(Article article, boolean state) {
        // A second request while a change is pending is dropped, not queued.
        if (pendingFavoriteRequest != null) return;
        OperateRequest req = OperateRequest.newBuilder()
                .setOperateType(state ? OperateType.collect : OperateType.cancelCollect)
                .setArticleId(article.getId())
                .build();
        pendingFavoriteRequest = httpClient.post("http://api.news.example/article/operate", req.toByteArray(), new CollectResultCallback(article, state));
    }

    @Override
    public void reportBrowse(Article article) {
        OperateRequest req = OperateRequest.newBuilder()
                .setOperateType(OperateType.browse)
                .setArticleId(article.getId())
                .build();
        // Browse reports are sent without a callback, so their outcome is never seen here.
        httpClient.post("http://api.news.example/article/operate", req.toByteArray(), null);
    }

    @Override
    public void clearBrowseHistory() {
        if (pendingCleanRequest != null) return;
        OperateRequest req = OperateRequest.newBuilder().setOperateType(OperateType.deleteAllBrowse).build();
        pendingCleanRequest = httpClient.post("http://api.news.example/article/operate", req.toByteArray(), new CleanBrowseCallback());
    }

    @Override
    public boolean isCollected(int id) {
        return collectIds != null && collectIds.contains(id);
    }

    @Override
    public void loadCollectIds() {
        GetArticlesRequest req = GetArticlesRequest.newBuilder()
                .setType(GetType.onlyCollectId).build();
        httpClient.post("http://api.news.example/article/getMyArticles", req.toByteArray(), new CollectIdsCallback());
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        switch (msg.what) {
            case MSG_FAVORITE_RESULT:
                if (msg.obj instanceof Exception) {
                    view.onFavoriteResult(null, false, (Exception) msg.obj);
                } else {
                    // arg1 carries the requested state: 1 for collect, 0 for cancel.
                    view.onFavoriteResult((Article) msg.obj, msg.arg1 == 0 ? false : true, null);
                }
                break;
            case MSG_CLEAN_BROWSE:
                // obj is null on success and holds the exception otherwise.
                view.onCleanBrowse((Exception) msg.obj);
                break;
            case MSG_COLLECT_IDS:
                // The current set is passed whatever the message object is, so an error from the
                // fetch still reports collectIds, which may be null.
                view.onCollectId(collectIds);
                break;
        }
    }


    private final class CleanBrowseCallback implements BytesCallback {

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                uiHandler.sendObject(MSG_CLEAN_BROWSE, null);
            } else {
                uiHandler.sendObject(MSG_CLEAN_BROWSE, new ApiException(code, msg));
            }
            // Cleared after the message is sent, on both outcomes, so another clear can start.
            pendingCleanRequest = null;
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_CLEAN_BROWSE, e);
            pendingCleanRequest = null;
        }

    }

    private final class CollectIdsCallback implements BytesCallback {

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                UserInfo info = userManager.getLoginUser();
                if (info != null) {
                    // The fetch is marked done before parsing, so an empty result is not fetched
                    // again on the next attach.
                    localCache.setFetchAid(info.getUid());
                }
                ArticleSearchResponse response = ArticleSearchResponse.parseFrom(bytes);
                // With a count of 0, nothing is merged and no message reaches the view.
                if (response.getCount() > 0) {
                    List<Article> articles = response.getArticlesList();
                    List<Integer> cids = new ArrayList<>(response.getCount());
                    for (Article article : articles) {
                        cids.add(article.getId());
                    }
                    if (collectIds == null) {
                        collectIds = Collections.synchronizedSet(new HashSet<Integer>());
                    }
                    // Server ids are added to any ids already known and never replace them.
                    collectIds.addAll(cids);
                    if (info != null) {
                        userManager.saveCollectionIds(info.getUid(), collectIds);
                    }
                    uiHandler.sendObject(MSG_COLLECT_IDS, null);
                }
            } else {
                uiHandler.sendObject(MSG_COLLECT_IDS, new ApiException(code, msg));
            }
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_COLLECT_IDS, e);
        }
    }


    private final class CollectResultCallback implements BytesCallback {
        private final Article article;
        private final boolean collect;

        public CollectResultCallback(Article article, boolean collect) {
            this.article = article;
            this.collect = collect;
        }

        @Override
        public void onSuccess(int code, String msg, byte[] bytes, String url) throws IOException {
            if (code == 1) {
                UserInfo info = userManager.getLoginUser();
                // Without a login user the local set is left untouched, but the view still gets
                // the success result.
                if (info != null) {
                    if (collectIds == null) {
                        collectIds = Collections.synchronizedSet(new HashSet<Integer>());
                    }

                    if (this.collect) {
                        collectIds.add(article.getId());
                    } else {
                        collectIds.remove(article.getId());
                    }
                    userManager.saveCollectionIds(info.getUid(), collectIds);
                }
                // arg2 is unused and set to 0.
                uiHandler.sendWithObject(MSG_FAVORITE_RESULT, this.collect ? 1 : 0, 0, article);
            } else {
                uiHandler.sendObject(MSG_FAVORITE_RESULT, new ApiException(code, msg));
            }
            // Cleared only after the result is queued, so setCollected accepts a new request from
            // this point on.
            pendingFavoriteRequest = null;
        }

        @Override
        public void onFailure(Exception e) {
            uiHandler.sendObject(MSG_FAVORITE_RESULT, e);
            pendingFavoriteRequest = null;
        }
    }
}
