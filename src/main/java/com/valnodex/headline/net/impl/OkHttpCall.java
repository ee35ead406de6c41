package com.valnodex.headline.net.impl;

import com.valnodex.headline.net.RequestHandle;

import d.e_2;

public class OkHttpCall implements RequestHandle {

    private final e_2 call;

    public OkHttpCall(e_2 call) {
        this.call = call;
    }

    @Override
    public boolean isExecuted() {
        return call.e();
    }

    @Override
    public void cancel() {
        call.c();
    }
}
