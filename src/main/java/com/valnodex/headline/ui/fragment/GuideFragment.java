/*
 * Shows one full-screen guide page chosen by a layout resource id, added over the activity content
 * as a back-stack entry. newInstance stores the id in the arguments and the listener in a plain
 * field, onViewCreated hooks up the page's control that closes it, and a click pops the back stack
 * and reports the layout and view ids. When a page is destroyed, onDestroy opens its next page,
 * which links home_tip_1, home_tip_2 and push_down_refresh into one chain and me_tip_1 and
 * me_tip_2 into another.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.ui.base.BaseFragment;

import dagger.android.support.AndroidSupportInjection;

public class GuideFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_LAYOUT_ID = "arg_layout_id";

    /**
     * Zero when the fragment has no arguments, which getLayoutId then returns as the layout.
     */
    private int layoutId;

    /**
     * Kept only in this field and not in the arguments, so a copy the system recreates from its
     * arguments has no listener and onClick skips the report.
     */
    private OnGuideActionListener listener;

    public interface OnGuideActionListener {
        void onGuideAction(int layoutId, int viewId);
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            layoutId = args.getInt(ARG_LAYOUT_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each listed layout has a single clickable view to hook up; layouts not listed here get
        // no click handling.
        switch (layoutId) {
            case R.layout.fragment_guide_me_tip_2:
            case R.layout.fragment_guide_push_down_refresh:
            case R.layout.fragment_guide_right_slide:
                view.findViewById(R.id.root).setOnClickListener(this);
                break;

            case R.layout.fragment_guide_home_tip_1:
            case R.layout.fragment_guide_me_tip_1:
                view.findViewById(R.id.next).setOnClickListener(this);
                break;

            case R.layout.fragment_guide_home_tip_2:
                view.findViewById(R.id.get).setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Popping removes this page, which was added with addToBackStack, and its removal leads to
        // onDestroy and the next page in the chain.
        FragmentManager fm = getFragmentManager();
        if (null != fm) {
            fm.popBackStack();
        }
        if (null != listener) {
            listener.onGuideAction(this.layoutId, v.getId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Chain to the next guide page once the current one is closed
        if (layoutId == R.layout.fragment_guide_home_tip_1) {
            // The same listener is passed on, so every page of a chain reports to it;
            // push_down_refresh and me_tip_2 have no next page and end their chains.
            show(getMainActivity(), R.layout.fragment_guide_home_tip_2, listener);
        } else if (layoutId == R.layout.fragment_guide_me_tip_1) {
            show(getMainActivity(), R.layout.fragment_guide_me_tip_2, listener);
        } else if (layoutId == R.layout.fragment_guide_home_tip_2) {
            show(getMainActivity(), R.layout.fragment_guide_push_down_refresh, listener);
        }
    }

    public static void show(AppCompatActivity activity, int layoutId, OnGuideActionListener listener) {
        addFragmentToActivity(activity, newInstance(layoutId, listener), GuideFragment.class.getSimpleName());
    }

    private static void addFragmentToActivity(AppCompatActivity activity, Fragment fragment, String tag) {
        // No activity means nothing is shown.
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Once state is saved, commit would throw IllegalStateException, so the page is not added
        // at all.
        if (null != fm && !fm.isStateSaved()) {
            // Only the enter animation is set; the page is added over android.R.id.content and
            // pushed on the back stack under its tag so onClick can pop it.
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, 0)
                    .add(android.R.id.content, fragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
    }

    public void setOnGuideActionListener(OnGuideActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    /**
     * The listener is set directly on the new instance; only the layout id goes into the
     * arguments.
     */
    public static GuideFragment newInstance(int layoutId, OnGuideActionListener listener) {
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        GuideFragment fragment = new GuideFragment();
        fragment.setOnGuideActionListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

}
