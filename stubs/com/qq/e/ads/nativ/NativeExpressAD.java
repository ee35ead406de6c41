/*
 * Stand-in for the GDT ad SDK's NativeExpressAD (com.qq.e.ads.nativ), not served here: loads template ads for
 * one placement. Each loadAD is answered with one plain ad view for the placement (NativeExpressADView), on
 * the main thread after the call returns.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onNoAD(AdError error);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeExpressADView(context, "广点通广告 1",
                        "http://landing.example/" + posId + "/1")));
            }
        });
    }
}
