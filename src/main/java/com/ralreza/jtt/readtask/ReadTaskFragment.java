/*
 * A fragment that shows a pull-to-refresh list of reading items loaded by an injected presenter,
 * opens a tapped item through the navigator, and may show a tips dialog once. onCreate injects
 * dependencies and reads the stored tips flag. onViewCreated then wires the back action, refresh
 * and adapter, attaches the presenter and requests items. The presenter answers through onItems,
 * which stops the refresh spinner and either reports the error or fills the adapter. onDestroyView
 * detaches the presenter, so callbacks only arrive between attach and detach.
 */
package com.ralreza.jtt.readtask;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.ReadTaskProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.widget.HLRecyclerView;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view side of ReadTaskContact: the presenter pushes loaded items or an error back
 * through onItems.
 */
public final class ReadTaskFragment extends BaseFragment implements ReadTaskContact.View {

    private static final String TAG = "ReadTaskFragment";
    /**
     * Preference key: true means the tips dialog should be shown. A missing key counts as true, so
     * a first run shows it.
     */
    private static final String TIPS = "tips";

    /**
     * Set by AndroidSupportInjection in onCreate, so it is null before that call.
     */
    @Inject
    @NotNull
    public SharedPrefs sharedPres;

    /**
     * Filled by view binding from the layout, so it is only usable while the fragment's view
     * exists.
     */
    @NotNull
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @NotNull
    @BindView(R.id.list_view)
    public HLRecyclerView listView;

    @NotNull
    @BindView(android.support.design.R.id.action_bar)
    public HLActionBar actionBar;

    @Inject
    @NotNull
    public ReadTaskContact.Presenter presenter;

    @Inject
    @NotNull
    public Navigator router;

    private ListAdapter adapter;

    /**
     * In-memory copy of the stored flag, cleared after one display so later refreshes in the same
     * instance skip the dialog.
     */
    private boolean showTipsDialog = true;

    @NotNull
    public final SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final void setRefreshLayout(@NotNull SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public final void setListView(@NotNull HLRecyclerView listView) {
        this.listView = listView;
    }

    @NotNull
    public final HLRecyclerView getListView() {
        return listView;
    }

    public final void setActionBar(@NotNull HLActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @NotNull
    public final HLActionBar getActionBar() {
        return actionBar;
    }

    public final void setPresenter(@NotNull ReadTaskContact.Presenter presenter) {
        this.presenter = presenter;
    }

    @NotNull
    public final ReadTaskContact.Presenter getPresenter() {
        return presenter;
    }

    public final void setRouter(@NotNull Navigator router) {
        this.router = router;
    }

    @NotNull
    public final Navigator getRouter() {
        return router;
    }

    public final void setSharedPres(@NotNull SharedPrefs sharedPres) {
        this.sharedPres = sharedPres;
    }

    @NotNull
    public final SharedPrefs getSharedPres() {
        return sharedPres;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 依赖注入
        AndroidSupportInjection.inject(this);
        // Injection must come before the preference read below, since sharedPres is still null
        // until inject runs.
        super.onCreate(savedInstanceState);
        showTipsDialog = sharedPres.getBoolean(TIPS, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_task;
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only action 1 gets the back icon, but the listener ignores the action id, so any action
        // click finishes the host activity.
        actionBar.getAction(1).setIcon(R.drawable.nav_back);
        actionBar.setActionListener(new HLActionBar.ActionListener() {
            @Override
            public boolean onActionClick(int action) {

                // getActivity returns null once the fragment is detached, hence the check.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return true;
            }
        });

        // Only pull-to-refresh is enabled. Each refresh calls getItems again, and onItems ends the
        // spinner.
        refreshLayout.setEnableLoadMore(false);
        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout it) {
                presenter.getItems();
            }
        });

        // Kotlin-style one-argument function object handed to the adapter and invoked on every row
        // click.
        final class RouteClickListener extends Lambda<Unit> implements Function1<View, Unit> {

            RouteClickListener() {
                super(1);
            }

            @Override
            public Unit invoke(View view) {
                onRouteClick(view);
                return Unit.INSTANCE;
            }

            public final void onRouteClick(@NotNull View it) {
                RouteProto.Route route;
                // onBindViewHolder stores the bound ReadingItem as the row tag. Any other tag is
                // ignored and nothing navigates.
                Object tag = it.getTag();

                if (tag instanceof ReadTaskProto.ReadingItem) {
                    ReadTaskProto.ReadingItem item = (ReadTaskProto.ReadingItem) tag;
                    // An item without its own route gets a readingDetail route that requires login
                    // and carries the whole serialized item as payload.
                    if (!item.hasRoute()) {
                        route = RouteProto.Route.newBuilder().setPayload(item.toByteString()).setNeedLogin(true).setType(RouteProto.RouteType.readingDetail).build();
                    } else {
                        route = item.getRoute();
                    }

                    router.navigate(getContext(), route);
                }
            }
        }

        adapter = new ListAdapter(new RouteClickListener());
        listView.setAdapter(adapter);

        // Attaching before getItems ensures the presenter has a view to deliver the result to.
        presenter.attach(this);
        presenter.getItems();
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops presenter callbacks from touching views that are being torn down.
        // clearViewCache then drops the cached view references.
        presenter.detach();
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onItems(@Nullable List<ReadTaskProto.ReadingItem> items, @Nullable Exception error) {
        // Called on every result, error included, so the refresh spinner never stays stuck.
        refreshLayout.finishRefresh();

        // An error wins over items. If both are null, only the spinner stops.
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
        } else if (items != null) {
            // adapter stays null if a result arrives before onViewCreated has built it.
            if (adapter != null) {
                adapter.setTaskList(items);
            }

            if (showTipsDialog) {
                // Cleared before showing, so later loads never show the dialog again in this
                // instance. Only the btn2 choice is persisted.
                showTipsDialog = false;

                final class TipsClickListener extends Lambda<Unit> implements Function1<View, Unit> {

                    TipsClickListener() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(View view) {
                        onTipsButtonClick(view);
                        return Unit.INSTANCE;
                    }

                    public final void onTipsButtonClick(@NotNull View it) {
                        // 点击不再提醒
                        if (it.getId() == R.id.btn2) {
                            getSharedPres().putBoolean2(TIPS, false);
                        }
                    }
                }

                ReadTaskTipsDialog.Companion.show(getChildFragmentManager(), new TipsClickListener());
            }
        }
    }

    /**
     * Static entry point that delegates to the companion's factory.
     */
    @JvmStatic
    @NotNull
    public static final ReadTaskFragment newInstance(@Nullable RouteProto.Route route) {
        return companion.newInstance(route);
    }

    public final class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        /**
         * The adapter's own list. setTaskList copies into it, so later changes to the caller's
         * list do not affect the rows.
         */
        private final List<ReadTaskProto.ReadingItem> taskList = new ArrayList<>();

        @NotNull
        private final Function1<View, Unit> listener;

        public ListAdapter(@NotNull Function1<? super View, Unit> listener) {
            this.listener = (Function1<View, Unit>) listener;
        }

        @NotNull
        public final Function1<View, Unit> getListener() {
            return listener;
        }

        @Override
        public int getItemCount() {
            return taskList.size();
        }

        /**
         * Replaces all rows with a clear plus addAll, then redraws the whole list. An empty input
         * empties it.
         */
        public final void setTaskList(@NotNull List<ReadTaskProto.ReadingItem> tasks) {
            this.taskList.clear();
            this.taskList.addAll(tasks);
            this.notifyDataSetChanged();
        }

        @NotNull
        @Override
        public ListHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_fragment_read_task, parent, false);
            // One shared listener serves every row. The clicked view's tag tells it which item was
            // tapped.
            view.setOnClickListener(listener != null ? new ClickListenerAdapter(listener) : null);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull ListHolder holder, int position) {
            final ReadTaskProto.ReadingItem item  = this.taskList.get(position);
            // The tag is reset on every bind, so a recycled row always points at the item it
            // currently shows.
            holder.itemView.setTag(item);
            holder.update(item);
        }
    }

    public final class ListHolder extends RecyclerView.ViewHolder {

        private final HLImageView bgView;
        private final HLTextView titleView;
        private final HLTextView subTitleView;

        public ListHolder(@NotNull View itemView) {
            super(itemView);

            bgView = itemView.findViewById(R.id.bg);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subtitle);
        }

        /**
         * Fills the row's background image, title and subtitle from the item. Called for each
         * bind, including recycled holders.
         */
        public final void update(@NotNull ReadTaskProto.ReadingItem task) {
            ImageLoader2.load(bgView, task.getImage());
            titleView.setText(task.getTitle());
            subTitleView.setText(task.getSubtitle());
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final ReadTaskFragment newInstance(@Nullable RouteProto.Route route) {
            // The route is stored as its protobuf byte array under "arg_route". A null route
            // leaves the bundle empty, but arguments are still set.
            ReadTaskFragment fragment = new ReadTaskFragment();
            Bundle bundle = new Bundle();
            if (route != null) {
                bundle.putSerializable("arg_route", route.toByteArray());
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Synthetic-marker constructor that only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
    /**
     * Lazily created map from view id to the looked-up View.
     */
    private HashMap viewCache;
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to Integer for both the get and the put.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // No view has been created yet, so this returns null and caches nothing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null lookup result is stored too, but since get then yields null, the next call
            // searches again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Empties the map but keeps it, so later lookups reuse the same instance.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
