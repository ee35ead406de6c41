/*
 * Exercises ArticleDao on a Room HLDatabase built under the app's database name. Main-thread
 * queries are allowed so the test can call the DAO directly. Each test gets a database opened in
 * @Before and closed in @After.
 */
package com.valnodex.headline.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.valnodex.headline.data.dao.ArticleDao;
import com.valnodex.headline.data.dao.HLDatabase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The read-article table, opened as AppModule opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleDaoTest {

    private HLDatabase database;

    @Before
    public void open() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), HLDatabase.class, "database-hl")
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void savedArticleReadsBackAndReloadKeepsItsReadFlag() {
        ArticleDao dao = database.articleDao();
        dao.insertAll(Arrays.asList(new Article(7), new Article(8)));

        Article stored = dao.findById(7);
        assertEquals(7, stored.getId());
        assertFalse(stored.isRead());
        // A new Article(id) starts unread with a positive timestamp, and an id that was never
        // inserted reads back as null.
        assertTrue(stored.getTimestamp() > 0);
        assertNull(dao.findById(9));

        stored.setRead(true);
        // update returns the number of rows changed: 1 for a stored id and 0 for an id that was
        // never inserted.
        assertEquals(1, dao.update(stored));
        assertEquals(0, dao.update(new Article(9)));

        // the list is stored again on every load: a known article keeps its row
        Article again = new Article(7);
        again.setTimestamp(1);
        // Reinserting id 7 with timestamp 1 leaves the stored row's read flag and its earlier
        // timestamp unchanged.
        dao.insertAll(Collections.singletonList(again));
        assertTrue(dao.findById(7).isRead());
        assertEquals(stored.getTimestamp(), dao.findById(7).getTimestamp());
    }
}
