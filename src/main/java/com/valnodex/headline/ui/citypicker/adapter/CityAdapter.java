/*
 * Turns a list of CityItem into RecyclerView rows for the city picker. getItemViewType decides for
 * each position whether the row is a plain name or the hot-city grid, and onCreateViewHolder
 * inflates the matching layout for onBindViewHolder to fill. The grid row is bound by building a
 * nested CityAdapter over the hot cities. That nested adapter gets no hot list of its own, so it
 * holds only name rows and shares this adapter's click listener. Item count follows the city list
 * alone, so the grid takes the slot of entry 1 of that list.
 */
package com.valnodex.headline.ui.citypicker.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.citypicker.model.CityItem;

import java.util.List;

/**
 * One row per city of the list it is given, each carrying its CityItem as the view tag for the
 * click listener. With hot cities, the entry at index 1 is the hot-city section: a grid of those
 * cities. The location row is the dialog's own, so locateState only tells the state it starts in.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {
    private final int typeCity = 0;
    private final int typeHot = 1;
    private final Context context;
    private final List<CityItem> cities;
    private final List<CityItem> hotCities;
    private final int locateState;
    private View.OnClickListener clickListener;

    public CityAdapter(Context context, List<CityItem> cities, List<CityItem> hotCities, int locateState) {
        this.context = context;
        this.cities = cities;
        this.hotCities = hotCities;
        this.locateState = locateState;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the grid only when a hot list was given; the nested adapter passes null,
        // so its position 1 stays a plain row.
        return hotCities != null && position == 1 ? typeHot : typeCity;
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == typeHot) {
            RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.cp_list_item_hot_layout, parent, false);
            // Three hot cities per grid line.
            grid.setLayoutManager(new GridLayoutManager(context, 3));
            return new CityHolder(grid);
        }
        return new CityHolder(inflater.inflate(R.layout.cp_list_item_default_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        if (getItemViewType(position) == typeHot) {
            // A fresh nested adapter is made on each bind, so it picks up whatever listener is set
            // at that moment.
            CityAdapter hotAdapter = new CityAdapter(context, hotCities, null, locateState);
            hotAdapter.setOnItemClickListener(clickListener);
            ((RecyclerView) holder.itemView).setAdapter(hotAdapter);
            return;
        }
        CityItem city = cities.get(position);
        ((TextView) holder.itemView).setText(city.getName());
        // The tag lets the shared listener tell which CityItem was clicked; hot-city rows set it
        // the same way through the nested adapter.
        holder.itemView.setTag(city);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        CityHolder(View view) {
            super(view);
        }
    }
}
