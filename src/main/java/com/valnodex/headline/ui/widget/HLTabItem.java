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
 * once that has been made. Its icon's animation is the tab's (Animatable): an ArticleFragment plays
 * it while a reselect refreshes the list.
 */
public class HLTabItem extends LinearLayout implements Animatable {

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

    @Override
    public void start() {
        Animatable animatable = iconAnimation();
        if (animatable != null) animatable.start();
    }

    /**
     * Stops the icon's animation (an animated icon plays while its tab is shown).
     */
    @Override
    public void stop() {
        Animatable animatable = iconAnimation();
        if (animatable != null) animatable.stop();
    }

    @Override
    public boolean isRunning() {
        Animatable animatable = iconAnimation();
        return animatable != null && animatable.isRunning();
    }

    private Animatable iconAnimation() {
        ImageView icon = findViewById(android.support.v4.R.id.icon);
        Drawable drawable = icon != null ? icon.getDrawable() : null;
        return drawable instanceof Animatable ? (Animatable) drawable : null;
    }
}
