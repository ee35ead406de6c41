/*
 * Article requests carry the category given to attach, the current city and the nextPage cursor.
 * ArticlesCallback records the returned article ids in the database, then posts the response with
 * its load type in arg1. handleMessage takes the new cursor from the response before handing the
 * list to the view. Hot cities come from the PrefsStore while a readable copy exists; otherwise
 * they are fetched, posted under citiesWhat and saved as raw bytes. attach must come before any
 * load, because requestArticles reads category.
 */
package com.valnodex.headline.ui.presenter;

import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.AppProto.City;
import com.valnodex.headline.data.proto.AppProto.CityList;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleSearchResponse;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest.LoadType;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.ui.contract.TagView;
import com.valnodex.headline.ui.listener.ItemListCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local channel: the articles of the chosen city (setCity), loaded first by loadFirstPage, again by
 * refresh and page by page (Pageable), and the hot cities to choose from (loadHotCities), asked once
 * and then kept in the PrefsStore.
 */
public class TagPresenter implements TagView {
    /**
     * The store holds the serialized CityList bytes under this key, not a parsed object.
     */
    private final String hotCitiesKey = "hot_cities";
    private final HttpClient client;
    private final MessageHandler dispatcher;
    private final HLDatabase database;
    private final PrefsStore store;
    private ItemListCallback view;
    private ArticleCategory category;
    /**
     * Empty until setCity is called; it is sent as is in every article request.
     */
    private String city = "";
    /**
     * Paging cursor: starts at 0 and is changed only by handleMessage, from each successful
     * response.
     */
    private long nextPage;
    /**
     * Guards loadNextPage alone. It is cleared only when an articles message is handled with a
     * view attached.
     */
    private boolean loading;
    private final int articlesWhat = 1;
    private final int citiesWhat = 2;

    public TagPresenter(HttpClient client, MessageHandler dispatcher, HLDatabase database, PrefsStore store) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.database = database;
        this.store = store;
    }

    @Override
    public void attach(ItemListCallback view, ArticleCategory category) {
        this.view = view;
        this.category = category;
        dispatcher.setCallback(this);
    }

    @Override
    public void setCity(City city) {
        this.city = city.getName();
    }

    @Override
    public void loadFirstPage() {
        // First load and refresh neither check nor set loading, and they send whatever nextPage
        // currently holds.
        requestArticles(LoadType.init);
    }

    @Override
    public void refresh() {
        requestArticles(LoadType.refresh);
    }

    @Override
    public void loadNextPage() {
        // A second loadNextPage while one is pending is ignored until the first one's message is
        // handled.
        if (loading) {
            return;
        }
        loading = true;
        requestArticles(LoadType.normal);
    }

    // the server marks the last page with -1
    @Override
    public boolean isLastPage() {
        return nextPage == -1;
    }

    @Override
    public void loadHotCities() {
        // The store value is expected to be a byte[]; a value of any other type would fail this
        // cast.
        byte[] cities = (byte[]) store.get(hotCitiesKey);
        try {
            if (cities != null) {
                // A readable cached list is posted through the handler like a network result, and
                // the method returns without a request.
                dispatcher.sendObject(citiesWhat, CityList.parseFrom(cities));
                return;
            }
        } catch (InvalidProtocolBufferException ignored) {
            // a list that no longer reads is asked for again
        }
        // The overriding subclass lets super post either the parsed CityList or an ApiException.
        // The bytes are stored afterwards, so a response whose parse throws never reaches the
        // store.
        client.post("http://api.news.example/article/getHotCities", (byte[]) null, new ReplyCallback(dispatcher, citiesWhat, CityList.parser(), false) {
            @Override
            public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
                super.onSuccess(status, tips, data, message);
                if (status == 1) {
                    store.put(hotCitiesKey, data);
                }
            }
        });
    }

    private void requestArticles(LoadType loadType) {
        ArticleListRequest req = ArticleListRequest.newBuilder()
                .setLoadType(loadType)
                .setCategoryId(category.getId())
                .setCategoryType(category.getType())
                .setNextPage(nextPage)
                .setCity(city)
                .build();
        client.post("http://api.news.example/article/getArticles", req.toByteArray(), new ArticlesCallback(loadType));
    }

    @Override
    public void detach() {
        view = null;
        dispatcher.clearCallback();
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case articlesWhat:
                // Errors and responses share articlesWhat and are told apart only by the object's
                // type.
                if (msg.obj instanceof Exception) {
                    view.onListLoaded(null, null, (Exception) msg.obj);
                } else {
                    ArticleSearchResponse res = (ArticleSearchResponse) msg.obj;
                    // The cursor is updated before onListLoaded, so a next-page load started from
                    // inside that callback sends the new page.
                    nextPage = res.getNextPage();
                    // The load type travels as its number in arg1 and is rebuilt here with
                    // forNumber.
                    view.onListLoaded(LoadType.forNumber(msg.arg1), res.getArticlesList(), null);
                }
                // Reset after both success and error, so a failed page does not block later
                // next-page loads.
                loading = false;
                break;
            case citiesWhat:
                if (msg.obj instanceof Exception) {
                    view.onItemsLoaded(null, (Exception) msg.obj);
                } else {
                    // Both the cached and the fetched city lists arrive here as CityList objects.
                    view.onItemsLoaded(((CityList) msg.obj).getCitiesList(), null);
                }
                break;
        }
    }

    private class ArticlesCallback implements BytesCallback {
        private final LoadType loadType;

        ArticlesCallback(LoadType loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onSuccess(int status, String tips, byte[] data, String message) throws IOException {
            if (status == 1) {
                ArticleSearchResponse res = ArticleSearchResponse.parseFrom(data);
                // Only the id of each returned article is written, one row per article, through
                // the DAO's insertAll.
                List<com.valnodex.headline.data.Article> read = new ArrayList<>();
                for (Article article : res.getArticlesList()) {
                    read.add(new com.valnodex.headline.data.Article(article.getId()));
                }
                // Any database failure is swallowed, so the list still reaches the view.
                try {
                    database.articleDao().insertAll(read);
                } catch (Exception ignored) {
                }
                // A response flagged reset overrides the requested type: a normal page request
                // whose response has reset set reaches the view as init.
                LoadType type = res.getReset() ? LoadType.init : loadType;
                // arg1 carries the load type number that handleMessage restores; arg2 is unused
                // and set to 0.
                dispatcher.sendWithObject(articlesWhat, type.getNumber(), 0, res);
            } else {
                dispatcher.sendObject(articlesWhat, new ApiException(status, tips));
            }
        }

        @Override
        public void onFailure(Exception error) {
            dispatcher.sendObject(articlesWhat, error);
        }
    }
}
