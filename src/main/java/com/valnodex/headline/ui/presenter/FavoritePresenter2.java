/*
 * Pages through the user's article lists from the server, records each fetched article id in the
 * local database, and feeds each page to an attached PairListCallback. setListType has to be
 * called before any load, because requestFavorites builds the request from the stored type and
 * filter. One shared cursor drives paging: loadFirstPage resets it to 0, and handleMessage
 * replaces it with the server's next cursor. A cursor of 0 at delivery time routes the result to
 * onFirstLoaded rather than onSecondLoaded. loadNextPage sets the loading flag and handleMessage
 * clears it, so a second next-page request cannot start while one is pending.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.data.dao.ArticleDao;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.contract.TopicView;
import com.valnodex.headline.ui.listener.PairListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoritePresenter2 implements TopicView {
    /**
     * A cursor of 0 requests the first page; after a response it holds whatever next cursor the
     * server returned.
     */
    private long cursor = 0;
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final HLDatabase database;
    private PairListCallback view;
    private final String tag = FavoritePresenter2.class.getSimpleName();
    private ArticleProto.GetArticlesRequest.GetType articleType;
    private ArticleProto.Article.ArticleType pageFilter;
    private final int pageSize = 2;
    private boolean loading;

    public FavoritePresenter2(HttpClient client, MessageHandler dispatcher, HLDatabase database) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.database = database;
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void attach(PairListCallback holder) {
        view = holder;
        dispatcher.setCallback(this);
    }

    @Override
    public void setListType(ArticleProto.GetArticlesRequest.GetType type, ArticleProto.Article.ArticleType filter) {
        articleType = type;
        pageFilter = filter;
    }

    @Override
    public void loadFirstPage() {
        // The loading flag is not checked here, so a first-page reload can start even while a next
        // page is still pending.
        cursor = 0;
        requestFavorites();
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }
        loading = true;
        requestFavorites();
    }

    // A cursor of -1 means the last page has been loaded
    @Override
    public boolean isLastPage() {
        return cursor == -1;
    }

    private void requestFavorites() {
        ArticleProto.GetArticlesRequest req = ArticleProto.GetArticlesRequest.newBuilder().setType(articleType).setPageFilter(pageFilter).setCursor(cursor).build();
        client.post("http://api.app.example/article/getMyArticles", req.toByteArray(), new FavoriteCallback());
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case 2:
                // The cursor is captured before it is overwritten, so the page that was requested,
                // not the following one, decides which view method receives the result.
                long pos = cursor;
                if (msg.obj instanceof Exception) {
                    if (pos == 0) {
                        view.onFirstLoaded(null, (Exception) msg.obj);
                    } else {
                        view.onSecondLoaded(null, (Exception) msg.obj);
                    }
                } else {
                    Logger.d(tag, "load favorite loadMore: " + cursor + " success");
                    ArticleProto.Article.ArticleSearchResponse res = (ArticleProto.Article.ArticleSearchResponse) msg.obj;
                    // Example: a first page may return next cursor 40. The next loadNextPage then
                    // sends 40, and a returned -1 makes isLastPage true.
                    cursor = res.getNextCursor();
                    if (pos == 0) {
                        view.onFirstLoaded(res.getArticlesList(), null);
                    } else {
                        view.onSecondLoaded(res.getArticlesList(), null);
                    }
                }
                break;
        }
        // The flag is cleared for every delivered message, including unhandled codes, so
        // loadNextPage can issue the next request.
        loading = false;
    }

    private final class FavoriteCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                ArticleProto.Article.ArticleSearchResponse res = ArticleProto.Article.ArticleSearchResponse.parseFrom(data);
                List<ArticleProto.Article> list = res.getArticlesList();
                List<com.valnodex.headline.data.Article> dbArticles = new ArrayList<>();
                ArticleDao articleDao = database.articleDao();
                // Only the id of each proto article is copied into a local Article row; no other
                // fields are stored here.
                for (int i = 0, maxSize = list.size(); i < maxSize; i++) {
                    ArticleProto.Article article = list.get(i);
                    dbArticles.add(new com.valnodex.headline.data.Article(article.getId()));
                }
                // Insert errors are swallowed, so a database failure still lets the page reach the
                // view.
                if (dbArticles.size() > 0) {
                    try {
                        articleDao.insertAll(dbArticles);
                    } catch (Exception ignored) {
                    }
                }
                // The view receives the parsed response, not the database rows.
                dispatcher.sendObject(2, res);
            } else {
                dispatcher.sendObject(2, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(2, error);
        }
    }
}
