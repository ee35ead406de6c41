/*
 * Screen that shows a HongBaoGroupFragment created from the inherited route.
 */
package com.ralreza.jtt.hongbaogroups;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.ui.base.BaseActivity;

/**
 * 红包群页面
 */
public class HongBaoGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when savedInstanceState is non-null, which means the activity is being recreated
        // rather than started fresh.
        if (savedInstanceState == null) {
            addFragment(HongBaoGroupFragment.newInstance(route));
        }
    }
}
