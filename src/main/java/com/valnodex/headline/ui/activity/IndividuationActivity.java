/*
 * Hosts the personalisation screen in an IndividuationFragment whose factory takes no arguments;
 * start launches it with an Intent carrying no extras.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.fragment.IndividuationFragment;

import java.util.List;

/**
 * 个性化页面
 */
public class IndividuationActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            addFragment(IndividuationFragment.newInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // The first visible fragment in the manager's list decides: a BaseFragment returning true
        // consumes back, false closes the activity, and a visible fragment of any other type ends
        // the method with nothing done. Only when no fragment is visible does the default handling
        // run.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                if (fragment instanceof BaseFragment) {
                    if (!((BaseFragment) fragment).onBackPressed()) {
                        super.onBackPressed();
                        return;
                    }
                    return;
                }
                return;
            }
        }
        super.onBackPressed();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, IndividuationActivity.class);
        context.startActivity(intent);
    }
}
