/*
 * Shows a back button and two tabbed pages of MyFavoriteFragment in a ViewPager whose tabs are
 * linked through setupWithViewPager. One page is built by newArticleInstance and the other by
 * newSecondArticleInstance. Tab titles come from string resources, and the pages are child
 * fragments tied to this fragment's lifecycle.
 */
package com.valnodex.headline.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.tablayout.LTabLayout;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.ui.base.BaseFragment;

/**
 * <p>
 * ViewPager 下的 我的收藏
 */
public class FavoriteFragment extends BaseFragment {
    private final String logTag = FavoriteFragment.class.getSimpleName();
    @BindView(com.elvetor.baizhuan.R.id.tabs)
    LTabLayout tabs;
    @BindView(com.elvetor.baizhuan.R.id.pager)
    ViewPager pager;
    @BindView(R.id.action_bar)
    HLActionBar actionBar;

    @Override
    protected int getLayoutId() {
        return com.elvetor.baizhuan.R.layout.fragment_favorite;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionBar.addLeftItem(1).setIconRes(com.elvetor.baizhuan.R.drawable.nav_back);
        actionBar.setOnItemClickListener(new HLActionBar.OnItemClickListener() {
            @Override
            public boolean onItemClick(int rid) {
                // Only one item is added, so any click is treated as back.
                getActivity().onBackPressed();
                return true;
            }
        });
        tabs.setupWithViewPager(pager, true);
        // Using the child fragment manager ties the page fragments to this fragment rather than to
        // the activity.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), getResources()));
    }

    private final class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length of 2 is the page count, so the positions passed to getPageTitle are only 0 or
         * 1.
         */
        private final String[] pageTitles;

        public TabPagerAdapter(FragmentManager fm, Resources resources) {
            super(fm);
            pageTitles = new String[2];
            pageTitles[0] = resources.getString(com.elvetor.baizhuan.R.string.fragment_my_collection_page1);
            pageTitles[1] = resources.getString(com.elvetor.baizhuan.R.string.fragment_my_collection_page2);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // Any position other than 0 gets the second instance.
            return position == 0 ? MyFavoriteFragment.newArticleInstance() : MyFavoriteFragment.newSecondArticleInstance();
        }
    }

    /**
     * Stores the route's serialized bytes under arg_route when the route is not null.
     */
    public static FavoriteFragment newInstance(RouteProto.Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
