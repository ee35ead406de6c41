/*
 * A single onError hook that receives an Exception.
 */
package com.valnodex.headline.ui.listener;

public interface SimpleErrorCallback extends BaseCallback {
    void onError(Exception e);
}
