/*
 * Screen that shows SettingFragment. start writes the optional route as serialized bytes under
 * "arg_base_route", and onCreate passes the inherited route field to the fragment.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.fragment.SettingFragment;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh create.
        if (savedInstanceState == null) {
            addFragment(SettingFragment.newInstance(route));
        }
    }

    public static void start(Context context, RouteProto.Route route) {
        Intent intent = new Intent(context, SettingActivity.class);
        // With a null route no extra is written.
        if (route != null) {
            intent.putExtra("arg_base_route", route.toByteArray());
        }
        context.startActivity(intent);
    }
}
