/*
 * Hosts ReadDetailFragment for one reading task. start packs the optional route as protobuf bytes
 * under ARG_BASE_ROUTE, and onCreate passes the route field inherited from BaseActivity to the
 * fragment.
 */
package com.ralreza.jtt.readdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseActivity;

/**
 * 阅读任务详情页面. The route's payload is the reading item of the task.
 */
public class ReadDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation, where the restored fragment is already in place.
        if (savedInstanceState == null) {
            addFragment(ReadDetailFragment.newInstance(route));
        }
    }

    public static void start(Context context, RouteProto.Route route) {
        Intent intent = new Intent(context, ReadDetailActivity.class);
        // A null route sends no extra at all.
        if (route != null) {
            intent.putExtra(ARG_BASE_ROUTE, route.toByteArray());
        }
        context.startActivity(intent);
    }
}
