/*
 * Shows the signed-in user's profile page and keeps it current. The page has a header with avatar,
 * nickname and invite code, a row of income cells, a row of server-defined buttons built at
 * runtime inside a ConstraintLayout, and a RecyclerView of cards. onViewCreated registers with the
 * event bus, attaches this fragment to the injected presenter, then asks it for the page. Results
 * come back through the AccountCallback methods, which render the page, the header, the first-cash
 * card or the red-packet dialog. Bus events 2, 5 and 8 reload the page, refresh the user quietly
 * or toggle the red dot. onDestroyView undoes the registration and the attachment.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ralreza.library.util.ClipboardUtils;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.widget.HLButton;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.AppProto.AppConfig;
import com.valnodex.headline.data.proto.AppProto.AppLinks;
import com.valnodex.headline.data.proto.AppProto.MessageInfo;
import com.valnodex.headline.data.proto.CashProto.FirstCashInfo;
import com.valnodex.headline.data.proto.MineProto.IncomeItem;
import com.valnodex.headline.data.proto.MineProto.MineButton;
import com.valnodex.headline.data.proto.MineProto.MineItem;
import com.valnodex.headline.data.proto.MineProto.MinePage;
import com.valnodex.headline.data.proto.PopupPayload.RedPacketItem;
import com.valnodex.headline.data.proto.RouteProto.Route;
import com.valnodex.headline.data.proto.RouteProto.RouteType;
import com.valnodex.headline.data.proto.UserProto.UserInfo;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.prefs.SharedPrefs;
import com.valnodex.headline.support.ToastUtils;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.dialog.DismantleRedDialog3;
import com.valnodex.headline.ui.listener.AccountCallback;
import com.valnodex.headline.ui.widget.HLStepView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Acts as the presenter's view through AccountCallback and as a bus listener through
 * EventListener, so both the presenter and the event bus call back into the fields bound and
 * injected below.
 */
public class MineFragment extends BaseFragment implements EventListener, AccountCallback {

    /**
     * Every navigation on this page goes through this, whether from header clicks, button and item
     * routes, banners or income cells.
     */
    @Inject
    Navigator router;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    @BindView(R.id.layout_income)
    LinearLayoutCompat incomeLayout;

    @BindView(R.id.invite_code)
    AppCompatTextView inviteCodeView;

    @BindView(R.id.avatar)
    HLCircleImageView avatarView;

    @BindView(R.id.name)
    AppCompatTextView nickNameView;

    @BindView(R.id.to_login)
    AppCompatButton toLoginView;

    @BindView(R.id.buttons_bg)
    View buttonsBg;

    /**
     * Read for the logged-in user, the cached MessageInfo that drives the red dots, and the global
     * config that holds the task-center link; also written when a red dot or red-packet count is
     * cleared.
     */
    @Inject
    AppDataCache accountManager;

    @Inject
    AppPreferences baseHelper;

    /**
     * Receives this fragment through attach and serves page loads, user refreshes, first-cash
     * withdrawal and red-packet opening; its results return through the callback methods further
     * down.
     */
    @Inject
    LoginView presenter;

    @Inject
    EventDispatcher eventBus;

    /**
     * Holds only the time of the last successful user refresh, under lastFetchTimeKey.
     */
    @Inject
    SharedPrefs preferences;

    /**
     * Only clearCallback is used, in onDestroyView.
     */
    @Inject
    MessageHandler disposer;

    /**
     * Runs the action carried by a red-packet item when the dialog's action button is pressed.
     */
    @Inject
    ActionManager redPacketHelper;

    /**
     * Returned for positions out of range and for any style the switch in getItemViewType does not
     * name, including empty (nonex) items; it inflates the separator layout.
     */
    private final int viewTypeDefault = 1;

    /**
     * Each card style has four view types: Middle, First, Last and Single, picked from whether the
     * neighbouring items are empty. All of them must stay compile-time constants because they are
     * used as case labels, and they must stay distinct from one another.
     */
    private final int viewTypeNormalMiddle = 2;
    private final int viewTypeNormalFirst = 3;
    private final int viewTypeNormalLast = 4;
    private final int viewTypeNormalSingle = 5;

    /**
     * Icon-style cards, laid out the same way as the normal-style group above.
     */
    private final int viewTypeIconMiddle = 6;
    private final int viewTypeIconFirst = 7;
    private final int viewTypeIconLast = 8;
    private final int viewTypeIconSingle = 9;

    /**
     * Banner (images) cards; these holders get no item click listener because each banner page
     * handles its own clicks.
     */
    private final int viewTypeImagesMiddle = 10;
    private final int viewTypeImagesFirst = 11;
    private final int viewTypeImagesLast = 12;
    private final int viewTypeImagesSingle = 13;

    /**
     * First-cash card types; all four share the single view that createFirstCashView builds.
     */
    private final int viewTypeFirstCashMiddle = 14;
    private final int viewTypeFirstCashFirst = 15;
    private final int viewTypeFirstCashLast = 16;
    private final int viewTypeFirstCashSingle = 17;

    private final String TAG = MineFragment.class.getSimpleName();
    /**
     * Preference key for the time of the last successful refresh that onLoginResult reports;
     * onResume compares it with the current time.
     */
    private final String lastFetchTimeKey = "last_time_fetch_user_info";
    /**
     * Set by event 5 while the fragment is hidden and consumed in onHiddenChanged.
     */
    private boolean pendingRefresh;
    /**
     * Collects every view renderButtons adds to root, so the next render can remove them before it
     * builds new ones.
     */
    private ArrayList<View> buttonViews = new ArrayList<>();
    /**
     * Maps each income item to its inflated cell so updateIncomeValues can fill it. Iteration
     * order does not matter because each entry fills its own view. Two equal items share one key,
     * so only the later cell is filled.
     */
    private Map<IncomeItem, View> incomeViews = new HashMap<>();
    /**
     * Red dot for the button whose title equals the literal checked in renderButtons. It stays
     * null until such a button is rendered, and event 8 toggles its visibility.
     */
    private View newTipView;
    /**
     * Last page passed to renderButtons; the invite-code click follows its route.
     */
    private MinePage mineData;

    /**
     * These fields belong to the one first-cash card. createFirstCashView sets them the first time
     * it runs, and onItemResult fills them. They stay null until the adapter first asks for a
     * first-cash view type.
     */
    ViewGroup firstCashView;
    HLTextView cashTitleView;
    HLTextView cashSubtitleView;
    HLStepView stepView;
    HLTextView actInfoView;
    HLButton doCashButton;
    /**
     * Kept so later red-packet callbacks can show the result in the dialog or reset it.
     */
    private DismantleRedDialog3 dismantleDialog;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before any lifecycle
        // code that follows can use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh only refreshes the user; onLoginResult stops the refresh indicator
        // whether or not the refresh failed.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                presenter.refreshUser();
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // The bus registration and presenter attachment here are undone in onDestroyView, so a
        // re-created view registers again cleanly. The page load comes last, after the presenter
        // knows where to deliver it.
        eventBus.register(this);
        presenter.attach(this);
        presenter.loadMinePage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so sign-in or sign-out done on another screen shows in the
        // header when the user returns.
        UserInfo user = accountManager.getLoginUser();
        updateUserInfo(user);
        if (user != null) {
            long lastFetchTime = preferences.getLong(lastFetchTimeKey, 0L);
            // presenter.refreshUser is called only when the last recorded time is over 10 minutes
            // old: 10 * 60 * 1000 = 600000 ms. The default of 0 means the first resume with no
            // stored time always passes. The time is written only when onLoginResult reports no
            // error, so after a failure the next resume tries again.
            if (System.currentTimeMillis() - lastFetchTime > 10 * 60 * 1000L) {
                presenter.refreshUser();
            }
        }
        MessageInfo messageInfo = accountManager.getDynamicData();
        if (messageInfo != null) {
            // Re-broadcasts the cached message state as event 8. This fragment is registered for 8
            // as well, so its own red dot is brought in line with the cache.
            eventBus.sendObject(8, messageInfo);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When event 5 arrives while the fragment is hidden, handleEvent only sets pendingRefresh.
        // The deferred refreshUserQuietly runs here once, the next time the fragment is shown.
        if (!hidden && pendingRefresh) {
            pendingRefresh = false;
            presenter.refreshUserQuietly();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // Detaching and unregistering before the views go away stops presenter results and bus
        // events from touching views that no longer exist.
        presenter.detach();
        eventBus.unregister(this);
        disposer.clearCallback();
        super.onDestroyView();
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @OnClick({R.id.setting, R.id.avatar, R.id.invite_code, R.id.to_login})
    public void onClick(View v) {
        switch (v.getId()) {
            // The profile route is marked as needing login, so the router decides how a signed-out
            // tap is handled.
            case R.id.avatar:
                Route route = Route.newBuilder()
                        .setType(RouteType.profile)
                        .setNeedLogin(true)
                        .build();
                router.navigate(getContext(), route);
                break;
            case R.id.setting:
                router.openSettings(getMainActivity());
                break;
            case R.id.to_login:
                router.openLogin((Context) getMainActivity());
                break;
            case R.id.invite_code:
                Context context = v.getContext();
                // Drops the first four characters of the shown text and copies the rest. The
                // format resource used in updateUserInfo must therefore keep exactly four
                // characters ahead of the code.
                ClipboardUtils.copy(context, "SampleApp", inviteCodeView.getText().toString().substring(4));
                ToastUtils.showShort(context, context.getString(R.string.fragment_user_invite_code_copy_success));
                // After the copy and toast, the page-level route (if the page has one) is opened
                // as well.
                if (mineData != null && mineData.hasRoute()) {
                    router.navigate(context, mineData.getRoute());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders a page in three parts: income cells, the dynamic button row and the card list.
     * hasNewTip is passed to the adapter, which uses it for the badge on one normal card. It
     * returns without doing anything when the fragment has no context or data is null.
     */
    private void renderButtons(MinePage data, boolean hasNewTip) {
        Context context = getContext();
        if (context == null || data == null) {
            return;
        }
        List<IncomeItem> incomes = data.getIncomesList();
        // With no income items, the row keeps whatever visibility and cells it had before; only a
        // non-empty list rebuilds it.
        if (incomes != null && incomes.size() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            renderIncome(layoutInflater, data.getIncomesList());
            incomeLayout.setVisibility(View.VISIBLE);
        }
        mineData = data;
        // Event 2 reloads the page, and a reload must replace the earlier button views instead of
        // stacking new ones beside them.
        for (View view : buttonViews) {
            root.removeView(view);
        }
        if (data.getButtonsCount() > 0) {
            // One listener serves every button view; it reads the MineButton from the tapped
            // view's tag.
            ButtonClickListener clickListener = new ButtonClickListener();
            // 创建图标id和标题id
            ArrayList<Integer> iconViewIds = new ArrayList<>();
            ArrayList<Integer> titleViewIds = new ArrayList<>();
            for (int i = 0; i < data.getButtonsCount(); i++) {
                iconViewIds.add(ImageLoader2.generateViewId());
                titleViewIds.add(ImageLoader2.generateViewId());
            }
            int iconSize = getResources().getDimensionPixelSize(R.dimen.fragment_user_button_icon_size);
            // Each button gets an icon and a title, plus at most one of a text tip or the message
            // dot. All of them go into buttonViews and carry the button as their tag.
            for (int i = 0; i < data.getButtonsCount(); i++) {
                MineButton item = data.getButtons(i);
                // 创建图标
                HLImageView iv = new HLImageView(getMainActivity());
                iv.setId(iconViewIds.get(i));
                root.addView(iv);
                buttonViews.add(iv);
                iv.setTag(item);
                iv.setOnClickListener(clickListener);
                // 创建标题
                AppCompatTextView tv = new AppCompatTextView(getMainActivity());
                tv.setId(titleViewIds.get(i));
                root.addView(tv);
                buttonViews.add(tv);
                tv.setTag(item);
                tv.setOnClickListener(clickListener);
                tv.setTextColor(getResources().getColor(R.color.textColor1));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fragment_user_button_text_size));
                // 对图标设置位置约束
                ConstraintSet set = new ConstraintSet();
                set.clone(root);
                set.constrainWidth(iconViewIds.get(i), iconSize);
                set.constrainHeight(iconViewIds.get(i), iconSize);
                // Every icon hangs from the top of the buttons background, 20dp down, so the whole
                // row moves with that view.
                set.connect(iconViewIds.get(i), ConstraintSet.TOP, buttonsBg.getId(), ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.dimen20dp));
                // Left/right and start/end are connected together in each branch. The two sides
                // follow the same rule: parent for the ends of the chain and the neighbouring icon
                // otherwise.
                if (i == 0) {
                    // 如果是第一个，则距离左侧为0
                    set.connect(iconViewIds.get(i), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    set.connect(iconViewIds.get(i), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    if (i + 1 < data.getButtonsCount()) {
                        // 同时和自己右边的同胞设置约束
                        set.connect(iconViewIds.get(i), ConstraintSet.RIGHT, iconViewIds.get(i + 1), ConstraintSet.LEFT);
                        set.connect(iconViewIds.get(i), ConstraintSet.END, iconViewIds.get(i + 1), ConstraintSet.START);
                    } else {
                        // 只有一个按钮时，右侧和父布局设置约束
                        set.connect(iconViewIds.get(i), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                        set.connect(iconViewIds.get(i), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    }
                } else if (i == data.getButtonsCount() - 1) {
                    // 如果是最后一个，则和前面的同胞设置约束，同时右侧和父布局设置约束
                    set.connect(iconViewIds.get(i), ConstraintSet.LEFT, iconViewIds.get(i - 1), ConstraintSet.RIGHT);
                    set.connect(iconViewIds.get(i), ConstraintSet.START, iconViewIds.get(i - 1), ConstraintSet.END);
                    set.connect(iconViewIds.get(i), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    set.connect(iconViewIds.get(i), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                } else {
                    // 如果是中间的view
                    // 和自己左边的同胞设置约束
                    set.connect(iconViewIds.get(i), ConstraintSet.LEFT, iconViewIds.get(i - 1), ConstraintSet.RIGHT);
                    set.connect(iconViewIds.get(i), ConstraintSet.START, iconViewIds.get(i - 1), ConstraintSet.END);
                    // 和自己右边的同胞设置约束
                    set.connect(iconViewIds.get(i), ConstraintSet.RIGHT, iconViewIds.get(i + 1), ConstraintSet.LEFT);
                    set.connect(iconViewIds.get(i), ConstraintSet.END, iconViewIds.get(i + 1), ConstraintSet.START);
                }
                // 设置文字的位置约束
                set.constrainWidth(titleViewIds.get(i), ConstraintSet.WRAP_CONTENT);
                set.constrainHeight(titleViewIds.get(i), ConstraintSet.WRAP_CONTENT);
                set.connect(titleViewIds.get(i), ConstraintSet.TOP, iconViewIds.get(i), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.dimen4dp));
                set.connect(titleViewIds.get(i), ConstraintSet.LEFT, iconViewIds.get(i), ConstraintSet.LEFT);
                set.connect(titleViewIds.get(i), ConstraintSet.START, iconViewIds.get(i), ConstraintSet.START);
                set.connect(titleViewIds.get(i), ConstraintSet.RIGHT, iconViewIds.get(i), ConstraintSet.RIGHT);
                set.connect(titleViewIds.get(i), ConstraintSet.END, iconViewIds.get(i), ConstraintSet.END);
                // A non-empty tip wins over the message dot; the dot is created only when the tip
                // is empty and the title matches the literal.
                if (!TextUtils.isEmpty(item.getTip())) {
                    AppCompatTextView tipTv = new AppCompatTextView(getMainActivity());
                    tipTv.setId(ImageLoader2.generateViewId());
                    tipTv.setBackgroundResource(R.drawable.user_bg_tip);
                    tipTv.setGravity(Gravity.CENTER);
                    tipTv.setTextColor(Color.WHITE);
                    tipTv.setText(item.getTip());
                    tipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize10sp));
                    root.addView(tipTv);
                    buttonViews.add(tipTv);
                    tipTv.setTag(item);
                    tipTv.setOnClickListener(clickListener);

                    set.constrainWidth(tipTv.getId(), ConstraintSet.WRAP_CONTENT);
                    set.constrainHeight(tipTv.getId(), ConstraintSet.WRAP_CONTENT);
                    // The tip's bottom sits 20dp above the icon's bottom and is shifted right from
                    // the icon's left, so it overlaps the icon's upper part.
                    set.connect(tipTv.getId(), ConstraintSet.BOTTOM, iconViewIds.get(i), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.dimen20dp));
                    set.connect(tipTv.getId(), ConstraintSet.LEFT, iconViewIds.get(i), ConstraintSet.LEFT, getResources().getDimensionPixelSize(R.dimen.fragment_user_buttons_tips_margin_left));
                    set.connect(tipTv.getId(), ConstraintSet.START, iconViewIds.get(i), ConstraintSet.START, getResources().getDimensionPixelSize(R.dimen.fragment_user_buttons_tips_margin_left));
                } else if ("消息".equals(item.getTitle())) {
                    // Only one field holds the dot; if several buttons matched the title, it would
                    // point to the last one created.
                    newTipView = new View(getMainActivity());
                    newTipView.setId(ImageLoader2.generateViewId());
                    newTipView.setBackgroundResource(R.drawable.shape_oval_solid_eb5455);
                    root.addView(newTipView);
                    buttonViews.add(newTipView);
                    newTipView.setTag(item);
                    newTipView.setOnClickListener(clickListener);

                    set.constrainWidth(newTipView.getId(), getResources().getDimensionPixelSize(R.dimen.dimen8dp));
                    set.constrainHeight(newTipView.getId(), getResources().getDimensionPixelSize(R.dimen.dimen8dp));
                    set.connect(newTipView.getId(), ConstraintSet.BOTTOM, iconViewIds.get(i), ConstraintSet.BOTTOM, getResources().getDimensionPixelSize(R.dimen.fragment_user_buttons_has_new_margin_bottom));
                    set.connect(newTipView.getId(), ConstraintSet.LEFT, iconViewIds.get(i), ConstraintSet.LEFT, getResources().getDimensionPixelSize(R.dimen.fragment_user_buttons_has_new_margin_left));
                    set.connect(newTipView.getId(), ConstraintSet.START, iconViewIds.get(i), ConstraintSet.START, getResources().getDimensionPixelSize(R.dimen.fragment_user_buttons_has_new_margin_left));

                    // The first visibility comes from the cached message state; after that only
                    // event 8 changes it.
                    final MessageInfo dynamicData = accountManager.getDynamicData();
                    if (dynamicData != null && dynamicData.getHasNewMessage()) {
                        set.setVisibility(newTipView.getId(), View.VISIBLE);
                    } else {
                        set.setVisibility(newTipView.getId(), View.INVISIBLE);
                    }
                }
                // Applied on each pass so the next clone(root) includes this button's views and
                // constraints.
                set.applyTo(root);
                // 设置图标和标题
                ImageLoader2.loadIcon(iv, item.getIcon());
                tv.setText(item.getTitle());
            }
            // The background behind the row is shown only when there is at least one button.
            buttonsBg.setVisibility(View.VISIBLE);
        } else {
            buttonsBg.setVisibility(View.GONE);
        }

        // A new adapter is built on every render. Its click listener reads the MineItem that
        // BaseViewHolder.bind puts on each item view and follows the item's route if it has one.
        if (data.getItemsCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ItemAdapter itemAdapter = new ItemAdapter(data.getItemsList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineItem item = (MineItem) v.getTag();
                    if (item != null && item.hasRoute()) {
                        router.navigate(getMainActivity(), item.getRoute());
                    }
                }
            }, hasNewTip);
            recyclerView.setAdapter(itemAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the income row from scratch. It clears the layout and the map first so a reload
     * replaces the cells, then fills in values for the current login user.
     */
    private void renderIncome(LayoutInflater inflater, List<IncomeItem> incomes) {
        if (incomes == null || incomes.size() == 0) {
            incomeLayout.setVisibility(View.GONE);
            return;
        }
        incomeLayout.removeAllViews();
        incomeViews.clear();
        for (int i = 0, size = incomes.size(); i < size; i++) {
            IncomeItem item = incomes.get(i);
            View view = inflater.inflate(R.layout.grid_item_fragment_mine_income, incomeLayout, false);
            view.setOnClickListener(incomeClickListener);
            view.setTag(item);
            incomeViews.put(item, view);
            incomeLayout.addView(view);
        }
        updateIncomeValues(accountManager.getLoginUser());
        incomeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills each cell's title, unit and value. realValue == -1 marks that the text was already set
     * in the switch. Any other value is money in hundredths, passed to the format as value / 100f.
     * For example, a balance of 1234 becomes 12.34. Values change only when renderIncome runs
     * again.
     */
    private void updateIncomeValues(UserInfo user) {
        if (incomeViews == null || incomeViews.size() == 0) {
            return;
        }
        for (Map.Entry<IncomeItem, View> entry : incomeViews.entrySet()) {
            IncomeItem key = entry.getKey();
            View value = entry.getValue();
            // The cell layout must use the support library's title id together with the app's
            // value and unit ids, or these lookups return null.
            HLTextView titleTV = value.findViewById(android.support.v4.R.id.title);
            titleTV.setText(key.getTitle());
            HLTextView valueTV = value.findViewById(R.id.value);
            int realValue = 0;
            IncomeItem.Type type = key.getType();
            String unit = key.getUnit();
            if (!TextUtils.isEmpty(unit)) {
                HLTextView unitTV = value.findViewById(R.id.unit);
                unitTV.setText(unit);
            }
            // balance, today and total read the matching user field, or show the default text when
            // signed out. apprentices shows the user's count or a dash and falls back to a fixed
            // unit text. normal shows the item's own value string.
            switch (type) {
                case balance:
                    if (user != null) {
                        realValue = user.getBalance();
                    } else {
                        valueTV.setText(getString(R.string.default_balance_text));
                        realValue = -1;
                    }
                    break;
                case today:
                    if (user != null) {
                        realValue = user.getTodayIncome();
                    } else {
                        valueTV.setText(getString(R.string.default_balance_text));
                        realValue = -1;
                    }
                    break;
                case total:
                    if (user != null) {
                        realValue = user.getTotalIncome();
                    } else {
                        valueTV.setText(getString(R.string.default_balance_text));
                        realValue = -1;
                    }
                    break;
                case apprentices:
                    if (user != null) {
                        valueTV.setText(user.getApprentices());
                    } else {
                        valueTV.setText("-");
                    }
                    if (TextUtils.isEmpty(unit)) {
                        HLTextView unitTV = value.findViewById(R.id.unit);
                        unitTV.setText("人");
                    }
                    realValue = -1;
                    break;
                case normal:
                    valueTV.setText(key.getValue());
                    realValue = -1;
                    break;
                default:
                    break;
            }
            if (realValue != -1) {
                valueTV.setText(getString(R.string.fragment_user_wallet_format1, realValue / 100f));
            }
        }
    }

    /**
     * An item's own route comes first. Without one, balance, today and total open the wallet tab
     * at index 0, apprentices opens the task center, and normal does nothing.
     */
    private final View.OnClickListener incomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof IncomeItem) {
                IncomeItem item = (IncomeItem) tag;
                if (item.hasRoute()) {
                    router.navigate(getContext(), item.getRoute());
                } else {
                    switch (item.getType()) {
                        case balance:
                        case today:
                        case total:
                            router.openWalletTab(getContext(), 0);
                            break;
                        case apprentices:
                            openTaskCenter();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * The links are stored as serialized bytes inside the global config and parsed on each call. A
     * missing config, a parse failure or an empty task-center URL all end without navigating.
     */
    private void openTaskCenter() {
        AppConfig config = accountManager.getGlobalConfig();
        if (config == null || config.getLinksData() == null) {
            return;
        }
        try {
            AppLinks links = AppLinks.parseFrom(config.getLinksData());
            String taskCenterLink = links.getTaskCenterUrl();
            if (!TextUtils.isEmpty(taskCenterLink)) {
                router.openWeb(getContext(), taskCenterLink);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the card list. It keeps the given list itself and picks a view type from each
     * item's style and from whether its neighbours are empty, so runs of items draw as grouped
     * cards.
     */
    private class ItemAdapter extends RecyclerView.Adapter {
        private final List<MineItem> items;
        private final View.OnClickListener listener;
        private final boolean hasNewTip;

        public ItemAdapter(List<MineItem> items, View.OnClickListener listener, boolean hasNewTip) {
            this.listener = listener;
            this.items = items;
            this.hasNewTip = hasNewTip;
        }

        /**
         * Empty items (null or nonex style) act as separators between groups of cards.
         */
        private boolean isEmptyItem(MineItem item) {
            return item == null || item.getStyle() == MineItem.Style.nonex;
        }

        private boolean isEmptyPosition(int position) {
            return position < 0 || position >= items.size() || isEmptyItem(items.get(position));
        }

        /**
         * Neighbours outside the list count as empty, so the list's ends close a group. Different
         * non-empty styles next to each other join one group. Example: [normalx, normalx, nonex,
         * iconx] gives NormalFirst, NormalLast, default, IconSingle.
         */
        @Override
        public int getItemViewType(int position) {
            int count = items.size();
            if (position < 0 || position >= count) {
                return viewTypeDefault;
            }
            boolean forwardEmpty = isEmptyPosition(position - 1);
            boolean postEmpty = isEmptyPosition(position + 1);

            MineItem item = items.get(position);
            switch (item.getStyle()) {
                case normalx:
                    if (forwardEmpty && postEmpty) {
                        return viewTypeNormalSingle;
                    } else if (forwardEmpty) {
                        return viewTypeNormalFirst;
                    } else if (postEmpty) {
                        return viewTypeNormalLast;
                    } else {
                        return viewTypeNormalMiddle;
                    }
                case iconx:
                    if (forwardEmpty && postEmpty) {
                        return viewTypeIconSingle;
                    } else if (forwardEmpty) {
                        return viewTypeIconFirst;
                    } else if (postEmpty) {
                        return viewTypeIconLast;
                    } else {
                        return viewTypeIconMiddle;
                    }
                case imagesx:
                    if (forwardEmpty && postEmpty) {
                        return viewTypeImagesSingle;
                    } else if (forwardEmpty) {
                        return viewTypeImagesFirst;
                    } else if (postEmpty) {
                        return viewTypeImagesLast;
                    } else {
                        return viewTypeImagesMiddle;
                    }
                case firstCash:
                    if (forwardEmpty && postEmpty) {
                        return viewTypeFirstCashSingle;
                    } else if (forwardEmpty) {
                        return viewTypeFirstCashFirst;
                    } else if (postEmpty) {
                        return viewTypeFirstCashLast;
                    } else {
                        return viewTypeFirstCashMiddle;
                    }
                default:
                    break;
            }
            return viewTypeDefault;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateItem(parent, viewType);
        }

        /**
         * Only normal and icon cards get the item click listener.
         */
        @NonNull
        public BaseViewHolder onCreateItem(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            BaseViewHolder holder;
            View view;
            switch (viewType) {
                case viewTypeDefault:
                    view = inflater.inflate(R.layout.recycler_item_mine_nonex, parent, false);
                    holder = new BaseViewHolder(view, viewType);
                    break;
                case viewTypeNormalSingle:
                case viewTypeNormalFirst:
                case viewTypeNormalLast:
                case viewTypeNormalMiddle:
                    view = inflater.inflate(R.layout.recycler_item_mine_normalx, parent, false);
                    view.setOnClickListener(listener);
                    holder = new NormalViewHolder(view, viewType);
                    break;
                case viewTypeIconSingle:
                case viewTypeIconFirst:
                case viewTypeIconLast:
                case viewTypeIconMiddle:
                    view = inflater.inflate(R.layout.recycler_item_mine_iconx, parent, false);
                    view.setOnClickListener(listener);
                    holder = new IconViewHolder(view, viewType);
                    break;
                case viewTypeImagesSingle:
                case viewTypeImagesFirst:
                case viewTypeImagesLast:
                case viewTypeImagesMiddle:
                    view = inflater.inflate(R.layout.recycler_item_mine_imagesx, parent, false);
                    holder = new BannerViewHolder(view, viewType);
                    break;
                case viewTypeFirstCashSingle:
                case viewTypeFirstCashFirst:
                case viewTypeFirstCashLast:
                case viewTypeFirstCashMiddle:
                    // createFirstCashView returns the cached view on later calls, so the card's
                    // background comes from the view type of the first call.
                    holder = new BaseViewHolder(createFirstCashView(inflater, parent, viewType), viewType);
                    break;
                default:
                    view = new View(parent.getContext());
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    holder = new BaseViewHolder(view, viewType);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindItem((BaseViewHolder) holder, position);
        }

        /**
         * The type is worked out again from the position instead of read from the holder. Normal
         * cards also get bindNormal. Every holder then goes through bind, which puts the item on
         * the view's tag for click handling.
         */
        public void onBindItem(@NonNull BaseViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case viewTypeNormalSingle:
                case viewTypeNormalFirst:
                case viewTypeNormalLast:
                case viewTypeNormalMiddle:
                    ((NormalViewHolder) holder).bindNormal(items.get(position), hasNewTip);
                    break;
                default:
                    break;
            }
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the view type so subclasses can pick a background; bind puts the item on the view's
     * tag, which the click listeners read, and subclasses must call it.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        protected int viewType;

        public BaseViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
        }

        @CallSuper
        public void bind(MineItem item) {
            itemView.setTag(item);
        }
    }

    /**
     * Normal card: title, a subtitle on the right that can be a placeholder for a user field, a
     * subtitle colour, an optional divider and an optional badge.
     */
    private class NormalViewHolder extends BaseViewHolder {
        private final HLTextView titleView;
        private final HLTextView tipView;
        private final View dividerView;
        private final View hasNewTipView;

        public NormalViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            titleView = itemView.findViewById(android.support.v4.R.id.title);
            tipView = itemView.findViewById(R.id.tip);
            dividerView = itemView.findViewById(R.id.divider);
            hasNewTipView = itemView.findViewById(R.id.has_new_tip);
        }

        public void bindNormal(MineItem item, boolean hasNewTip) {
            // The badge appears only when the page reported a new task and the title equals the
            // literal here.
            hasNewTipView.setVisibility(hasNewTip && "任务中心".equals(item.getTitle()) ? View.VISIBLE : View.GONE);
            // Middle cards are plain white, First has rounded top corners, Last rounded bottom
            // corners, and Single is rounded all round, so each run looks like one card.
            switch (viewType) {
                case viewTypeNormalMiddle:
                    itemView.setBackground(new ColorDrawable(Color.WHITE));
                    break;
                case viewTypeNormalFirst:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_t);
                    break;
                case viewTypeNormalLast:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_b);
                    break;
                case viewTypeNormalSingle:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp);
                    break;
                default:
                    break;
            }
            titleView.setText(item.getTitle());
            String target = item.getSubtitle();
            boolean success = false;
            // 形如 #xxx.field# 的文字，显示用户信息中对应字段的值
            if (target.matches("#\\w+\\.\\w+#")) {
                UserInfo userInfo = accountManager.getLoginUser();
                if (userInfo != null) {
                    try {
                        // Runs from just after the last dot to just before the closing #.
                        String fieldName = target.substring(target.lastIndexOf('.') + 1, target.length() - 1);
                        Field balanceField = userInfo.getClass().getDeclaredField(fieldName + "_");
                        balanceField.setAccessible(true);
                        Object balance = balanceField.get(userInfo);
                        tipView.setText(balance.toString());
                        success = true;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                if (!success) {
                    tipView.setText(null);
                }
            } else {
                tipView.setText(target);
            }
            // A four-character colour such as "#f60" becomes "#ff6600" before parsing. A colour
            // that cannot be parsed is logged, and the text keeps whatever colour the view already
            // had. An empty string makes parseColor index past the end, which is why that
            // exception is caught as well.
            try {
                String str = item.getSubtitleColor();
                // 简写颜色 #rgb 展开为 #rrggbb
                if (str.length() == 4) {
                    str = "#" + str.charAt(1) + str.charAt(1) + str.charAt(2) + str.charAt(2)
                            + str.charAt(3) + str.charAt(3);
                }
                tipView.setTextColor(Color.parseColor(str));
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // The item alone decides whether the divider shows, whatever its position in the
            // group.
            if (item.getShowDivider()) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Icon card: icon, title and subtitle, with the same positional backgrounds as the normal
     * card.
     */
    private class IconViewHolder extends BaseViewHolder {
        private final HLImageView icon;
        private final HLTextView title;
        private final HLTextView subtitle;

        public IconViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            icon = itemView.findViewById(android.support.v4.R.id.icon);
            title = itemView.findViewById(android.support.v4.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            switch (viewType) {
                case viewTypeIconMiddle:
                    itemView.setBackground(new ColorDrawable(Color.WHITE));
                    break;
                case viewTypeIconFirst:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_t);
                    break;
                case viewTypeIconLast:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_b);
                    break;
                case viewTypeIconSingle:
                    itemView.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp);
                    break;
                default:
                    break;
            }
            ImageLoader2.loadIcon(icon, item.getIcon());
            title.setText(item.getTitle());
            subtitle.setText(item.getSubtitle());
        }
    }

    /**
     * The item view itself must be a ConvenientBanner, because the constructor casts itemView to
     * that class.
     */
    private class BannerViewHolder extends BaseViewHolder {
        private final ConvenientBanner banner;

        public BannerViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            banner = (ConvenientBanner) itemView;
        }

        @Override
        public void bind(MineItem item) {
            super.bind(item);
            // Pages are reset on every bind from the item's banner list, with two indicator
            // drawables.
            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new BannerHolder();
                }
            }, item.getBannersList()).setPageIndicator(new int[]{
                    R.drawable.fragment_mine_banner_indicator1,
                    R.drawable.fragment_mine_banner_indicator2
            });
            // Auto-paging every 3000 ms starts only when there are at least two banners; a single
            // banner stays still.
            if (item.getBannersCount() > 1) {
                banner.startTurning(3000L);
            }
        }
    }

    /**
     * Builds one rounded image per banner page. UpdateUI puts the page's banner data on the view's
     * tag so bannerClickListener can read its route.
     */
    private final class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<MineItem.Banner> {
        private RoundedImageView bannerView;

        @Override
        public View createView(Context context) {
            bannerView = new RoundedImageView(context);
            bannerView.setOnClickListener(bannerClickListener);
            bannerView.setCornerRadius(getResources().getDimension(R.dimen.dimen12dp));
            return bannerView;
        }

        @Override
        public void UpdateUI(Context context, int position, MineItem.Banner data) {
            bannerView.setTag(data);
            ImageLoader2.loadImage(bannerView, data.getImage());
        }
    }

    /**
     * Reads the banner placed on the tag by UpdateUI and follows its route.
     */
    private final View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MineItem.Banner banner = (MineItem.Banner) v.getTag();
            router.navigate(getMainActivity(), banner.getRoute());
        }
    };

    /**
     * Tapping the message button first clears the new-message flag. It builds an updated copy with
     * toBuilder because the message objects are built rather than changed in place, saves the
     * copy, and broadcasts it as event 8 so the dot hides. After that, any button with a route
     * navigates.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MineButton item = (MineButton) v.getTag();
            if (item != null) {
                if ("消息".equals(item.getTitle())) {
                    MessageInfo info = accountManager.getDynamicData();
                    if (info != null && info.getHasNewMessage()) {
                        MessageInfo copy = info.toBuilder().setHasNewMessage(false).build();
                        accountManager.saveDynamicData(copy);
                        eventBus.sendObject(8, copy);
                    }
                }
                if (item.hasRoute()) {
                    router.navigate(getMainActivity(), item.getRoute());
                }
            }
        }
    }

    /**
     * A signed-in user gets the header details and pull-to-refresh. A signed-out user gets the
     * login button, the default avatar, cleared texts and pull-to-refresh turned off. It does
     * nothing while the fragment has no context.
     */
    private void updateUserInfo(UserInfo user) {
        if (getContext() == null) {
            return;
        }
        if (user != null) {
            refreshLayout.setEnabled(true);
            toLoginView.setVisibility(View.GONE);
            nickNameView.setText(user.getNickname());
            if (!TextUtils.isEmpty(user.getAvatar())) {
                ImageLoader2.loadImage(avatarView, user.getAvatar());
            }
            nickNameView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            inviteCodeView.setVisibility(View.VISIBLE);
            // This formatted text is what the invite-code click later cuts at index 4.
            String code = getString(R.string.fragment_user_invite_code, user.getInviteCode());
            inviteCodeView.setText(code);
        } else {
            refreshLayout.setEnabled(false);
            nickNameView.setVisibility(View.INVISIBLE);
            avatarView.setImageResource(R.drawable.icon_avatar);
            avatarView.setVisibility(View.GONE);
            toLoginView.setVisibility(View.VISIBLE);
            nickNameView.setText(null);
            inviteCodeView.setText(null);
            inviteCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * The ids this fragment is registered for; handleEvent acts on 2, 5 and 8.
     */
    @Override
    public Integer[] event() {
        return new Integer[]{2, 1, 5, 8};
    }

    /**
     * Event 2 redraws the header and reloads the page. Event 5 refreshes the user quietly, or
     * defers that until the fragment is shown when it is hidden. Event 8 shows or hides the
     * message dot from the MessageInfo in msg.obj, and a null object hides it.
     */
    @Override
    public void handleEvent(Message msg) {
        if (getContext() == null) {
            return;
        }
        switch (msg.what) {
            case 2:
                updateUserInfo(accountManager.getLoginUser());
                presenter.loadMinePage();
                break;
            case 5:
                if (isHidden()) {
                    pendingRefresh = true;
                } else {
                    presenter.refreshUserQuietly();
                }
                break;
            case 8:
                MessageInfo info = (MessageInfo) msg.obj;
                if (newTipView != null) {
                    newTipView.setVisibility(info != null && info.getHasNewMessage() ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the pull-to-refresh indicator on both outcomes. Only a success records the time that
     * onResume uses to throttle refreshes, so a failed refresh is retried on the next resume.
     */
    @Override
    public void onLoginResult(UserInfo data, Exception error) {
        if (getContext() == null) {
            return;
        }
        refreshLayout.finishRefresh();
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
        } else {
            preferences.putLong2(lastFetchTimeKey, System.currentTimeMillis());
        }
    }

    /**
     * Renders the page, with the badge flag taken from the cached message state's new-task field.
     * When data is null it shows the error's message as a toast.
     */
    @Override
    public void onSubmitResult(MinePage data, Exception error) {
        if (data != null) {
            MessageInfo msg = accountManager.getDynamicData();
            renderButtons(data, msg != null && msg.getHasNewTask());
        } else {
            ToastUtils.showLong(getContext(), error.getLocalizedMessage());
        }
    }

    /**
     * Fills the first-cash card, but only if the adapter has already built it; otherwise the data
     * is dropped. On the first fill, the 1-pixel placeholder height set in createFirstCashView is
     * opened up to wrap content.
     */
    @Override
    public void onItemResult(FirstCashInfo data, Exception error) {
        if (getContext() == null) {
            return;
        }
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
        } else {
            if (firstCashView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = firstCashView.getLayoutParams();
            if (layoutParams.height == 1) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                firstCashView.setLayoutParams(layoutParams);
            }
            cashTitleView.setText(data.getTitle());
            cashSubtitleView.setText(data.getSubtitle());
            doCashButton.setEnabled(data.getCashEnabled());
            actInfoView.setText(data.getActInfo());

            // Builds one label per step, numbered from 1. With a step count of 3 and unit "X", the
            // labels are "1 X", "2 X" and "3 X".
            String[] labels = new String[data.getStepCount()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.format(Locale.CHINA, "%d %s", i + 1, data.getStepUnit());
            }
            stepView.setStepLabels(labels);
            stepView.setCurrentStep(data.getCurrentStep());
        }
    }

    /**
     * A null error means the withdrawal succeeded: a fixed toast is shown and the user is
     * refreshed quietly to pick up the new balance.
     */
    @Override
    public void onError(Exception error) {
        if (error != null) {
            ExceptionHandler.handle(getContext(), error, TAG);
        } else {
            ToastUtils.showShort(getContext(), "提现成功");
            presenter.refreshUserQuietly();
        }
    }

    /**
     * Builds the first-cash card once and caches it, along with its child views, in fields. Later
     * calls return the same view unchanged. The withdraw button calls the presenter.
     */
    private View createFirstCashView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (firstCashView != null) {
            return firstCashView;
        }
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mine_first_cash, parent, false);
        switch (viewType) {
            case viewTypeFirstCashMiddle:
                view.setBackground(new ColorDrawable(Color.WHITE));
                break;
            case viewTypeFirstCashFirst:
                view.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_t);
                break;
            case viewTypeFirstCashLast:
                view.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp_b);
                break;
            case viewTypeFirstCashSingle:
                view.setBackgroundResource(R.drawable.shape_rect_solid_white_radius_12dp);
                break;
            default:
                break;
        }
        cashTitleView = view.findViewById(R.id.cash_title);
        cashSubtitleView = view.findViewById(R.id.cash_subtitle);
        stepView = view.findViewById(R.id.step_view);
        actInfoView = view.findViewById(R.id.act_info);
        doCashButton = view.findViewById(R.id.do_cash);
        doCashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.withdrawFirstCash();
            }
        });
        // 初始高度为1，拿到数据后再展开
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 1;
        view.setLayoutParams(params);
        firstCashView = view;
        return view;
    }

    /**
     * The dialog needs the child fragment manager, so it is shown only while the fragment is
     * added. Opening the packet goes through the presenter. The action button dismisses the dialog
     * and passes the item's action, if it has one, to redPacketHelper.
     */
    @Override
    public void onDetail(RedPacketItem item) {
        if (isAdded()) {
            dismantleDialog = DismantleRedDialog3.show(getChildFragmentManager(), item, new DismantleRedDialog3.DismantleListener() {
                @Override
                public void onDismantle(DismantleRedDialog3 dialog, RedPacketItem redPacketItem) {
                    presenter.openRedPacket();
                }

                @Override
                public void onAction(DismantleRedDialog3 dialog, final RedPacketItem redPacketItem) {
                    dialog.dismiss();
                    if (redPacketItem.hasAction()) {
                        ActionRequest request = new ActionRequest(redPacketItem.getAction(), null);
                        redPacketHelper.handleAction(request);
                    }
                }
            });
        }
    }

    /**
     * Sets the cached red-packet count to zero, saves it and broadcasts it as event 8, then
     * switches the dialog to its result if the dialog is still added.
     */
    @Override
    public void onRedPacketOpened() {
        if (isAdded()) {
            final MessageInfo info = accountManager.getDynamicData();
            if (info != null) {
                final MessageInfo copy = info.toBuilder().setRedPacketCount(0).build();
                accountManager.saveDynamicData(copy);
                eventBus.sendObject(8, copy);
            }
            if (dismantleDialog != null && dismantleDialog.isAdded()) {
                dismantleDialog.showResult();
            }
        }
    }

    /**
     * Reports the error and resets the dialog, if still added, so the packet can be opened again.
     */
    @Override
    public void onRetryError(Exception error) {
        if (isAdded()) {
            ExceptionHandler.handle(getMainActivity(), error, null);
            if (dismantleDialog != null && dismantleDialog.isAdded()) {
                dismantleDialog.reset();
            }
        }
    }

    /**
     * Only reports the error; the dialog is left as it is.
     */
    @Override
    public void onFinalError(Exception error) {
        if (isAdded()) {
            ExceptionHandler.handle(getMainActivity(), error, null);
        }
    }

    /**
     * The route is stored as its serialized bytes under "arg_route". A null route leaves the
     * arguments empty.
     */
    public static MineFragment newInstance(Route route) {
        Bundle args = new Bundle();
        if (route != null) {
            args.putSerializable("arg_route", route.toByteArray());
        }
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
