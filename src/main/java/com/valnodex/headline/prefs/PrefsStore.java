package com.valnodex.headline.prefs;

/**
 * A key/value store whose values come back with the type they were put with.
 */
public interface PrefsStore {

    /**
     * Stores value under key; a null value removes the key. Returns false when the value could
     * not be stored.
     */
    boolean put(String key, Object value);

    /** The value stored under key, or null. */
    Object get(String key);
}
