/*
 * Shows one article decoded from protobuf bytes carried by the launching Intent, in an
 * ArticleDetailFragmentX placed in the content view. start re-encodes a Route payload as an
 * Article for onCreate, and onBackPressed asks the fragment first. A static list shared by all
 * instances finishes the oldest page when a third one opens.
 */
package com.valnodex.headline.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valnodex.headline.data.proto.ArticleProto.Article;
import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.ui.base.BaseActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.hybrid.ArticleDetailFragmentX;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity {

    private static final String ARG_ARTICLE = "arg_article";
    /**
     * Instances in creation order; onCreate appends to it and onDestroy removes from it.
     */
    private static List<ArticleDetailActivity> openActivities = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment itself, so it is added only on a
        // first launch.
        if (savedInstanceState == null) {
            final byte[] data = getIntent().getByteArrayExtra(ARG_ARTICLE);
            if (data != null && data.length > 0) {
                try {
                    final Article article = Article.parseFrom(data);
                    // The article id, as a string, becomes the fragment tag. A malformed payload
                    // finishes the activity, while a missing or empty extra leaves it open with no
                    // fragment.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(android.R.id.content, ArticleDetailFragmentX.newInstance(article), String.valueOf(article.getId()))
                            .commit();
                } catch (InvalidProtocolBufferException e) {
                    finish();
                }
            }
        }

        // keep at most two article pages open, finishing the oldest one
        if (openActivities != null) {
            openActivities.add(this);
            // E.g. pages A, B and C opened in turn give [A, B, C]; A is removed and finished,
            // leaving [B, C], and A's own onDestroy then finds nothing to remove.
            if (openActivities.size() > 2) {
                Activity obj = openActivities.remove(0);
                obj.finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (openActivities != null) {
            openActivities.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            BaseFragment fragment = (BaseFragment) fm.findFragmentById(android.R.id.content);
            if (fragment != null) {
                // A true result means the fragment handled back itself, so the activity stays
                // open.
                consumed = fragment.onBackPressed();
            }
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }

    public static void start(Context context, Route route) {
        try {
            // If the payload is not a valid Article the error is printed and no activity is
            // started.
            final Article article = Article.parseFrom(route.getPayload());
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("arg_base_route", route.toByteArray());
            intent.putExtra(ARG_ARTICLE, article.toByteArray());
            context.startActivity(intent);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
