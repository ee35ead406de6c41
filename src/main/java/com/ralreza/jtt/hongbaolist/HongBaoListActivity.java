/*
 * Hosts HongBaoListFragment for one red packet group. start passes the group in the intent as its
 * protobuf bytes, and onCreate hands those bytes on with the inherited route.
 */
package com.ralreza.jtt.hongbaolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valnodex.headline.data.proto.HongBaoProto;
import com.valnodex.headline.ui.base.BaseActivity;

/**
 * 红包列表页面: the red packets of the group in the intent (its serialized bytes).
 */
public class HongBaoListActivity extends BaseActivity {

    public static final String ARG_HONGBAO_GROUP = "arg_hongbao_group";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        byte[] group = getIntent().getByteArrayExtra(ARG_HONGBAO_GROUP);
        // Without the group bytes there is nothing to show, so the activity closes at once.
        if (group == null) {
            finish();
        } else if (savedInstanceState == null) {
            addFragment(HongBaoListFragment.Companion.newInstance(route, group));
        }
    }

    public static void start(Context context, HongBaoProto.HongBaoGroup group) {
        Intent intent = new Intent(context, HongBaoListActivity.class);
        intent.putExtra(ARG_HONGBAO_GROUP, group.toByteArray());
        context.startActivity(intent);
    }
}
