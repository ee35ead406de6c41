/*
 * Tests TagPresenter through the TagView contract with a fragment-like callback that turns each
 * answer into a string in calls. presenter(channelId) must run first in every test: it builds an
 * in-memory Room database and a fresh disk store, hands both to the presenter, and attaches the
 * callback with a category of that id. The private await waits until a string arrives and removes
 * the oldest. Tests then compare strings in the order the callbacks came. closeDatabase closes
 * that database after each test.
 */
package com.valnodex.headline.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.AppProto.City;
import com.valnodex.headline.data.proto.AppProto.CityList;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;
import com.valnodex.headline.data.proto.ArticleProto.ArticleListRequest.LoadType;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.prefs.PrefsStore;
import com.valnodex.headline.prefs.cache.DiskCacheStore;
import com.valnodex.headline.ui.contract.TagView;
import com.valnodex.headline.ui.listener.ItemListCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local channel through TagView as CategoryArticleListFragment calls it, against the stand-in. */
public class TagPresenterTest extends StandInTest {
    /**
     * Each entry is "type:ids" for a list answer or "cities:names" for hot cities; an error
     * replaces the list with its message, e.g. "init:[110, 109]" or "null:没有这个频道".
     */
    private final List<String> calls = new ArrayList<>();
    private final ItemListCallback fragment = new ItemListCallback() {
        @Override
        public void onItemsLoaded(List<City> cities, Exception e) {
            List<String> names = new ArrayList<>();
            // A null list is read as empty, so an error answer that carries no list still records
            // its message.
            for (City city : cities != null ? cities : new ArrayList<City>()) {
                names.add(city.getName());
            }
            calls.add("cities:" + (e != null ? e.getMessage() : names));
        }

        @Override
        public void onListLoaded(LoadType type, List<Article> articles, Exception e) {
            List<Integer> ids = new ArrayList<>();
            for (Article article : articles != null ? articles : new ArrayList<Article>()) {
                ids.add(article.getId());
            }
            // The load type is concatenated as is, so an answer with no type shows as "null:", as
            // the unknown-channel test expects.
            calls.add(type + ":" + (e != null ? e.getMessage() : ids));
        }
    };
    private HLDatabase database;
    private PrefsStore store;

    private TagView presenter(int channelId) {
        // allowMainThreadQueries lets the test query the DAO directly on its own thread, as the
        // first test does with findById.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), HLDatabase.class)
                .allowMainThreadQueries().build();
        // Kept in a field so a test can write into the very store the presenter reads its hot
        // cities from.
        store = new DiskCacheStore(RuntimeEnvironment.getApplication(), 1);
        TagView presenter = new TagPresenter(client, new MessageHandler(), database, store);
        presenter.attach(fragment, ArticleCategory.newBuilder().setId(channelId).setKey("loc")
                .setType(ArticleCategory.ArticleCateType.normal).build());
        return presenter;
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    private String await() throws InterruptedException {
        await(() -> !calls.isEmpty());
        // Removing the oldest entry means each assert consumes one callback; an unexpected extra
        // callback would shift every later comparison.
        return calls.remove(0);
    }

    @Test
    public void theChosenCitysArticlesAndTheHotCities() throws Exception {
        TagView presenter = presenter(4);
        presenter.setCity(City.newBuilder().setName("北京").setCode(110000).build());

        presenter.loadFirstPage();
        assertEquals("init:[110, 109]", await());
        // Both articles came in one page, and the presenter reports no page after it.
        assertTrue(presenter.isLastPage());
        // The loaded articles are also stored in the database, not only handed to the view.
        assertNotNull(database.articleDao().findById(109));
        presenter.refresh();
        assertEquals("refresh:[110, 109]", await());

        presenter.loadHotCities();
        assertEquals("cities:[北京, 上海, 广州, 深圳]", await());
        // Once hot_cities is in the store, the next load answers with the stored list ("[杭州]")
        // instead of the four cities the server gave.
        store.put("hot_cities", CityList.newBuilder().addCities(City.newBuilder().setName("杭州")).build().toByteArray());
        presenter.loadHotCities();
        assertEquals("cities:[杭州]", await());
    }

    @Test
    public void anUnknownChannelReportsTheServersMessage() throws Exception {
        presenter(99).loadFirstPage();
        // Channel 99 is refused by the server; its message reaches the view as the error, with a
        // null load type.
        assertEquals("null:没有这个频道", await());
    }
}
