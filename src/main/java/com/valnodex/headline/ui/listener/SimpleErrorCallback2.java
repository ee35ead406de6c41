/*
 * The same single onError hook as SimpleErrorCallback, as a separate type.
 */
package com.valnodex.headline.ui.listener;

public interface SimpleErrorCallback2 extends BaseCallback {
    void onError(Exception e);
}
