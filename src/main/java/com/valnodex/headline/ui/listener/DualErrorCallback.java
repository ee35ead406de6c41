/*
 * Splits errors into load errors and action errors, each with its Exception.
 */
package com.valnodex.headline.ui.listener;

public interface DualErrorCallback extends BaseCallback {
    void onLoadError(Exception e);

    void onActionError(Exception e);
}
