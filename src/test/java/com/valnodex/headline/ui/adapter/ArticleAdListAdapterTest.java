/*
 * Feeds the feed adapter protobuf articles through its page methods, with a real FragmentActivity
 * showing a RecyclerView and an in-memory Room database that stores rows for ids 11 and 12. The
 * test reads back each row's view type and id, then forces layout at a fixed size so view holders
 * are bound without a window. It checks that an ad row with nothing to show is folded, then reads
 * the city header text and the title colors for a read and an unread article.
 */
package com.valnodex.headline.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.Article;
import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.ArticleProto.Article.Style;
import com.valnodex.headline.data.proto.ArticleProto.Article.ArticleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The feed list as BaseArticleListFragment drives it: first page, refresh, next page, city header, read mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleAdListAdapterTest {

    /**
     * The title is t plus the id, for example t11, so each row is unique.
     */
    private static ArticleProto.Article article(int id, ArticleType type, Style style) {
        return ArticleProto.Article.newBuilder().setId(id).setType(type).setStyle(style).setTitle("t" + id).setPid("p").build();
    }

    /**
     * A fixed 320 by 4000 pixel area is large enough to lay out every row;
     * findViewHolderForAdapterPosition returns null for a row that was not laid out.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
    }

    /**
     * Gives each row as "type:id", for example 3:13 for the big-image article 13.
     */
    private static List<String> rows(ArticleAdListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItemViewType(i) + ":" + adapter.getItems().get(i).getId());
        }
        return rows;
    }

    @Test
    public void pagesHeaderAndReadMarkGiveTheirRows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Room refuses queries on the main thread unless allowMainThreadQueries is set, and the
        // adapter and the test both query from it.
        HLDatabase db = Room.inMemoryDatabaseBuilder(activity, HLDatabase.class).allowMainThreadQueries().build();
        // Stored rows let the adapter look up each article's read state by id; only 11 and 12
        // exist, so 13 and 14 have none.
        db.articleDao().insertAll(Arrays.asList(new Article(11), new Article(12)));
        ArticleAdListAdapter adapter = new ArticleAdListAdapter(db, ArticleProto.ArticleCategory.ArticleCateType.normal, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);

        ArticleProto.Article first = article(11, ArticleType.normal, Style.rightImage);
        adapter.replaceItems(Arrays.asList(first, article(12, ArticleType.normal, Style.mutilImage)));
        // The first page is given before the adapter is attached; the refresh and the next page
        // arrive while the list shows it.
        list.setAdapter(adapter);
        adapter.setItemsWithLastLoad(Arrays.asList(article(13, ArticleType.normal, Style.bigImage)));
        adapter.appendItems(Arrays.asList(article(14, ArticleType.youdaoAd, Style.bigImage)));
        // view type:id — refresh above the last-load marker (id 1, type 101), the next page after the old rows
        assertEquals("[3:13, 101:1, 1:11, 2:12, 24:14]", rows(adapter).toString());
        layout(list);
        // the ad row asked its fetcher, which has nothing yet: the row is folded to one pixel
        assertEquals(1, list.findViewHolderForAdapterPosition(4).itemView.getLayoutParams().height);

        // Adds the header row at position 0 and shifts every other row down by one.
        adapter.showCityHeader("杭州");
        Article stored = db.articleDao().findById(11);
        stored.setRead(true);
        db.articleDao().update(stored);
        adapter.refreshItem(first);
        // Lets any work the refresh posted finish before the list is laid out again.
        ShadowLooper.idleMainLooper();
        layout(list);
        // The 5 article and marker rows plus the city header.
        assertEquals(6, adapter.getItemCount());
        assertEquals(103, adapter.getItemViewType(0));
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(activity.getString(R.string.fragment_article_change_to_located_city, "杭州"),
                ((TextView) header.findViewById(R.id.textToLocated)).getText().toString());
        // After the header shifts the rows, article 11, now marked read, sits at position 3 and
        // the unread article 12 at position 4.
        TextView readTitle = list.findViewHolderForAdapterPosition(3).itemView.findViewById(android.support.v4.R.id.title);
        TextView unreadTitle = list.findViewHolderForAdapterPosition(4).itemView.findViewById(android.support.v4.R.id.title);
        // A read article's title takes textColor2 and an unread one takes textColor1.
        assertEquals(ActivityCompat.getColor(activity, R.color.textColor2), readTitle.getCurrentTextColor());
        assertEquals(ActivityCompat.getColor(activity, R.color.textColor1), unreadTitle.getCurrentTextColor());
        db.close();
    }
}
