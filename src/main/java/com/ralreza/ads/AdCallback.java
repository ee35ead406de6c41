package com.ralreza.ads;

/**
 * Takes what a fetcher has for one ad slot: null while nothing is cached, then the ad object of the
 * SDK that served it (a Baidu or YouDao NativeResponse, a feed AdData or a NativeExpressADView).
 */
public interface AdCallback {
    void refresh(Object ad);
}
