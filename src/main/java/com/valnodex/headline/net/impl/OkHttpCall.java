/*
 * Wraps an OkHttp Call as a RequestHandle, so callers can check whether it executed or cancel it
 * without OkHttp types.
 */
package com.valnodex.headline.net.impl;

import com.valnodex.headline.net.RequestHandle;

import okhttp3.Call;

public class OkHttpCall implements RequestHandle {

    private final Call call;

    public OkHttpCall(Call call) {
        this.call = call;
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
