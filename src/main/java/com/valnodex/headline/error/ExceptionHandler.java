/*
 * Maps a throwable to at most one short toast: an ApiException shows its own message, each other
 * known type picks a string resource, and anything unmatched falls back to the unknown-error text.
 */
package com.valnodex.headline.error;

import android.content.Context;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.support.ToastUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionHandler {

    public static void handle(Context context, Throwable throwable, String tag) {
        // A null context or a null throwable produces no toast at all.
        if (context == null || throwable == null) {
            return;
        }

        // The order of these checks matters. StorageException, SocketTimeoutException and
        // UnknownHostException are all IOExceptions, so they must be tested before the IOException
        // branch or they would show the generic network text.
        if (throwable instanceof ApiException) {
            ToastUtils.showShort(context, throwable.getLocalizedMessage());
        } else if (throwable instanceof ErrorCodeException) {
            // Only CODE_AUTH_FAILED produces a toast, using a fixed literal message; any other
            // code, such as CODE_SERVER_ERROR, shows nothing.
            if (((ErrorCodeException) throwable).getCode() == ErrorCodeException.CODE_AUTH_FAILED) {
                ToastUtils.showShort(context, "授权失败");
            }
        } else if (throwable instanceof StorageException) {
            ToastUtils.showShort(context, context.getString(R.string.exception_insufficient_storage));
        } else if (throwable instanceof SocketTimeoutException) {
            ToastUtils.showShort(context, context.getString(R.string.exception_timeout));
        } else if (throwable instanceof UnknownHostException) {
            ToastUtils.showShort(context, context.getString(R.string.exception_unknown_host));
        } else if (throwable instanceof IOException) {
            ToastUtils.showShort(context, context.getString(R.string.exception_net));
        } else if (throwable instanceof IllegalArgumentException) {
            ToastUtils.showShort(context, context.getString(R.string.exception_argument));
        } else {
            ToastUtils.showShort(context, context.getString(R.string.exception_unknown));
        }
    }
}
