/*
 * Reports a binding outcome as a code and a message, with exceptions also delivered separately.
 */
package com.valnodex.headline.ui.listener;

public interface BindingCallback extends BaseCallback {

    void onBindingCallback(int code, String message, Exception e);

    void onException(Exception e);
}
