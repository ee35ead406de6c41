/*
 * A configurable message dialog with an optional header image, icon, title, coloured message and
 * up to two buttons. newInstance stores only the non-empty strings in the arguments Bundle,
 * onCreate reads them back into fields, and onViewCreated fills or hides each view from those
 * fields. showDialog refuses to open a second copy while one with the same tag exists, and reports
 * whether the dialog was shown. Button taps go to the ButtonListener, and the dialog then
 * dismisses itself only when the enabled flag was set.
 */
package com.valnodex.headline.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleMessages;
import com.valnodex.headline.ui.base.BaseDialogFragment;

public class PlaneDialog extends BaseDialogFragment {

    private static final String ARG_IMAGE = "arg_image";
    private static final String ARG_ICON = "arg_icon";
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MSG = "arg_msg";
    private static final String ARG_MSG_COL = "arg_msg_col";
    private static final String ARG_POSITIVE = "arg_positive";
    private static final String ARG_NEGATIVE = "arg_negative";

    @BindView(R.id.header)
    HLImageView headerView;
    @BindView(android.support.v4.R.id.icon)
    HLImageView iconView;
    @BindView(android.support.v4.R.id.title)
    HLTextView titleView;
    @BindView(android.support.design.R.id.message)
    HLTextView messageView;
    @BindView(R.id.negative)
    HLTextView negativeView;
    @BindView(R.id.positive)
    HLTextView positiveView;

    /**
     * Filled in onCreate from the arguments; any field whose argument was empty or missing stays
     * null.
     */
    private String image;
    private String icon;
    private String title;
    private String message;
    private String messageColor;
    private String positiveText;
    private String negativeText;

    private ButtonListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            image = args.getString(ARG_IMAGE);
            icon = args.getString(ARG_ICON);
            title = args.getString(ARG_TITLE);
            message = args.getString(ARG_MSG);
            messageColor = args.getString(ARG_MSG_COL);
            positiveText = args.getString(ARG_POSITIVE);
            negativeText = args.getString(ARG_NEGATIVE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_plane;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A value starting with http is fetched as a remote bitmap; anything else is treated as
        // the name of a drawable resource in this package.
        if (!TextUtils.isEmpty(image)) {
            if (image.startsWith("http")) {
                ImageLoader imageLoader = new ImageLoader(getContext());
                imageLoader.load(image, new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(final Bitmap bitmap, Exception e) {
                        // The callback may arrive after the views were unbound, or with no bitmap,
                        // so both are checked. The update is posted so it runs on the view's UI
                        // thread, and headerView is checked again because the views can be unbound
                        // before the post runs.
                        if (headerView == null || bitmap == null) return;
                        headerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (headerView == null) return;
                                headerView.setAdjustViewBounds(true);
                                // Adjusting the bounds and dropping the minimum height to zero let
                                // the header follow the loaded image's own aspect ratio.
                                headerView.setMinimumHeight(0);
                                headerView.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            } else {
                headerView.setScaleType(ImageView.ScaleType.FIT_XY);
                headerView.setAdjustViewBounds(true);
                // getIdentifier returns 0 when no drawable has this name.
                int resId = getResources().getIdentifier(image, "drawable", getContext().getPackageName());
                headerView.setImageResource(resId);
            }
        }

        if (!TextUtils.isEmpty(icon)) {
            // The icon view is made visible only when an icon was given.
            iconView.setVisibility(View.VISIBLE);
            ImageLoader2.load(iconView, icon);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // A value shorter than six characters is expanded by doubling every hex digit, so "#f80"
        // becomes "#ff8800" before parsing. A colour that Color.parseColor cannot read is ignored,
        // and the message keeps its default colour.
        if (!TextUtils.isEmpty(messageColor)) {
            try {
                if(messageColor.length()<6) {
                    messageColor = messageColor.replaceAll("([0-9a-fA-F])", "$1$1");
                }
                messageView.setTextColor(Color.parseColor(messageColor));
            } catch (Exception ignored) {
            }
        }

        // A button with no text is hidden, so passing null for one label gives a single-button
        // dialog.
        if (TextUtils.isEmpty(positiveText)) {
            positiveView.setVisibility(View.GONE);
        } else {
            positiveView.setText(positiveText);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeView.setVisibility(View.GONE);
        } else {
            negativeView.setText(negativeText);
        }
    }

    @OnClick({R.id.positive, R.id.negative})
    public void onClick(View view) {
        // The listener is told which button was tapped. Without a listener, a tap only dismisses
        // the dialog, and only when enabled is set.
        switch (view.getId()) {
            case R.id.positive:
                if (listener != null) {
                    listener.onPositiveClick(this);
                }
                break;
            case R.id.negative:
                if (listener != null) {
                    listener.onNegativeClick(this);
                }
                break;
        }
        // enabled is the flag set through setEnabled in showDialog. When it is false the dialog
        // stays open, and the listener has to dismiss it.
        if (enabled) {
            dismiss();
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public static PlaneDialog newInstance(String image, String icon, String title, String message, String messageColor, String positiveText, String negativeText) {
        PlaneDialog fragment = new PlaneDialog();
        Bundle args = new Bundle();
        // Empty values are left out of the Bundle, so onCreate reads them back as null and the
        // matching views are hidden.
        if (!TextUtils.isEmpty(image)) {
            args.putString(ARG_IMAGE, image);
        }
        if (!TextUtils.isEmpty(icon)) {
            args.putString(ARG_ICON, icon);
        }
        if (!TextUtils.isEmpty(title)) {
            args.putString(ARG_TITLE, title);
        }
        if (!TextUtils.isEmpty(message)) {
            args.putString(ARG_MSG, message);
        }
        if (!TextUtils.isEmpty(messageColor)) {
            args.putString(ARG_MSG_COL, messageColor);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            args.putString(ARG_POSITIVE, positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            args.putString(ARG_NEGATIVE, negativeText);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the dialog from the fields of an ArticleBody message. Its cancelable field decides
     * whether back presses and outside touches close the dialog.
     */
    public static boolean showForOrder(FragmentManager fm, ArticleMessages.ArticleBody ob, boolean enabled, ButtonListener listener) {
        return showDialog(fm, ob.getImage(), ob.getIcon(), ob.getTitle(), ob.getMessage(), ob.getMessageColor(), ob.getPositive(), ob.getNegative(), enabled, ob.getCancelable(), listener);
    }

    public static boolean show(FragmentManager fm, String title, String message, String positiveText, String negativeText, ButtonListener listener) {
        // Passes no image, icon or message colour. enabled is false, so button taps do not dismiss
        // the dialog on their own, and the dialog is cancelable.
        return showDialog(fm, null, null, title, message, null, positiveText, negativeText, false, true, listener);
    }

    public static boolean showDialog(FragmentManager fm, String image, String icon, String title, String message, String messageColor, String positiveText, String negativeText, boolean enabled, boolean cancelable, ButtonListener listener) {
        boolean isShown = false;
        // The tag is the class's simple name, so these helpers attach at most one PlaneDialog to a
        // given manager at a time. A call made while one exists returns false without showing
        // anything.
        String tag = PlaneDialog.class.getSimpleName();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            PlaneDialog dialog = newInstance(image, icon, title, message, messageColor, positiveText, negativeText);
            dialog.setCancelable(cancelable);
            dialog.setEnabled(enabled);
            dialog.setListener(listener);
            // Returns whatever showSafely reports for the show attempt.
            isShown = dialog.showSafely(fm, tag);
        }
        return isShown;
    }

    /**
     * Callbacks for the two buttons. Each receives the dialog, so the caller can dismiss it when
     * enabled is false.
     */
    public interface ButtonListener {
        void onPositiveClick(PlaneDialog dialog);

        void onNegativeClick(PlaneDialog dialog);
    }
}
