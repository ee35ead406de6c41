/*
 * Typed counterpart of BytesCallback: decoded payload or a failure.
 */
package com.valnodex.headline.net;

public interface ResultCallback<T> {

    void onSuccess(int code, String error, T data);

    void onFailure(Exception e);
}
