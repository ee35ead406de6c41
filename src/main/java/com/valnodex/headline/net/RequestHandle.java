/*
 * Handle to an issued request, used to check or cancel it.
 */
package com.valnodex.headline.net;

public interface RequestHandle {

    boolean isExecuted();

    void cancel();
}
