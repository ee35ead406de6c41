/*
 * Stand-in for the UpgradeManager of the maker's upgrade library (com.ralreza.upgrade), whose
 * update server cannot be had here: it never finds a new version.
 */
package com.ralreza.upgrade;

import android.content.Context;

public final class UpgradeManager {

    public static final Companion Companion = new Companion();

    private UpgradeManager() {
    }

    public void checkUpdate(String appKey, int userId, int platform, boolean silent) {
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean hasNewVersion() {
            return false;
        }

        public UpgradeManager with(Context context) {
            return new UpgradeManager();
        }
    }
}
