/*
 * Exception tagged with an integer code. The cause-only constructor files the failure under
 * CODE_AUTH_FAILED, which ExceptionHandler turns into an authorization-failure toast.
 */
package com.valnodex.headline.error;

public class ErrorCodeException extends Exception {

    public static final int CODE_AUTH_FAILED = 1;
    public static final int CODE_SERVER_ERROR = 2;

    private final int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public ErrorCodeException(Throwable cause) {
        super(cause);
        this.code = CODE_AUTH_FAILED;
    }

    public int getCode() {
        return code;
    }
}
