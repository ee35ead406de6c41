/*
 * Hosts ReadTaskFragment, the list of reading tasks. start packs the optional route as protobuf
 * bytes under ARG_BASE_ROUTE, and onCreate hands the inherited route to the fragment.
 */
package com.ralreza.jtt.readtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseActivity;

/**
 * 阅读任务列表页面
 */
public class ReadTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            addFragment(ReadTaskFragment.newInstance(route));
        }
    }

    public static void start(Context context, RouteProto.Route route) {
        Intent intent = new Intent(context, ReadTaskActivity.class);
        if (route != null) {
            intent.putExtra(ARG_BASE_ROUTE, route.toByteArray());
        }
        context.startActivity(intent);
    }
}
