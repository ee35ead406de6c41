/*
 * Stores app settings and flags in a SharedPrefs store through typed getters and setters, each
 * under its own key. Every method checks the store for null first. With no store, setters do
 * nothing and getters return a fixed fallback, which in every getter except isFirstLaunched equals
 * the default used when the key is missing. Locations are kept as Base64 text of protobuf City
 * bytes. Some keys are prefixes joined to a caller's string or id, which gives one entry per
 * route, guide or id.
 */
package com.valnodex.headline.base;

import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.prefs.SharedPrefs;

/**
 * App settings
 */

public class AppPreferences {

    private static final String firstLaunchTimeKey = "FirstLaunchTime";
    private static final String lastPostTimeKey = "LastPostTime";

    /**
     * May be null; no method touches it without checking first.
     */
    private final SharedPrefs store;

    private final String guidKey = "guid";
    private final String verifyCodeFetchTimeKey = "last_fetch_verify_code_time";
    private final String globalConfigFetchTimeKey = "last_fetch_global_config_time";
    private final String fontSizeKey = "font_size";
    private final String enableLocateDialogKey = "enable_locate_dialog";
    private final String currentLocationKey = "current_location";
    private final String realLocationKey = "real_location";
    /**
     * Prefix only: the full key is this plus the route hash, so each route keeps its own interval.
     */
    private final String routeExtraIntervalPrefix = "route_extra_interval_";
    private final String noticeSwitchKey = "key_notice_switch";
    private final String firstLaunchedKey = "key_first_launched";
    private final String firstSplashedKey = "key_first_splashed";
    /**
     * Used as a prefix with no separator, so guide key "home" is stored under
     * "key_guide_showedhome".
     */
    private final String guideShowedKey = "key_guide_showed";
    private final String lastPushKey = "key_last_push";
    /**
     * Prefix joined to an int id, so id 12 is stored under "key_fetch_aid_12".
     */
    private final String fetchAidPrefix = "key_fetch_aid_";

    public AppPreferences(SharedPrefs store) {
        this.store = store;
    }

    /**
     * Cache device's guid
     *
     * @param guid guid
     */
    public void setGuid(String guid) {
        if (null != store) {
            store.putString2(guidKey, guid);
        }
    }

    /**
     * Get device's guid
     *
     * @return guid
     */
    public String getGuid() {
        return null != store? store.getString(guidKey, null) : null;
    }


    /**
     * Set verification code's fetch time.
     *
     * @param timestamp fetch time
     */
    public void setVerifyCodeFetchTime(int timestamp) {
        if (null != store) {
            store.putInt2(verifyCodeFetchTimeKey, timestamp);
        }
    }

    /**
     * Get verification code's fetch time.
     *
     * @return fetch time
     */
    public int getVerifyCodeFetchTime() {
        return null != store? store.getInt(verifyCodeFetchTimeKey, 0) : 0;
    }

    /**
     * Set global config's fetch time.
     */
    @Deprecated
    public void setGlobalConfigFetchTime(int timestamp) {
        if (null != store) {
            store.putInt2(globalConfigFetchTimeKey, timestamp);
        }
    }

    /**
     * Get global config's fetch time.
     */
    @Deprecated
    public int getGlobalConfigFetchTime() {
        return null != store ? store.getInt(globalConfigFetchTimeKey, 0) : 0;
    }

    /**
     * Set font size factor.
     */
    public void setFontSize(int fontSize) {
        if (null != store) {
            store.putInt2(fontSizeKey, fontSize);
        }
    }

    /**
     * Get font size factor.
     */
    public int getFontSize() {
        // Font size factor defaults to 1 both when unset and when there is no store.
        return null != store ? store.getInt(fontSizeKey, 1) : 1;
    }

    // whether the locate dialog may be shown
    public void setEnableLocateDialog(boolean enable) {
        if (null != store) {
            store.putBoolean2(enableLocateDialogKey, enable);
        }
    }

    public boolean isEnableLocateDialog() {
        // Defaults to true, so the dialog counts as enabled until false is written explicitly.
        return null == store || store.getBoolean(enableLocateDialogKey, true);
    }

    public void setCurrentLocation(AppProto.City location) {
        // A null location leaves any value already stored unchanged.
        if (null == store || null == location) { return; }
        // Protobuf bytes are Base64-encoded so they fit a string preference; the getter decodes
        // with the same DEFAULT flags before parsing.
        String byteArray = Base64.encodeToString(location.toByteArray(), Base64.DEFAULT);
        store.putString2(currentLocationKey, byteArray);
    }

    public AppProto.City getCurrentLocation() {
        if (null == store) { return null; }
        String value = store.getString(currentLocationKey,null);
        // A missing or empty value returns null, and bytes that fail to parse as a City also fall
        // through to null.
        if (!TextUtils.isEmpty(value)) {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            try {
                return AppProto.City.parseFrom(data);
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
        return null;
    }


    /**
     * Same encoding as the current location but under a separate key, so the two locations are
     * stored independently.
     */
    public void setRealLocation(AppProto.City location) {
        if (null == store || null == location) { return; }
        String byteArray = Base64.encodeToString(location.toByteArray(), Base64.DEFAULT);
        store.putString2(realLocationKey, byteArray);
    }

    public AppProto.City getRealLocation() {
        if (null == store) { return null; }
        String value = store.getString(realLocationKey,null);
        if (!TextUtils.isEmpty(value)) {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            try {
                return AppProto.City.parseFrom(data);
            } catch (InvalidProtocolBufferException ignored) {
            }
        }
        return null;
    }



    // set route refresh extra interval
    public void setRouteExtraInterval(String routeHash, long interval) {
        if (null != store) {
            // String concatenation here turns a null hash into the key suffix "null" rather than
            // throwing.
            store.putLong2(routeExtraIntervalPrefix + routeHash, interval);
        }
    }

    public long getRouteExtraInterval(String routeHash) {
        // Zero is returned for any route whose interval was never set.
        return null != store ? store.getLong(routeExtraIntervalPrefix + routeHash, 0) : 0;
    }

    public void setNoticeSwitch(boolean noticeSwitch) {
        if (null != store) {
            store.putBoolean2(noticeSwitchKey, noticeSwitch);
        }
    }

    public boolean isNoticeSwitch() {
        // Defaults to true, like the locate dialog flag.
        return null == store || store.getBoolean(noticeSwitchKey, true);
    }

    public void setFirstLaunched(boolean noticeSwitch) {
        if (null != store) {
            store.putBoolean2(firstLaunchedKey, noticeSwitch);
        }
    }

    public boolean isFirstLaunched() {
        // False until the first launch has shown the onboarding page; true when there is no store.
        return null == store || store.getBoolean(firstLaunchedKey, false);
    }


    public void setFirstSplashed(boolean noticeSwitch) {
        if (null != store) {
            store.putBoolean2(firstSplashedKey, noticeSwitch);
        }
    }

    public boolean isFirstSplashed() {
        // False until the first splash has run.
        return null != store && store.getBoolean(firstSplashedKey, false);
    }

    public void setGuideShowed(String key, boolean guideShowed) {
        if (null != store) {
            store.putBoolean2(guideShowedKey + key, guideShowed);
        }
    }

    public boolean isGuideShowed(String key) {
        return null != store && store.getBoolean(guideShowedKey + key, false);
    }

    public void setLastPushTime(long timestamp) {
        if (null != store) {
            store.putLong2(lastPushKey, timestamp);
        }
    }

    public long getLastPushTime() {
        return null != store ? store.getLong(lastPushKey, 0) : 0;
    }

    public void setFetchAid(int id) {
        if (null != store) {
            // Only ever writes true, so this flag can be set but not cleared.
            store.putBoolean2(fetchAidPrefix + id, true);
        }
    }

    public boolean isFetchAid(int id) {
        return null != store && store.getBoolean(fetchAidPrefix + id, false);
    }

    public long getFirstLaunchTime() {
        // Long.MAX_VALUE when unset, so an unset first launch time compares later than any real
        // timestamp.
        return null != store? store.getLong(firstLaunchTimeKey, Long.MAX_VALUE) : Long.MAX_VALUE;
    }

    public void setFirstLaunchTime(long time) {
        if(null != store) {
            store.putLong2(firstLaunchTimeKey, time);
        }
    }

    public long getLastPostTime() {
        // Zero when no post time was ever saved.
        return null != store? store.getLong(lastPostTimeKey, 0) : 0;
    }

    public void setLastPostTime(long time) {
        if(null != store) {
            store.putLong2(lastPostTimeKey, time);
        }
    }

}
