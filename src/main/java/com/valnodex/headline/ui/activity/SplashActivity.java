package com.valnodex.headline.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.ui.base.BaseActivity;

/**
 * Opens the main screen, which shows the splash itself (SplashFragment), and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.start(this);
        finish();
    }
}
