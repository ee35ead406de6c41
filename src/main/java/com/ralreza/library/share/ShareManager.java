package com.ralreza.library.share;

/**
 * The share in progress. A share starts when the target app is opened; the app ends it when the
 * user comes back (and reports it), or when the target app reports a failure. The last share's
 * info stays readable after it ends.
 */
public final class ShareManager {

    private static ShareInfo shareInfo;
    private static boolean sharing;

    private ShareManager() {
    }

    public static synchronized void startSharing(ShareInfo info) {
        shareInfo = info;
        sharing = true;
    }

    public static synchronized boolean isSharing() {
        return sharing;
    }

    public static synchronized void finishSharing() {
        sharing = false;
    }

    public static synchronized ShareInfo getShareInfo() {
        return shareInfo;
    }
}
