/*
 * Stand-in for the SdkManager of the maker's SDK library (com.ralreza.sdk), which is not part of
 * these sources: it takes the app key and user at start-up and does nothing with them.
 */
package com.ralreza.sdk;

import android.content.Context;

public final class SdkManager {

    public static final Companion Companion = new Companion();

    private static SdkManager instance;

    private SdkManager() {
    }

    public void init(String appKey, int uid, int platform, boolean debug) {
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized SdkManager getInstance(Context context) {
            if (instance == null) {
                instance = new SdkManager();
            }
            return instance;
        }
    }
}
