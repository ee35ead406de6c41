/*
 * Stand-in for the GDT ad SDK's NativeExpressADView (com.qq.e.ads.nativ), not served here: the view of one
 * template ad. The stand-in SDK has no ads, so it makes none of these; render() draws nothing.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}
