/*
 * Drives article search: it loads hot keywords, suggests keywords as the user types, and fetches
 * search results page by page. Each request posts a protobuf body through HttpClient. Its callback
 * parses the reply and posts it to the MessageHandler bus, and handleMessage, reached once attach
 * has set the bus callback, forwards it to the MultiListCallback view. Paging state lives in
 * keyword, offset and loadingMore: search starts again from offset 0, loadNextPage continues from
 * the offset of the last reply, and -1 marks the end. Result articles are also written to the
 * local database by id.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;
import android.text.TextUtils;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.data.Article;
import com.valnodex.headline.data.dao.ArticleDao;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.ArticleProto.ArticleSearchRequest;
import com.valnodex.headline.data.proto.ArticleProto.SearchKeyword;
import com.valnodex.headline.data.proto.ArticleProto.SearchKeyword.SearchKeywordsResponse;
import com.valnodex.headline.data.proto.ArticleProto.SearchKeywordsRequest;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.net.RequestHandle;
import com.valnodex.headline.ui.contract.CommentListView;
import com.valnodex.headline.ui.listener.MultiListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements CommentListView {

    private final String tag = SearchPresenter.class.getSimpleName();
    /**
     * Keyword replies are always sent with what 2, and their kind goes in arg1: typeKeywords (1)
     * for hot keywords and typeSuggest (2) for suggestions. typeSuggestAlt has the same value 2,
     * so in handleMessage it matches suggestion replies. Article pages use typeArticles (3).
     */
    private final int typeKeywords = 1;
    private final int typeSuggest = 2;
    private final int typeSuggestAlt = 2;
    private final int typeArticles = 3;

    private final HttpClient api;
    private final MessageHandler eventBus;
    private final HLDatabase database;

    /**
     * Handles of the in-flight search and suggestion requests, kept so that a newer request can
     * cancel the older one.
     */
    private RequestHandle articleCall;
    private RequestHandle keywordCall;
    private MultiListCallback view;
    /**
     * Last non-empty search term. loadNextPage reuses it for later pages.
     */
    private String keyword;

    private long offset;
    private boolean loadingMore;

    public SearchPresenter(HttpClient api, MessageHandler eventBus, HLDatabase database) {
        this.api = api;
        this.eventBus = eventBus;
        this.database = database;
    }

    /**
     * Attaches the view and routes bus messages here. detach undoes both steps.
     */
    @Override
    public void attach(MultiListCallback view) {
        this.view = view;
        eventBus.setCallback(this);
    }

    @Override
    public void detach() {
        this.view = null;
        eventBus.clearCallback();
    }

    @Override
    public void loadHotKeywords() {
        SearchKeywordsRequest.Builder builder = SearchKeywordsRequest.newBuilder();
        // Hot keywords are requested with refresh set and no keyword. The callback gets a null
        // keyword, so nothing is put in front of the server's list.
        builder.setRefresh(true);
        api.post("http://api.example/article/getSearchKeywords", builder.build().toByteArray(), new KeywordSearchCallback(typeKeywords, null));
    }

    @Override
    public void suggest(String message) {
        // Each call cancels the previous suggestion request, so typing "a", "ab", "abc" quickly
        // leaves only the "abc" request running. The typed text is also passed to the callback so
        // that it heads the list.
        if (keywordCall != null) {
            Logger.log(tag, "cancel search key word: " + message);
            keywordCall.cancel();
            keywordCall = null;
        }
        SearchKeywordsRequest.Builder builder = SearchKeywordsRequest.newBuilder();
        builder.setKeyword(message);
        keywordCall = api.post("http://api.example/article/getSearchKeywords", builder.build().toByteArray(), new KeywordSearchCallback(typeSuggest, message));
    }

    @Override
    public void search(String to) {
        // An empty argument reuses the previous keyword: search("cat") and then search("") runs
        // "cat" again from the first page. If no keyword was ever set, nothing is sent.
        if (!TextUtils.isEmpty(to)) {
            keyword = to;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Resetting offset to 0 also clears the -1 last-page state. Setting loadingMore keeps
        // loadNextPage from sending a second request until this reply arrives.
        offset = 0;
        loadingMore = true;
        if (articleCall != null) {
            Logger.log(tag, "cancel search article: " + to);
            articleCall.cancel();
            articleCall = null;
        }
        Logger.d(tag, "search keyword: " + to + "for loadMore: " + offset);
        ArticleSearchRequest.Builder builder = ArticleSearchRequest.newBuilder();
        builder.setKeyword(keyword);
        builder.setOffset(offset);
        articleCall = api.post("http://api.example/article/search", builder.build().toByteArray(), new ArticleSearchCallback());
    }

    @Override
    public void loadNextPage() {
        // The -1 end marker is checked first, then the in-flight flag. The request reuses the same
        // keyword with the offset that the previous reply stored.
        if (isLastPage()) {
            return;
        }
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        Logger.d(tag, "search keyword: " + keyword + "for loadMore: " + offset);
        ArticleSearchRequest.Builder builder = ArticleSearchRequest.newBuilder();
        builder.setKeyword(keyword);
        builder.setOffset(offset);
        articleCall = api.post("http://api.example/article/search", builder.build().toByteArray(), new ArticleSearchCallback());
    }

    // True once the server answered with offset -1, i.e. there is nothing left to load.
    @Override
    public boolean isLastPage() {
        return offset == -1;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case typeArticles: {
                if (msg.obj instanceof Exception) {
                    // offset still holds the value sent with this request, so 0 marks a reply to a
                    // fresh search. On an error, offset is left as it was and loadingMore is cleared.
                    if (offset == 0) {
                        view.onItemsLoaded(null, (Exception) msg.obj);
                    } else {
                        view.onItemsRefreshed(null, (Exception) msg.obj);
                    }
                    loadingMore = false;
                } else if (msg.obj instanceof ArticleProto.Article.ArticleSearchResponse) {
                    ArticleProto.Article.ArticleSearchResponse response = (ArticleProto.Article.ArticleSearchResponse) msg.obj;
                    // The view is told before offset moves, because the 0 test needs the offset
                    // that was sent. For example, a new search sends 0 and gets nextOffset 20, so
                    // onItemsLoaded fires and offset becomes 20. The next page then goes to
                    // onItemsRefreshed.
                    if (offset == 0) {
                        view.onItemsLoaded(response.getArticlesList(), null);
                    } else {
                        view.onItemsRefreshed(response.getArticlesList(), null);
                    }
                    offset = response.getNextOffset();
                    loadingMore = false;
                }
                break;
            }
            case typeSuggest: {
                // arg1 holds the sending callback's type: 1 sends hot keywords to onNamesLoaded,
                // and 2 sends suggestions to onNamesRefreshed.
                if (msg.arg1 == typeKeywords) {
                    if (msg.obj instanceof Exception) {
                        view.onNamesLoaded(null, (Exception) msg.obj);
                    } else if (msg.obj instanceof List) {
                        view.onNamesLoaded((List<String>) msg.obj, null);
                    }
                } else if (msg.arg1 == typeSuggestAlt) {
                    if (msg.obj instanceof Exception) {
                        view.onNamesRefreshed(null, (Exception) msg.obj);
                    } else if (msg.obj instanceof List) {
                        view.onNamesRefreshed((List<String>) msg.obj, null);
                    }
                }
            }
        }
    }

    private class ArticleSearchCallback implements BytesCallback {

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            // The handle is cleared first, so a later search has no finished request to cancel.
            articleCall = null;
            if (status == 1) {
                ArticleProto.Article.ArticleSearchResponse response = ArticleProto.Article.ArticleSearchResponse.parseFrom(responseBody);
                List<ArticleProto.Article> articles = response.getArticlesList();
                List<Article> items = new ArrayList<>();
                // Each returned article is stored as an Article built from its id alone. An insert
                // error is dropped so that the reply still reaches the view.
                ArticleDao dao = database.articleDao();
                int count = articles.size();
                for (int i = 0; i < count; i++) {
                    ArticleProto.Article articleProto = articles.get(i);
                    items.add(new Article(articleProto.getId()));
                }
                if (items.size() > 0) {
                    try {
                        dao.insertAll(items);
                    } catch (Exception ignored) {
                    }
                }
                // The view gets the full protobuf response, not the Article entities built above.
                eventBus.sendObject(typeArticles, response);
            } else {
                eventBus.sendObject(typeArticles, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            eventBus.sendObject(typeArticles, e);
        }
    }

    private class KeywordSearchCallback implements BytesCallback {

        private final int type;
        private final String keyword;

        public KeywordSearchCallback(int type, String keyword) {
            this.type = type;
            this.keyword = keyword;
        }

        @Override
        public void onSuccess(int status, String message, byte[] responseBody, String extraBody) throws IOException {
            // Only suggestion requests own keywordCall. A hot-keyword reply leaves it alone, so a
            // pending suggestion stays cancellable.
            if (type == typeSuggest) {
                keywordCall = null;
            }
            if (status == 1) {
                SearchKeywordsResponse response = SearchKeywordsResponse.parseFrom(responseBody);
                List<String> keywords = new ArrayList<>();
                // The typed keyword comes first, followed by the server's keywords in order. For
                // "ca" with server keywords "cat" and "car", the list is "ca", "cat", "car".
                if (keyword != null) {
                    keywords.add(keyword);
                }
                if (response.getKeywordsCount() > 0) {
                    List<SearchKeyword> proto = response.getKeywordsList();
                    for (SearchKeyword item : proto) {
                        keywords.add(item.getKeyword());
                    }
                }
                // arg1 carries this callback's type, so handleMessage can tell hot keywords from
                // suggestions.
                eventBus.sendWithObject(typeSuggest, type, 0, keywords);
            } else {
                eventBus.sendWithObject(typeSuggest, type, 0, new ApiException(status, message));
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (type == typeSuggest) {
                keywordCall = null;
            }
            eventBus.sendWithObject(typeSuggest, type, 0, e);
        }
    }
}
