package com.valnodex.headline.ui.widget.dragsort;

import android.support.annotation.LayoutRes;

import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;

/**
 * The shown channels: a channel grid whose items DragSortView can reorder; each move is reported
 * to the DragSortListener.
 */
public class CategoryDragAdapter extends HiddenChannelAdapter {

    public interface DragSortListener {
        void onItemMoved(int startPos, int finalPos);
    }

    private DragSortListener dragSortListener;

    public CategoryDragAdapter(@LayoutRes int itemLayout) {
        super(itemLayout);
    }

    public void setDragSortListener(DragSortListener listener) {
        this.dragSortListener = listener;
    }

    public ArticleCategory getChannel(int position) {
        return channels.get(position);
    }

    /**
     * Moves the channel at startPos to finalPos, the others shifting up or down by one.
     */
    void moveItem(int startPos, int finalPos) {
        channels.add(finalPos, channels.remove(startPos));
        notifyDataSetChanged();
        if (dragSortListener != null) dragSortListener.onItemMoved(startPos, finalPos);
    }
}
