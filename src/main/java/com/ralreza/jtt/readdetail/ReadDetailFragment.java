/*
 * onCreate unpacks the route bytes from the arguments into a ReadingItem. onViewCreated shows the
 * item's title, disables submit, attaches the presenter and requests the full ReadingTask by the
 * item's id. onItem stores that task, which unlocks both click targets, and sets the button from
 * the task's done flag. A submit shows the spinner, and onTaskResponse toasts the reward and
 * balance and locks the button.
 */
package com.ralreza.jtt.readdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingItem;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingTask;
import com.valnodex.headline.data.proto.ReadTaskProto.SubmitTaskResponse;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.widget.LoadingLayout;

import javax.inject.Inject;

/**
 * One reading task: the route's payload is its reading item. Loading the task starts its clock on
 * the server; the user reads its page, comes back and submits it for the reward.
 */
public class ReadDetailFragment extends BaseFragment implements ReadDetailContact.View {

    private static final String TAG = "ReadDetailFragment";

    @BindView(R.id.action_bar)
    HLActionBar actionBar;
    @BindView(R.id.title)
    HLTextView titleView;
    @BindView(R.id.info)
    HLTextView infoView;
    @BindView(R.id.submit)
    HLButton submitButton;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingView;

    @Inject
    ReadDetailContact.Presenter presenter;
    @Inject
    Navigator navigator;

    /**
     * Starts as the empty default, so a missing or unparsable route still gives a title and an id
     * to request.
     */
    private ReadingItem item = ReadingItem.getDefaultInstance();
    /**
     * Null until onItem delivers it; onClick ignores taps while it is null.
     */
    private ReadingTask task;

    public static ReadDetailFragment newInstance(RouteProto.Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable(ARG_ROUTE, route.toByteArray());
        }
        ReadDetailFragment fragment = new ReadDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is a serialized Route whose payload is itself a serialized ReadingItem, so
        // two parses are needed.
        byte[] data = (byte[]) getArguments().getSerializable(ARG_ROUTE);
        if (data != null) {
            try {
                item = ReadingItem.parseFrom(RouteProto.Route.parseFrom(data).getPayload());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionBar.getAction(1).setIcon(R.drawable.nav_back);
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
        titleView.setText(item.getTitle());
        // Stays disabled until onItem learns whether the task is already done.
        submitButton.setEnabled(false);

        // Attach comes before getTask so the result has a view to reach.
        presenter.attach(this);
        loadingView.show();
        presenter.getTask(item.getId());
    }

    @Override
    public void onDestroyView() {
        presenter.detach();
        super.onDestroyView();
    }

    @OnClick({R.id.read, R.id.submit})
    public void onClick(View view) {
        // A true result from checkClickTimeFlag also drops the click.
        if (task == null || checkClickTimeFlag()) {
            return;
        }
        switch (view.getId()) {
            case R.id.read:
                navigator.openWeb(getContext(), task.getUrl());
                break;
            case R.id.submit:
                loadingView.showLoading();
                presenter.submit(task.getId());
                break;
        }
    }

    @Override
    public void onItem(@Nullable ReadingTask task, @Nullable Exception exception) {
        // A result can arrive after the view is gone, when unbind has already nulled the bound
        // fields, so nothing is touched then.
        if (isDestroyView()) {
            return;
        }
        loadingView.hide();
        if (exception != null) {
            ExceptionHandler.handle(getContext(), exception, TAG);
        } else if (task != null) {
            this.task = task;
            titleView.setText(task.getTitle());
            // The reward is in hundredths and passed as a float: 250 becomes 2.5.
            infoView.setText(getString(R.string.fragment_read_detail_info, task.getSeconds(), task.getReward() / 100f));
            // A task that is already done keeps the button disabled and labelled as done.
            submitButton.setEnabled(!task.getDone());
            submitButton.setText(task.getDone() ? R.string.fragment_read_detail_done : R.string.fragment_read_detail_submit);
        }
    }

    @Override
    public void onTaskResponse(@Nullable SubmitTaskResponse response, @Nullable Exception exception) {
        if (isDestroyView()) {
            return;
        }
        // Pairs with showLoading in onClick.
        loadingView.hideLoading();
        Context context = getContext();
        if (exception != null) {
            ExceptionHandler.handle(context, exception, TAG);
        } else if (response != null) {
            // Both amounts are in hundredths: a reward of 50 and a balance of 1234 are passed as
            // 0.5 and 12.34.
            ToastUtils.showShort(context, getString(R.string.fragment_read_detail_reward,
                    response.getReward() / 100f, response.getBalance() / 100f));
            // After a successful submit the button is locked, as onItem does for a task that is
            // done.
            submitButton.setEnabled(false);
            submitButton.setText(R.string.fragment_read_detail_done);
        }
    }
}
