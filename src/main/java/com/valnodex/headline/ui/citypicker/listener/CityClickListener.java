package com.valnodex.headline.ui.citypicker.listener;

import com.valnodex.headline.ui.citypicker.model.CityItem;

/**
 * Receives the city picked in CityPickerDialog.
 */
public interface CityClickListener {
    void onCityClick(CityItem city);
}
