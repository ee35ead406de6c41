/*
 * Lists red packet groups and opens a group's packet list once the server grants entry.
 * onViewCreated attaches the injected presenter, shows the loading layout and requests the group
 * list, and onGroupList fills the GroupAdapter. A tap on a row reads the HongBaoGroup stored as
 * that row view's tag, shows the spinner and asks the presenter to query the right. onQueryRight
 * then starts HongBaoListActivity with that group. Attach in onViewCreated and detach in
 * onDestroyView bracket one view lifetime, so results reach only a live view.
 */
package com.ralreza.jtt.hongbaogroups;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ralreza.jtt.hongbaolist.HongBaoListActivity;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.HongBaoProto.HongBaoGroup;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.widget.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The red packet groups. Tapping a group asks for the right to enter it; once answered, the
 * group's red packets open.
 */
public class HongBaoGroupFragment extends BaseFragment implements HongBaoGroupContact.View {

    /**
     * Passed to ExceptionHandler with every failure this screen reports.
     */
    private static final String TAG = "HongBaoGroupFragment";

    /**
     * Assigned by ButterKnife from the inflated layout, so these fields are usable only from
     * onViewCreated on.
     */
    @BindView(R.id.action_bar)
    HLActionBar actionBar;
    @BindView(R.id.group)
    RecyclerView hongBaoGroup;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingView;

    /**
     * Injected before onViewCreated uses it; each view lifetime pairs one attach with one detach.
     */
    @Inject
    HongBaoGroupContact.Presenter presenter;

    private GroupAdapter adapter;

    /**
     * A byte array is Serializable, so the route travels as its protobuf bytes under ARG_ROUTE; a
     * null route leaves the bundle empty.
     */
    public static HongBaoGroupFragment newInstance(RouteProto.Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable(ARG_ROUTE, route.toByteArray());
        }
        HongBaoGroupFragment fragment = new HongBaoGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hong_bao_group;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Action 1 serves as the back button; the listener ignores which action was clicked and
        // always finishes the host activity.
        actionBar.getAction(1).setIcon(R.drawable.nav_back);
        actionBar.setTitle(getString(R.string.fragment_hong_bao_group_title));
        actionBar.setActionListener(new HLActionBar.ActionListener() {
            @Override
            public boolean onActionClick(int action) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return true;
            }
        });

        adapter = new GroupAdapter();
        hongBaoGroup.setAdapter(adapter);

        // Attach comes before the request so the result callback has a view to reach.
        presenter.attach(this);
        loadingView.show();
        presenter.getGroupList();
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        super.onDestroyView();
    }

    @Override
    public void onGroupList(@Nullable List<HongBaoGroup> groups, @Nullable Exception exception) {
        // Pairs with show() in onViewCreated; the right query uses showLoading and hideLoading
        // instead.
        loadingView.hide();
        // An error wins over the list; with neither an error nor a list the adapter keeps its
        // current rows.
        if (exception != null) {
            ExceptionHandler.handle(getContext(), exception, TAG);
        } else if (groups != null) {
            adapter.setGroups(groups);
        }
    }

    @Override
    public void onQueryRight(@Nullable HongBaoGroup group, @Nullable Exception exception) {
        // Pairs with showLoading in the adapter's onClick.
        loadingView.hideLoading();
        if (exception != null) {
            ExceptionHandler.handle(getContext(), exception, TAG);
        } else if (group != null && getContext() != null) {
            HongBaoListActivity.start(getContext(), group);
        }
    }

    /**
     * Keeps its own list of groups; each row view carries its bound group as its tag, and the
     * adapter is the one click listener for all rows.
     */
    private final class GroupAdapter extends RecyclerView.Adapter<GroupHolder> implements View.OnClickListener {

        private final List<HongBaoGroup> groups = new ArrayList<>();

        /**
         * Replaces every row, so an empty list clears the screen; later changes to the caller's
         * list are not seen, because the references are copied.
         */
        void setGroups(List<HongBaoGroup> list) {
            groups.clear();
            groups.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_hong_bao_group, parent, false);
            // One listener serves every row; since holders are reused across positions, the
            // clicked group comes from the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            return new GroupHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            HongBaoGroup group = groups.get(position);
            // The tag is reset on every bind so a recycled view reports the group it now shows,
            // not the one it held before.
            holder.itemView.setTag(group);
            holder.update(group);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @Override
        public void onClick(View v) {
            // The instanceof check also skips a view tapped before its first bind, whose tag is
            // still null.
            if (v.getTag() instanceof HongBaoGroup) {
                loadingView.showLoading();
                presenter.queryRight((HongBaoGroup) v.getTag());
            }
        }
    }

    /**
     * Finds the title and subtitle views once per inflated row, so binding a recycled row only
     * sets text.
     */
    private final class GroupHolder extends RecyclerView.ViewHolder {

        private final HLTextView titleView;
        private final HLTextView subTitleView;

        GroupHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subtitle);
        }

        /**
         * leftTime is the seconds to the group's next round (the presenter made it relative).
         */
        void update(HongBaoGroup group) {
            titleView.setText(group.getName());
            if (group.getLeftTime() > 0) {
                // Example: leftTime 90 read at 10:00:00 gives 10:01:30, shown as 10:01. The 1000L
                // factor makes the product a long.
                long next = System.currentTimeMillis() + group.getLeftTime() * 1000L;
                // HH is the 24-hour clock, and the time zone is the device default.
                String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(next);
                subTitleView.setText(getString(R.string.fragment_hong_bao_list_next_time, time));
            } else {
                // A zero or negative leftTime means there is no next round to show.
                subTitleView.setText(R.string.fragment_hong_bao_had_no_hong_bao);
            }
        }
    }
}
