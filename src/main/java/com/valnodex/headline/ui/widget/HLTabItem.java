package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreza.library.util.ImageLoader2;
import com.valnodex.headline.data.proto.AppProto.TabItemInfo;

/**
 * One tab of the main tab bar (layout_fragment_main_tab1): its icon (android.support.v4.R.id.icon)
 * and text (android.support.v4.R.id.text) come from the tab's info; it keeps the fragment it shows
 * once that has been made.
 */
public class HLTabItem extends LinearLayout {

    private TabItemInfo tab;
    private Fragment fragment;

    public HLTabItem(Context context) {
        super(context);
    }

    public HLTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTab(TabItemInfo tab) {
        this.tab = tab;
        TextView text = findViewById(android.support.v4.R.id.text);
        if (text != null) text.setText(tab.getText());
        ImageView icon = findViewById(android.support.v4.R.id.icon);
        if (icon != null && !TextUtils.isEmpty(tab.getIcon())) ImageLoader2.load(icon, tab.getIcon());
    }

    public TabItemInfo getTab() {
        return tab;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasFragment() {
        return fragment != null;
    }

    /**
     * Stops the icon's animation (an animated icon plays while its tab is shown).
     */
    public void stop() {
        ImageView icon = findViewById(android.support.v4.R.id.icon);
        Drawable drawable = icon != null ? icon.getDrawable() : null;
        if (drawable instanceof Animatable) ((Animatable) drawable).stop();
    }
}
