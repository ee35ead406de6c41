/*
 * The same two error hooks as DualErrorCallback, under a separate type.
 */
package com.valnodex.headline.ui.listener;

public interface DualErrorCallback2 extends BaseCallback {
    void onLoadError(Exception e);

    void onActionError(Exception e);
}
