/*
 * Delivers a string-to-string map once it is loaded.
 */
package com.valnodex.headline.ui.listener;

import java.util.Map;

public interface MapCallback extends BaseCallback {
    void onMapLoaded(Map<String, String> map);
}
