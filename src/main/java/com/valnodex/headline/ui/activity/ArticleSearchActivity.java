/*
 * Opens the search screen. start packs an optional Route into the Intent, and onCreate adds a
 * SearchFragment built from the route field inherited from BaseActivity, on first launch only.
 * Back presses reach that fragment before the default handling.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.fragment.SearchFragment;

public class ArticleSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addFragment(SearchFragment.newInstance(route));
        }
    }


    @Override
    public void onBackPressed() {
        boolean consumed = false;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // The fragment in the content view is cast to SearchFragment; when it returns true the
            // back press is consumed and the activity stays open.
            SearchFragment fragment = (SearchFragment) fm.findFragmentById(android.R.id.content);
            if (fragment != null) {
                consumed = fragment.onBackPressed();
            }
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }

    public static void start(Context context, Route route) {
        Intent intent = new Intent(context, ArticleSearchActivity.class);
        if (route != null) {
            intent.putExtra("arg_base_route", route.toByteArray());
        }
        context.startActivity(intent);
    }
}
