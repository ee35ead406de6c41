/*
 * Opens a web-backed page in a HybridFragmentX for a Route whose payload carries a URL. start
 * stores the Route under its own "arg_route" key. onCreate decodes it, extracts the URL and picks
 * a loading-text key by matching the URL against links in the injected global config.
 * onBackPressed lets a BaseFragment intercept back first.
 */
package com.valnodex.headline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.hybrid.HybridFragmentX;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合编程Activity
 */
public class HybridActivity extends BaseActivity {

    private static final String ARG_ROUTE = "arg_route";

    /**
     * The Route decoded in onCreate; it stays null on recreation or when decoding fails.
     */
    private Route route2;
    // 系统配置项管理类
    @Inject
    AppDataCache settingsProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs first so settingsProvider is set before the fragment is built below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);


        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Any protobuf or JSON failure in this block is swallowed and leaves the activity open
            // without a fragment, as does a missing route extra.
            try {
                byte[] bytes = (byte[]) intent.getSerializableExtra(ARG_ROUTE);
                if (bytes == null)
                    return;
                this.route2 = Route.parseFrom(bytes);
                ByteString byteString = route2.getPayload();
                String url = new String(byteString.toByteArray());
                // the route payload is either a plain URL or a JSON object holding one
                if (!url.startsWith("http")) {
                    url = new JSONObject(new String(byteString.toByteArray())).getString("url");
                }
                addFragment(HybridFragmentX.newInstance(settingsProvider, route2, url,resolveLoadingText(url)));
            } catch (InvalidProtocolBufferException | JSONException e) {
            }

        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment) {
            // A BaseFragment returning true keeps the activity open; any other fragment, or none,
            // falls through to the default back handling.
            if (!((BaseFragment) fragment).onBackPressed()) {
                super.onBackPressed();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns "loading_article" unless the URL exactly equals the task, level, comment or question
     * link in the global config. With no config or unreadable link data the default stays. E.g. a
     * URL equal to the level link yields "loading_level".
     */
    private String resolveLoadingText(String url) {
        AppProto.AppConfig appConfig = settingsProvider.getGlobalConfig();

        String loadingTxt = "loading_article";
        if (appConfig != null) {
            try {
                AppProto.AppLinks links = AppProto.AppLinks.parseFrom(appConfig.getLinksData());
                if (url.equals(links.getTaskUrl())) {
                    loadingTxt = "loading_task";
                } else if (url.equals(links.getLevelUrl())) {
                    loadingTxt = "loading_level";
                } else if (url.equals(links.getCommentUrl())) {
                    loadingTxt = "loading_comment";
                } else if (url.equals(links.getQuestionUrl())) {
                    loadingTxt = "loading_question";
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return loadingTxt;
    }

    public static void start(Context context, Route route) {
        Intent intent = new Intent(context, HybridActivity.class);
        if (route != null) {
            intent.putExtra(ARG_ROUTE, route.toByteArray());
        }
        context.startActivity(intent);
    }
}
