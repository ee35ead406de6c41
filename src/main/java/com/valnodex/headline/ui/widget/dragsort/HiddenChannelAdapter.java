package com.valnodex.headline.ui.widget.dragsort;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleProto.ArticleCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of channels, each shown by its name in R.id.item_text of the item layout. An item on its
 * way out (markRemoved) stays in place but invisible until commitRemove; the last item can be
 * kept invisible while one flies in to land on it. Items are activated in edit mode, so the item
 * layout can show that state.
 */
public class HiddenChannelAdapter extends BaseAdapter {

    private final int itemLayout;
    protected final List<ArticleCategory> channels = new ArrayList<>();
    private boolean editing;
    private boolean lastItemVisible = true;
    private int removedPosition = -1;

    public HiddenChannelAdapter(@LayoutRes int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setChannels(List<ArticleCategory> list) {
        channels.clear();
        if (list != null) channels.addAll(list);
        notifyDataSetChanged();
    }

    public List<ArticleCategory> getChannels() {
        return new ArrayList<>(channels);
    }

    public void addChannel(ArticleCategory channel) {
        channels.add(channel);
        notifyDataSetChanged();
    }

    public void markRemoved(int position) {
        removedPosition = position;
        notifyDataSetChanged();
    }

    public void commitRemove() {
        if (removedPosition >= 0 && removedPosition < channels.size()) {
            channels.remove(removedPosition);
        }
        removedPosition = -1;
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean visible) {
        this.lastItemVisible = visible;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public ArticleCategory getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        ((TextView) view.findViewById(R.id.item_text)).setText(channels.get(position).getName());
        boolean hidden = position == removedPosition || (!lastItemVisible && position == channels.size() - 1);
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        view.setActivated(editing);
        return view;
    }
}
