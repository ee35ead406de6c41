package com.evrovan.feedads.data.net.netstatelistener;

/**
 * Result of one request: the response body on a 2xx answer, otherwise a failure.
 */
public class NetStateCallback {

    public void onSuccess(String body) {
    }

    public void onFailure() {
    }
}
