/*
 * Full-screen dialog for arranging article categories in two grids: the current set (cnt) and the
 * extra set. Clicking an extra item, or a current item while editing, adds it to the other adapter
 * with its last cell hidden, then posts a message through the injected MessageHandler.
 * handleMessage reads the landing spot, animates a bitmap copy of the clicked cell across an
 * overlay and marks the source position removed. The animation end then reveals the new cell and
 * commits the removal. Moves and drag reordering set changed, and dismissing reports both lists to
 * OnChannelsChangedListener only when it is set.
 */
package com.valnodex.headline.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.base.BaseDialogFragment;
import com.valnodex.headline.ui.widget.dragsort.CategoryDragAdapter;
import com.valnodex.headline.ui.widget.dragsort.DragSortView;
import com.valnodex.headline.ui.widget.dragsort.HiddenChannelAdapter;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ArticleChannelsDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener,
        MessageHandler.MessageCallback, CategoryDragAdapter.DragSortListener {

    /**
     * Argument keys under which newInstance stores the current and extra category lists.
     */
    public static final String ARG_CNT = "arg_cnt";
    public static final String ARG_EXTRA = "arg_extra";
    public static final String ARG_NEW_CATE = "arg_new_cate";

    /**
     * Message codes sent through channelPresenter, naming the direction of a pending move.
     */
    private static final int MSG_CNT_TO_EXTRA = 1;
    private static final int MSG_EXTRA_TO_CNT = 2;

    /**
     * Bundle keys that carry the clicked cell's window position and its source-grid position from
     * onItemClick to handleMessage.
     */
    private static final String KEY_START_LOCATION = "start_location";
    private static final String KEY_REMOVE_POSITION = "remove_position";

    @BindView(R.id.grid_show)
    DragSortView cntChannelView;
    @BindView(R.id.grid_hide)
    DragSortView extraChannelView;

    @BindView(R.id.completed)
    AppCompatButton completedView;

    @BindView(R.id.label1)
    HLTextView label1;
    @BindView(R.id.label2)
    HLTextView label2;

    @Inject
    MessageHandler channelPresenter;
    @Inject
    EventDispatcher dataManager;

    private CategoryDragAdapter cntAdapter;
    private HiddenChannelAdapter extraAdapter;

    private List<ArticleProto.ArticleCategory> cntChannels;
    private List<ArticleProto.ArticleCategory> extraChannels;
    /**
     * Bitmap copy of the last clicked cell, shared between the click and the message:
     * handleMessage animates whatever this holds when the message arrives.
     */
    private ImageView dragView;
    /**
     * True from the start to the end of a move animation; clicks on the extra grid are ignored
     * meanwhile.
     */
    private boolean animating = false;

    private final String TAG = ArticleChannelsDialog.class.getSimpleName();

    private Window window;

    /**
     * editing switches the current grid between picking and moving or reordering; changed records
     * any move or reorder since the dialog opened.
     */
    private boolean editing;
    private boolean changed;

    private String selectedCategory;

    private OnChannelsChangedListener listener;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before later
        // lifecycle steps use them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle params = getArguments();
        assert params != null;
        // Unchecked casts; newInstance stores ArrayList copies under these keys.
        cntChannels = (List<ArticleProto.ArticleCategory>) params.getSerializable(ARG_CNT);
        extraChannels = (List<ArticleProto.ArticleCategory>) params.getSerializable(ARG_EXTRA);
        setFullScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) return;

        // Routes posted messages to handleMessage; this is paired with clearCallback in
        // onDestroyView.
        channelPresenter.setCallback(this);
        window = getDialog().getWindow();

        cntAdapter = new CategoryDragAdapter(R.layout.layout_channel_item1);
        cntChannelView.setAdapter(cntAdapter);
        cntAdapter.setDragSortListener(this);
        cntChannelView.setOnItemClickListener(this);

        extraAdapter = new HiddenChannelAdapter(R.layout.layout_channel_item2);
        extraChannelView.setAdapter(extraAdapter);
        extraChannelView.setOnItemClickListener(this);

        completedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button text, labels, both adapters' edit state and drag on the current grid
                // switch together; only the current grid is ever made draggable.
                if (editing) {
                    editing = false;
                    completedView.setText(R.string.fragment_article_channel_button1);
                    label1.setText(R.string.fragment_article_channel_label1);
                    label2.setText(R.string.fragment_article_channel_label2);
                    cntAdapter.setEditing(false);
                    extraAdapter.setEditing(false);

                    cntChannelView.setEnableDrag(false);

                } else {
                    editing = true;
                    completedView.setText(R.string.fragment_article_channel_button2);
                    label1.setText(R.string.fragment_article_channel_label3);
                    label2.setText(R.string.fragment_article_channel_label4);
                    cntAdapter.setEditing(true);
                    extraAdapter.setEditing(true);

                    cntChannelView.setEnableDrag(true);
                }
            }
        });

        cntAdapter.setChannels(cntChannels);
        extraAdapter.setChannels(extraChannels);
    }

    @Override
    public void onDestroyView() {
        channelPresenter.clearCallback();
        super.onDestroyView();
    }

    /**
     * Moves the snapshot from startLoc to endLoc over 300 ms. target is the grid the item left, as
     * handleMessage passes it, and it decides which adapter reveals its hidden last cell and which
     * commits its removal.
     */
    private void animateView(View dragView, int[] startLoc, int[] endLoc, final GridView target) {
        int[] initLoc = new int[2];
        // 获取dragView当前的位置
        dragView.getLocationInWindow(initLoc);
        // 在窗口的装饰视图上创建动画层
        final ViewGroup moveView = createAnimationLayer();
        // 把要移动的View放到动画层的初始位置
        final View mv = placeViewAt(moveView, dragView, initLoc);
        // Start and end are window coordinates, used as translation offsets from where the copy
        // sits in the layer.
        TranslateAnimation moveAni = new TranslateAnimation(startLoc[0], endLoc[0],
                startLoc[1], endLoc[1]);
        moveAni.setDuration(300L);

        AnimationSet moveAniSet = new AnimationSet(true);
        // The copy is removed when the animation ends, so it need not hold its final position.
        moveAniSet.setFillAfter(false);

        moveAniSet.addAnimation(moveAni);

        mv.startAnimation(moveAniSet);

        moveAniSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveView.removeView(mv);
                if (target == cntChannelView) {
                    // CNT到EXTRA动画执行完毕
                    extraAdapter.setLastItemVisible(true);
                    extraAdapter.notifyDataSetChanged();
                    cntAdapter.commitRemove();

                } else {
                    // EXTRA到CNT动画执行完毕
                    cntAdapter.setLastItemVisible(true);
                    cntAdapter.notifyDataSetChanged();
                    extraAdapter.commitRemove();
                }
                animating = false;
            }

        });
    }

    /**
     * Full-window layer on the dialog window's decor view, so the copy is drawn above both grids.
     */
    private ViewGroup createAnimationLayer() {
        ViewGroup _decorView = (ViewGroup) window.getDecorView();
        LinearLayout animLayout = new LinearLayout(getContext());
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _decorView.addView(animLayout);
        return animLayout;
    }

    /**
     * Adds the view to the LinearLayout layer and positions it with left and top margins equal to
     * the given location.
     */
    private View placeViewAt(ViewGroup parent, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == extraChannelView) {
            if (animating) {
                return;
            }
            // The snapshot is taken before either adapter changes, so it shows the cell as
            // clicked.
            dragView = createDragBitmapView(view);
            if (dragView != null) {
                TextView txt = view.findViewById(R.id.item_text);
                int[] startLoc = new int[2];
                txt.getLocationInWindow(startLoc);
                // 取得被点击的频道
                ArticleProto.ArticleCategory item = (ArticleProto.ArticleCategory) parent.getAdapter().getItem(position);
                // The new last cell of the current grid stays hidden until the animation reaches
                // it.
                cntAdapter.setLastItemVisible(false);
                cntAdapter.addChannel(item);
                changed = true;
                Bundle bundle = new Bundle();
                bundle.putIntArray(KEY_START_LOCATION, startLoc);
                bundle.putInt(KEY_REMOVE_POSITION, position);

                // Posting with a short delay lets the grid lay out the added cell first, so
                // handleMessage can read its window position as the landing spot.
                Message msg = channelPresenter.obtainMessage();
                msg.what = MSG_EXTRA_TO_CNT;
                msg.setData(bundle);
                channelPresenter.sendMessageDelayed(msg, 5L);
            }
        } else {
            if (editing) {
                dragView = createDragBitmapView(view);
                if (dragView != null) {
                    TextView txt = view.findViewById(R.id.item_text);
                    int[] startLocation = new int[2];
                    txt.getLocationInWindow(startLocation);
                    ArticleProto.ArticleCategory item = cntAdapter.getChannel(position);
                    extraAdapter.setLastItemVisible(false);
                    extraAdapter.addChannel(item);

                    Bundle bundle = new Bundle();
                    bundle.putIntArray(KEY_START_LOCATION, startLocation);
                    bundle.putInt(KEY_REMOVE_POSITION, position);

                    Message msg = channelPresenter.obtainMessage();
                    msg.what = MSG_CNT_TO_EXTRA;
                    msg.setData(bundle);
                    channelPresenter.sendMessageDelayed(msg, 5L);
                }
                changed = true;

            } else {
                // Outside edit mode a click selects the category by key. Dismissing also runs
                // saveChanges.
                selectedCategory = cntAdapter.getChannels().get(position).getKey();
                if (listener != null) listener.onCategorySelected(selectedCategory);
                dismiss();
            }
        }
    }

    /**
     * Snapshots a cell. Any stale cache is destroyed first, and the cache is copied into a new
     * bitmap before caching is turned off. The copy is then wrapped in a fresh ImageView.
     */
    private ImageView createDragBitmapView(View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bitmap);
        return iv;
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    /**
     * A drag reorder only marks the lists as changed; the order is read back from the adapter on
     * dismiss.
     */
    @Override
    public void onItemMoved(int startPos, int finalPos) {
        changed = true;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The destination's last visible child is taken as the hidden cell that onItemClick
            // added. markRemoved only marks the source position; commitRemove runs when the
            // animation ends.
            case MSG_CNT_TO_EXTRA: {
                // CNT到EXTRA
                int[] endLoc = new int[2];
                // 获取终点的坐标
                extraChannelView.getChildAt(extraChannelView.getLastVisiblePosition()).getLocationInWindow(endLoc);
                Bundle bundle = msg.getData();
                int[] location = bundle.getIntArray(KEY_START_LOCATION);
                int position = bundle.getInt(KEY_REMOVE_POSITION);
                animateView(dragView, location, endLoc, cntChannelView);
                cntAdapter.markRemoved(position);
                break;
            }
            case MSG_EXTRA_TO_CNT: {
                // EXTRA到CNT
                int[] endLoc = new int[2];
                // 获取终点的坐标
                cntChannelView.getChildAt(cntChannelView.getLastVisiblePosition()).getLocationInWindow(endLoc);
                Bundle bundle = msg.getData();
                int[] location = bundle.getIntArray(KEY_START_LOCATION);
                int position = bundle.getInt(KEY_REMOVE_POSITION);
                animateView(dragView, location, endLoc, extraChannelView);
                extraAdapter.markRemoved(position);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // saveChanges runs before the base class handles the dismissal, whether it came from the
        // close button, a category pick or elsewhere.
        saveChanges();
        super.onDismiss(dialog);
    }

    private void saveChanges() {
        if (changed) {
            // The lists are read from the adapters, so they reflect additions, removals and drag
            // order.
            cntChannels = cntAdapter.getChannels();
            extraChannels = extraAdapter.getChannels();
            if (listener != null) listener.onChannelsChanged(cntChannels, extraChannels);
        }
    }

    /**
     * The listener is held only by this instance and is not stored in the arguments.
     */
    public void setOnChannelsChangedListener(OnChannelsChangedListener listener) {
        this.listener = listener;
    }

    public static ArticleChannelsDialog newInstance(List<ArticleProto.ArticleCategory> cntChannels, List<ArticleProto.ArticleCategory> extraChannels) {
        Bundle params = new Bundle();
        // Copies the lists into ArrayLists so they can be stored as Serializable arguments.
        params.putSerializable(ARG_CNT, new ArrayList<>(cntChannels));
        params.putSerializable(ARG_EXTRA, new ArrayList<>(extraChannels));
        ArticleChannelsDialog fragment = new ArticleChannelsDialog();
        fragment.setArguments(params);
        return fragment;
    }

    public static void show(FragmentManager fragmentManager, List<ArticleProto.ArticleCategory> cntChannels, List<ArticleProto.ArticleCategory> extraChannels, OnChannelsChangedListener listener) {
        String tag = ArticleChannelsDialog.class.getSimpleName();
        // A dialog already present under this tag is left as it is, so repeated calls show at most
        // one, and the new listener is not applied to it.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            ArticleChannelsDialog fragment = ArticleChannelsDialog.newInstance(cntChannels, extraChannels);
            fragment.setOnChannelsChangedListener(listener);
            fragment.showSafely(fragmentManager, tag);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_channels;
    }


    public interface OnChannelsChangedListener {

        void onCategorySelected(String category);

        void onChannelsChanged(List<ArticleProto.ArticleCategory> cntChannels, List<ArticleProto.ArticleCategory> extraChannels);
    }

}
