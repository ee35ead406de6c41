/*
 * The same load and action error hooks as DualErrorCallback, as its own type.
 */
package com.valnodex.headline.ui.listener;

public interface ErrorCallback extends BaseCallback {
    void onLoadError(Exception e);

    void onActionError(Exception e);
}
