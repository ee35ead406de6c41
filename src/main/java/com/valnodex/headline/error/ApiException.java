/*
 * Exception that carries a numeric code and a server message. getMessage and getLocalizedMessage
 * return that message, or null when it is empty. The cause-only constructor leaves the code at 0
 * and the message null.
 */
package com.valnodex.headline.error;

import android.text.TextUtils;

import java.util.Locale;

public class ApiException extends Exception {

    private int code;
    private String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiException(Throwable cause) {
        super(null, cause);
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        return String.format(Locale.CHINA, "%s", message, code);
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
