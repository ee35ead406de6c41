/*
 * Runs a two-step preference setup: the user picks a sex, then picks interests loaded from the
 * presenter, and submits both. selectSex stores 1 or 2 and either requests the interest list or
 * reuses the cached one. onSuccess caches the list and builds a title and a grid of check boxes
 * for each group. Checked boxes fill selectedInterests, which enables the complete button, and
 * complete sends a PreferenceRequest. A finished submit, the close button or event 2 replaces this
 * fragment with MainFragment; when the state is already saved, this is deferred to onResume.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.widget.HLGridLayout;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.ui.activity.OAuthActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.VideoView;
import com.valnodex.headline.ui.listener.DetailCallback;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;

import javax.inject.Inject;

public class IndividuationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, EventListener, DetailCallback {

    private final String tag = IndividuationFragment.class.getSimpleName();

    @BindView(android.support.v4.R.id.title)
    HLTextView titleView;

    @BindView(R.id.desc)
    HLTextView descView;

    @BindView(R.id.back)
    View backView;

    @BindView(R.id.sex_content)
    View sexContentView;

    @BindView(R.id.interest_content)
    LinearLayout interestContentView;

    @BindView(R.id.complete)
    View completeView;

    @BindView(R.id.login)
    View loginView;

    @BindView(R.id.check_male)
    AppCompatCheckedTextView checkMaleView;

    @BindView(R.id.check_female)
    AppCompatCheckedTextView checkFemaleView;

    @Inject
    VideoView presenter;

    @Inject
    AppDataCache manager;

    @Inject
    EventDispatcher eventBus;

    /**
     * 0 until a sex is chosen, then 1 or 2 as set by male and female.
     */
    private int sex = 0;
    /**
     * Cached interest list. Once it is set, returning to the interest page reuses the views
     * already built for it instead of loading again.
     */
    private ArticleProto.Interest.InterestList interestData;

    /**
     * Interests whose check boxes are checked, in the order they were checked. It drives the
     * complete button and supplies the ids sent by complete.
     */
    private ArrayList<ArticleProto.Interest> selectedInterests = new ArrayList<>();

    /**
     * Swaps this fragment for MainFragment. Committing a transaction after the state has been
     * saved throws, so in that case, or with no fragment manager, the close is flagged and retried
     * in onResume.
     */
    @OnClick(R.id.close) public void close() {
        FragmentManager fm = getFragmentManager();
        if (fm == null || fm.isStateSaved()) {
            pendingClose = true;
        } else {
            fm.beginTransaction().remove(this).add(android.R.id.content, MainFragment.newInstance(), MainFragment.class.getSimpleName()).commit();
        }
    }

    @OnClick(R.id.male) public void male() {
        selectSex(1);
    }

    @OnClick(R.id.female) public void female() {
        selectSex(2);
    }

    @OnClick(R.id.back) public void back() {
        showSexPage();
    }

    /**
     * Records the choice and moves on. The first choice loads the interests and onSuccess shows
     * the page; later choices show the page at once with the rows already built.
     */
    private void selectSex(int sex) {
        this.sex = sex;
        setSexChecked(sex);
        if (interestData == null) {
            presenter.loadInterests();
        } else {
            showInterestPage(null);
        }
    }

    /**
     * Set when close could not commit; onResume then calls close again.
     */
    private boolean pendingClose = false;

    private void setSexChecked(int sex) {
        if (sex == 1) {
            checkMaleView.setChecked(true);
            checkFemaleView.setChecked(false);
        } else if (sex == 2) {
            checkMaleView.setChecked(false);
            checkFemaleView.setChecked(true);
        } else {
            checkMaleView.setChecked(false);
            checkFemaleView.setChecked(false);
        }
    }

    @Override public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override protected boolean canSwipeBack() {
        return false;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventBus.register(this);
        presenter.attach(this);
        // No interest is selected yet, so the complete button starts disabled.
        updateCompleteButton();
    }

    @Override public void onDestroyView() {
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override public void onResume() {
        super.onResume();
        // Completes a close that was deferred while the state was saved.
        if (pendingClose) {
            close();
        }
    }

    private void showSexPage() {
        backView.setVisibility(View.GONE);
        titleView.setText(R.string.fragment_individuation_sex_title);
        descView.setText(R.string.fragment_individuation_sex_desc);
        interestContentView.setVisibility(View.GONE);
        sexContentView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null only switches the visible sections and keeps the existing rows and their
     * checked states. A list adds its groups below any rows already present, so it is passed once,
     * by onSuccess.
     */
    private void showInterestPage(ArticleProto.Interest.InterestList interestList) {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.fragment_individuation_interest_title);
        descView.setText(R.string.fragment_individuation_interest_desc);
        sexContentView.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
        interestContentView.setVisibility(View.VISIBLE);
        if (interestList != null) {
            for (ArticleProto.Interest.InterestGroup interestGroup : interestList.getGroupsList()) {
                HLTextView titleView = (HLTextView) getLayoutInflater().inflate(R.layout.grid_item_individuation_title_text, interestContentView, false);
                titleView.setText(interestGroup.getTitle());
                interestContentView.addView(titleView);

                HLGridLayout gridLayout = (HLGridLayout) getLayoutInflater().inflate(R.layout.grid_item_individuation_grid, interestContentView, false);
                for (ArticleProto.Interest interest : interestGroup.getInterestsList()) {
                    AppCompatCheckBox itemView = (AppCompatCheckBox) getLayoutInflater().inflate(R.layout.grid_item_individuation_text, gridLayout, false);
                    // The tag carries the Interest so that onCheckedChanged can tell which item
                    // changed.
                    itemView.setTag(interest);
                    itemView.setOnCheckedChangeListener(this);
                    itemView.setText(interest.getName());
                    gridLayout.addView(itemView);
                }
                interestContentView.addView(gridLayout);
            }
        }
        completeView.setVisibility(View.VISIBLE);
    }

    /**
     * The button is enabled and fully opaque only while at least one interest is checked, and half
     * transparent otherwise.
     */
    private void updateCompleteButton() {
        if (selectedInterests.isEmpty()) {
            completeView.setEnabled(false);
            completeView.setAlpha(0.5f);
        } else {
            completeView.setEnabled(true);
            completeView.setAlpha(1.0f);
        }
    }

    @Override public void onSuccess(ArticleProto.Interest.InterestList response) {
        // A second tap before the first reply starts a second load, whose rows are already shown.
        if (interestData != null) {
            return;
        }
        interestData = response;
        showInterestPage(response);
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking adds the item and unchecking removes it, so the list mirrors the checked boxes.
        ArticleProto.Interest data = (ArticleProto.Interest) buttonView.getTag();
        if (isChecked) {
            selectedInterests.add(data);
        } else {
            selectedInterests.remove(data);
        }
        updateCompleteButton();
    }

    @Override public void onCompleted() {
        close();
    }

    @OnClick(R.id.login) public void login() {
        OAuthActivity.start(getContext(), null);
    }

    @Override
    public void onFailed(Exception e) {
        Context context = getContext();
        // A missing context means the fragment is detached, so the error is dropped.
        if (context == null) {
            return;
        }
        ExceptionHandler.handle(context, e, tag);
    }

    /**
     * Subscribes this listener to event code 2 only, on which handleEvent closes the fragment.
     */
    @Override public Integer[] event() {
        return new Integer[] { 2 };
    }

    @Override public void handleEvent(Message message) {
        if (message.what == 2) {
            close();
        }
    }

    @OnClick(R.id.complete) public void complete() {
        // The sex was set by male or female before the interest page, and with it this button,
        // appeared. Interest ids are added in the order of selectedInterests.
        ArticleProto.PreferenceRequest.Builder builder = ArticleProto.PreferenceRequest.newBuilder();
        builder.setSex(sex);
        for (ArticleProto.Interest data : selectedInterests) {
            builder.addInterestId(data.getId());
        }
        presenter.submitInterests(builder.build());
    }

    public static IndividuationFragment newInstance() {
        Bundle arguments = new Bundle();

        IndividuationFragment fragment = new IndividuationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_individuation;
    }
}
