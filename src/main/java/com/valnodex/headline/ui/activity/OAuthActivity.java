/*
 * Hosts OAuthFragment and remembers where to go after a successful login. start puts an optional
 * route into the intent as serialized bytes, onCreate parses it into targetRoute, and
 * onLoginSuccess navigates there if it is set.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.fragment.OAuthFragment;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

public class OAuthActivity extends BaseActivity {

    private static final String ARG_TARGET_ROUTE = "arg_target_route";

    @Inject
    Navigator router3;

    private RouteProto.Route targetRoute;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        // The bytes were stored with putExtra(byte[]), and a byte array is Serializable, so
        // reading them back through getSerializableExtra and casting works. A parse failure leaves
        // targetRoute null.
        byte[] bs = (byte[]) getIntent().getSerializableExtra(ARG_TARGET_ROUTE);
        if (bs != null) {
            try {
                targetRoute = RouteProto.Route.parseFrom(bs);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a fresh create.
        if (savedInstanceState == null) {
            addFragment(OAuthFragment.newInstance());
        }
    }

    /**
     * Finishes whether or not a target route was given.
     */
    public void onLoginSuccess() {
        if (targetRoute != null) {
            router3.navigate(this, targetRoute);
        }
        finish();
    }

    public static void start(Context context, RouteProto.Route route) {
        Intent intent = new Intent(context, OAuthActivity.class);
        if (route != null) {
            intent.putExtra(ARG_TARGET_ROUTE, route.toByteArray());
        }
        context.startActivity(intent);
    }

}
