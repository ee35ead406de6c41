/*
 * Full-screen popup that shows either a supplied bitmap or a drawable resource, with a close
 * button. In mandatory mode it cannot be cancelled and taps on the image are not reported. If a
 * positive auto-dismiss delay is also set, it hides the close button and closes itself after the
 * delay. showBitmap and showResource configure a new instance through the setters and open it
 * through showSafely. The setters must run before the view is created, because onViewCreated reads
 * the fields only once.
 */
package com.valnodex.headline.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import dagger.android.support.AndroidSupportInjection;

import com.ralreza.library.widget.HLImageView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseDialogFragment;

public class PopupDialog extends BaseDialogFragment {
    /**
     * Equals the class's simple name, which the static helpers pass as the tag, so both paths use
     * the same tag.
     */
    private final String TAG = "PopupDialog";

    @BindView(android.support.design.R.id.image)
    HLImageView imageView;
    @BindView(R.id.close)
    View closeView;

    private boolean hideCloseView;
    private Bitmap bitmap;
    private int imageResId;
    private int autoDismissDelay;
    private boolean mandatory;
    private PopupListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_popup;
    }

    @Override
    public void onAttach(Context context) {
        // Dagger field injection runs before super.onAttach, as the support injection API expects,
        // and the full-screen setup runs once the fragment is attached.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        setFullScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image is sized at density/3 times its pixel size. A 600x900 bitmap gets 600x900 px
        // on a 3.0-density screen and 400x600 px on a 2.0 screen.
        if (bitmap != null) {
            float screenDensity = getResources().getDisplayMetrics().density;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = (int) (w * screenDensity / 3);
            lp.height = (int) (h * screenDensity / 3);
            imageView.setLayoutParams(lp);
            imageView.setImageBitmap(bitmap);
            // The reference is dropped once the image view holds the bitmap, so the fragment no
            // longer keeps it.
            bitmap = null;
        } else if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        }

        // Mandatory popups ignore back presses and outside touches.
        if (mandatory) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);

            if (autoDismissDelay > 0) {
                closeView.setVisibility(View.GONE);
                // Fires 200 ms after the requested delay, so 3000 becomes 3200 ms. It notifies the
                // listener, then dismisses whatever the enabled flag says.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAutoDismiss(PopupDialog.this);
                        }
                        PopupDialog.this.dismiss();
                    }
                }, autoDismissDelay + 200);
            } else {
                closeView.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside touches close any non-mandatory popup. cancelable is set to true here only
            // when the close button is hidden; otherwise it keeps whatever value it already had.
            setCanceledOnTouchOutside(true);
            if (hideCloseView) {
                closeView.setVisibility(View.GONE);
                setCancelable(true);
            }
        }
    }

    @OnClick({android.support.design.R.id.image, R.id.close})
    public void onClick(View v) {
        switch (v.getId()) {
            case android.support.design.R.id.image:
                // Image taps are reported only for non-mandatory popups, while close taps are
                // always reported.
                if (listener != null && !mandatory) {
                    listener.onImageClick(this);
                }
                break;
            case R.id.close:
                if (listener != null) {
                    listener.onCloseClick(this);
                }
                break;
        }
        // Set through setEnabled. showBitmap always passes false, so bitmap popups close only
        // through the listener, auto-dismiss or cancellation.
        if (enabled) {
            dismiss();
        }
    }

    public void setHideCloseView(boolean hide) {
        hideCloseView = hide;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageRes(int res) {
        imageResId = res;
    }

    public void setAutoDismissDelay(int autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean showPopup(FragmentManager fragmentManager) {
        return super.showSafely(fragmentManager, TAG);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public static PopupDialog newInstance() {
        Bundle args = new Bundle();
        PopupDialog fragment = new PopupDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * dimAmount and enabled go to the base-class setters. autoDismissDelay only has an effect when
     * mandatory is true.
     */
    public static boolean showBitmap(FragmentManager fm, Bitmap bitmap, float dimAmount, int autoDismissDelay, boolean hideCloseView, boolean mandatory, PopupListener listener) {
        PopupDialog dialog = newInstance();
        dialog.setBitmap(bitmap);
        dialog.setDimAmount(dimAmount);
        dialog.setEnabled(false);
        dialog.setAutoDismissDelay(autoDismissDelay);
        dialog.setHideCloseView(hideCloseView);
        dialog.setMandatory(mandatory);
        dialog.setListener(listener);
        return dialog.showSafely(fm, PopupDialog.class.getSimpleName());
    }

    public static boolean showResource(FragmentManager fm, int resId, float dimAmount, boolean enabled, boolean hideCloseView, PopupListener listener) {
        PopupDialog dialog = newInstance();
        dialog.setImageRes(resId);
        dialog.setDimAmount(dimAmount);
        dialog.setEnabled(enabled);
        dialog.setHideCloseView(hideCloseView);
        dialog.setListener(listener);
        return dialog.showSafely(fm, PopupDialog.class.getSimpleName());
    }

    public interface PopupListener {
        void onImageClick(PopupDialog dialogFragment);

        void onCloseClick(PopupDialog dialogFragment);

        void onAutoDismiss(PopupDialog dialogFragment);
    }
}
