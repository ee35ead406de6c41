/*
 * A full-screen overlay dims the screen, shows one bitmap centred, removes itself after a timeout
 * and reports the removal through TimeoutListener. The timeout starts counting when the view is
 * attached to a window. After it fires, a click also dismisses the view. dismiss detaches the view
 * from its parent and calls the listener, then clears it so a later dismiss does not call it
 * again.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class HLPopupLayout extends FrameLayout implements View.OnClickListener {

    private AppCompatImageView imageView;
    private int timeoutMillis;
    private float backgroundAlpha;
    private boolean timedOut;
    private TimeoutListener timeoutListener;

    public HLPopupLayout(Context context) {
        this(context, null);
    }

    public HLPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        addView(imageView);

        // The alpha byte needs two hex digits for a valid #AARRGGBB color
        String alphaHex = Integer.toHexString((int) (backgroundAlpha * 0xFF));
        // Example: alpha 0.02 gives 5, which is "5" and becomes "05", so the result is
        // "#05000000". setBackgroundAlpha applies the same colour again for a new value.
        if (alphaHex.length() < 2) {
            alphaHex = "0" + alphaHex;
        }
        // backgroundAlpha still holds its default of 0 at this point, so the overlay starts as
        // "#00000000", fully transparent.
        setBackgroundColor(Color.parseColor("#" + alphaHex + "000000"));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delay is read at attach time, so setTimeout has to be called before the view is
        // attached. Until then timeoutMillis is 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                timedOut = true;
                dismiss();
            }
        }, timeoutMillis);
    }

    public void dismiss() {
        // The parent check lets dismiss run again after the view has already been removed.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (timeoutListener != null) {
            timeoutListener.onTimeout();
            timeoutListener = null;
        }
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        // Color.argb takes an alpha from 0 to 255. Example: 0.5 gives (int) 127.5 = 127.
        setBackgroundColor(Color.argb((int) (backgroundAlpha * 0xFF), 0, 0, 0));
    }

    /**
     * @param timeoutMillis 超时时间，最低1000毫秒
     */
    public void setTimeout(int timeoutMillis) {
        // Example: a request of 300 becomes 1000.
        this.timeoutMillis = Math.max(timeoutMillis, 1000);
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Example: a 300x150 bitmap at density 3 is shown at 300x150 px, and at density 2 at
            // 200x100 px.
            float ratio = getResources().getDisplayMetrics().density;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // The image view's existing params are reused when present. Otherwise a wrap-content
            // set is created before gravity and size are set.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            layoutParams.gravity = Gravity.CENTER;
            // Show the image at a third of its density-scaled size
            layoutParams.width = (int) (w * ratio / 3f);
            layoutParams.height = (int) (h * ratio / 3f);

            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        if (timedOut) {
            dismiss();
        }
    }

    public interface TimeoutListener {

        void onTimeout();

    }

}
