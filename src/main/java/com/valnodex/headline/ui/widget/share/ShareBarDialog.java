/*
 * show() is the entry point. Null info does nothing, share info naming a specific platform goes
 * straight to share(), and any other info opens a BarFragment that points back to this object.
 * share() copies the share params with the chosen platform and hands them to ShareHandler2 along
 * with the config. The fragment builds its view in code: one row of equal-width buttons, one per
 * platform from ShareHandler2.platforms, and a cancel row.
 */
package com.valnodex.headline.ui.widget.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.ShareProto;
import com.valnodex.headline.support.ShareHandler2;

import java.util.List;

/**
 * The share bar: a bottom sheet with one button per platform of the share config. The chosen
 * platform gets the share info's params through ShareHandler2. Share info that already names a
 * platform is shared there without the bar.
 */
public class ShareBarDialog {

    private static final String TAG = "ShareBarDialog";

    private final Activity activity;
    private final MessageModels.ShareInfoResponse info;
    private final ShareProto.ShareConfig config;

    /**
     * The navigator is taken for the callers' sake; the bar opens no route.
     */
    public ShareBarDialog(Activity activity, MessageModels.ShareInfoResponse info,
                          ShareProto.ShareConfig config, Navigator navigator) {
        this.activity = activity;
        this.info = info;
        this.config = config;
    }

    public void show(FragmentManager manager) {
        if (info == null) {
            return;
        }
        MessageModels.SharePlatform platform = info.getPlatform();
        // Both all and UNRECOGNIZED leave the choice to the user through the bar.
        if (platform != MessageModels.SharePlatform.all && platform != MessageModels.SharePlatform.UNRECOGNIZED) {
            share(platform);
            return;
        }
        // Showing a dialog fragment commits a transaction, which the fragment manager refuses once
        // state is saved, so the bar is skipped then.
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        BarFragment bar = new BarFragment();
        bar.owner = this;
        bar.show(manager, TAG);
    }

    void share(MessageModels.SharePlatform platform) {
        // The platform is set on a copy built from the params; the params in info stay as they
        // were.
        MessageModels.ShareParams params = info.getParams().toBuilder().setPlatform(platform).build();
        new ShareHandler2(config).share(activity, ShareHandler2.toShareConfig(params));
    }

    /**
     * The sheet itself. It is built again by the fragment manager after a configuration change
     * without its owner, and then closes.
     */
    public static class BarFragment extends BottomSheetDialogFragment {

        /**
         * Set only by show(). A fragment rebuilt by the fragment manager has null here.
         */
        ShareBarDialog owner;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            if (owner == null) {
                // With no owner there is nothing to share. The sheet closes, and no content view
                // is made.
                dismissAllowingStateLoss();
                return null;
            }
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout row = new LinearLayout(inflater.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            List<MessageModels.SharePlatform> platforms = ShareHandler2.platforms(owner.config);
            for (final MessageModels.SharePlatform platform : platforms) {
                TextView button = button(inflater, label(platform));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before sharing starts. Allowing state loss avoids an
                        // exception when the click comes after state is saved.
                        dismissAllowingStateLoss();
                        owner.share(platform);
                    }
                });
                // Zero width with weight 1 splits the row equally among the buttons, each 56 dp
                // tall.
                row.addView(button, new LinearLayout.LayoutParams(0, dp(56), 1));
            }
            root.addView(row);

            TextView cancel = button(inflater, R.string.share_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            return root;
        }

        private TextView button(LayoutInflater inflater, int text) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(0xff333333);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setText(text);
            return view;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
        }

        /**
         * timeline and qq have their own labels; every other platform is shown as share_wechat.
         */
        private static int label(MessageModels.SharePlatform platform) {
            switch (platform) {
                case timeline:
                    return R.string.share_timeline;
                case qq:
                    return R.string.share_qq;
                default:
                    return R.string.share_wechat;
            }
        }
    }
}
