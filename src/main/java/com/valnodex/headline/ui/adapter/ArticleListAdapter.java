/*
 * A simpler article adapter with no header or ad handling, where adapter positions equal list
 * indices. getArticle and getItemCount read the private list directly, while view creation and
 * binding are inherited from the base class. Each mutator updates the list first and then sends
 * the matching RecyclerView notification.
 */
package com.valnodex.headline.ui.adapter;

import android.view.View;

import com.valnodex.headline.data.dao.HLDatabase;
import com.valnodex.headline.data.proto.ArticleProto;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseArticleAdapter {
    private final List<ArticleProto.Article> items = new ArrayList<>();

    public ArticleListAdapter(HLDatabase db, ArticleProto.ArticleCategory.ArticleCateType articleType, View.OnClickListener listener, View.OnClickListener listener2) {
        super(db, articleType, listener, listener2);
    }

    @Override
    protected ArticleProto.Article getArticle(int position) {
        return items.get(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void appendItems(List<ArticleProto.Article> items) {
        if (items == null || items.size() == 0) return;
        // Existing rows keep their positions, and the new batch is reported starting at the old
        // size.
        int startIdx = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(startIdx, items.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceItems(List<ArticleProto.Article> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(ArticleProto.Article item) {
        final int len = items.size();
        for (int i = 0; i < len; i++) {
            // Compares by reference, so only that exact instance is removed, and only its first
            // occurrence; an equal but separate article stays in place.
            if (items.get(i) == item) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }
}
