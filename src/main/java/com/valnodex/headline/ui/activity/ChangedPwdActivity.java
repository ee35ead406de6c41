/*
 * Hosts the password-change screen in a ModifyPwdFragment created from the route field inherited
 * from BaseActivity.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.fragment.ModifyPwdFragment;

public class ChangedPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, where the FragmentManager already restores the fragment.
        if(savedInstanceState==null){
            addFragment(ModifyPwdFragment.newInstance(route));
        }
    }
    public static void start(Context context, Route route) {
        // A null route just leaves the "arg_base_route" extra out of the Intent.
        Intent intent = new Intent(context, ChangedPwdActivity.class);
        if (route != null) {
            intent.putExtra("arg_base_route", route.toByteArray());
        }
        context.startActivity(intent);
    }
}
