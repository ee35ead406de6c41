/*
 * Passes the network-type lookup straight to the library's NetworkUtils, adding no logic of its
 * own.
 */
package com.valnodex.headline.support;

import android.content.Context;

import com.ralreza.library.utils.NetworkUtils;

public class NetworkUtil {

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
