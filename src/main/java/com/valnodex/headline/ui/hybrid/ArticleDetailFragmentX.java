/*
 * Shows one article in a hybrid web view and adds native controls around it: nav bar actions, a
 * bottom bar whose layout depends on the article's toolbar style, a video player for video
 * articles, and a reading-reward panel. newInstance packs the article and a JSON hybrid config
 * into the arguments. onViewCreated parses them, wires the listeners, attaches the controllers to
 * this fragment and requests the article detail. A reading countdown is armed in onResume and
 * paused in onPause; when it runs out, handleMessage uploads the read report accumulated in
 * builder and reports the browse. Controller results return through onSuccess, onReadArticle,
 * onFavoriteResult and onCollectId, while scroll events from the web view drive the comment icon
 * toggle and the visibility of the favourite action.
 */
package com.valnodex.headline.ui.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.jsbridge.BridgeWebViewClient;
import com.ralreza.jsbridge.bridge.BridgeWebViewX5;
import com.ralreza.library.util.Logger;
import com.ralreza.library.utils.ToastUtils;
import com.ralreza.library.widget.HLActionBar;
import com.ralreza.library.widget.HLHub;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.elvetor.baizhuan.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.data.proto.CommentProto;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.ui.contract.DetailView;
import com.valnodex.headline.ui.contract.SettingsView;
import com.valnodex.headline.ui.dialog.PopupDialog;
import com.valnodex.headline.ui.fragment.GuideFragment;
import com.valnodex.headline.ui.hybrid.handler.PlayerVideoHandler;
import com.valnodex.headline.ui.listener.FavoriteCallback;
import com.valnodex.headline.ui.listener.ResultCallback;
import com.valnodex.headline.ui.widget.HLVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ArticleDetailFragmentX extends HybridFragmentX implements MessageHandler.MessageCallback, ResultCallback, FavoriteCallback {
    /**
     * Also used as the name of the SharedPreferences file that holds the time the no-wifi video
     * tip was last dismissed.
     */
    private final String TAG = ArticleDetailFragmentX.class.getSimpleName();

    private static final String ARG_ARTICLE = "arg_article";
    private static final String GUIDE_TAG_DETAIL = "guide_tag_detail";

    @BindView(R.id.bridge)
    HLBridgeWebView mBridgeView;

    @BindView(R.id.bottom_bar)
    ViewStub mBottomBarStub;

    @BindView(R.id.video_view)
    ViewStub mVideoStub;

    @Inject
    SettingsView mArticleDetailCtrler;

    private HLActionBar.Action mFavAction;
    private HLImageView mCommentIconView;
    private HLImageView mFavView;
    @BindView(R.id.hub)
    HLHub mHub;
    private HLVideoView mVideoView;
    long pageFinishTime;
    /**
     * 0 means the bottom-bar comment icon jumps to the comments; 1 means it scrolls back to
     * mLastTimeReadPosition. Only ScrollValueCallback flips it.
     */
    private int mCommentIconStatus;
    /**
     * Scroll position in dp, saved when the user jumps to the comments so the next tap can return
     * there.
     */
    private float mLastTimeReadPosition;
    /**
     * Single shared instance: ScrollChangedListener stores the latest scroll in it, and the
     * comment click handler reads it back.
     */
    private final ScrollValueCallback mScrollValueCallback = new ScrollValueCallback();
    /**
     * Current favourite state; favourite() asks the controller for its inverse.
     */
    private boolean isCollection;

    @BindView(R.id.welfare)
    ViewStub mWelfareStub;

    private HLTextView mWelfareNumView;
    private HLTextView mWelfareUnitView;
    private HLTextView mWelfareTipView;

    private View mWelfareView;

    @Inject
    AppPreferences mHLConfig;

    /**
     * Wall-clock start of the current countdown leg; onPause subtracts the time elapsed since this
     * point from mCountDown.
     */
    private long mStartTimePoint;
    /**
     * Milliseconds left before the read report fires. It starts at mPushReadTimeDelay and shrinks
     * across pauses, so time spent in the background is not counted.
     */
    private long mCountDown;

    @Inject
    AppDataCache mHlCache;

    /**
     * Set when a login-required result arrives while video is playing; the popup is then shown
     * once the screen returns to portrait.
     */
    private boolean mShowLoginPopupDialog;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private OrientationListener sensorListener;

    ArticleProto.Article articleProto;
    /**
     * Screen density, used to convert web view scroll pixels into dp.
     */
    private float mDisplayDestiny;

    @Inject
    DetailView mOperateCtrler;
    private final String NOWIFI_REMAIN = "nowifi_remain";
    /**
     * Message codes on mLHandler: POST_ACTION uploads the read report, POST_BROWSE reports the
     * browse.
     */
    private final int POST_ACTION = 1;
    private final int POST_BROWSE = 2;

    /**
     * Accumulates the read report. It is created only when the article argument parses, so
     * handleMessage checks it for null.
     */
    ArticleProto.ArticleBuilderHolder.Builder builder;
    /**
     * Starts at 6000 ms and is replaced in onViewCreated by the article's read duration, with a
     * floor of 10 seconds.
     */
    private long mPushReadTimeDelay = (long)(1 * 1000 * 6);
    /**
     * Obtained at construction. onDestroyView recycles it and sets it to null, and onViewCreated
     * obtains a new one if the view is created again.
     */
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Latest orientation sample, replaced by OrientationListener.
     */
    float[] orientations = new float[3];
    /**
     * Touch points for the read report; each POST_ACTION moves them into builder and clears the
     * list.
     */
    List <ArticleProto.ArticleBuilderHolder.TouchPoint> touches = new ArrayList <>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    /**
     * Builds the arguments: base URL, hybrid config JSON, debug off, and the article as a protobuf
     * ByteString. The config starts from the URL's "pppppppp" query parameter passed through
     * decodeParams. Any failure there, such as a missing parameter or invalid JSON, falls back to
     * an empty object. Defaults are added only for keys the config lacks, so values from the URL
     * win, but hideNavBar is forced to true for video articles.
     */
    public static ArticleDetailFragmentX newInstance(ArticleProto.Article article) {
        Bundle args = new Bundle();
        args.putString("arg_basic_url", article.getUrl());

        JSONObject externalConfig;
        try {
            Uri uri = Uri.parse(article.getUrl());
            String config = uri.getQueryParameter("pppppppp");
            externalConfig = new JSONObject(decodeParams(config));
        } catch (Exception e) {
            externalConfig = new JSONObject();
        }
        try {
            if (!externalConfig.has("backButtonImage")) {
                externalConfig.put("backButtonImage", "nav_back");
            }
            if (!externalConfig.has("backButtonTitle")) {
                externalConfig.put("backButtonTitle", "返回");
            }
            if (!externalConfig.has("closeButtonImage")) {
                externalConfig.put("closeButtonImage", "icon_close");
            }
            if (!externalConfig.has("useWebTitle")) {
                externalConfig.put("useWebTitle", false);
            }
            if (article.getType() == ArticleProto.Article.ArticleType.video) {
                externalConfig.put("hideNavBar", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        args.putString("arg_hybrid_config", externalConfig.toString());
        args.putBoolean("arg_debug", false);
        // ByteString is Serializable; onViewCreated casts it back and parses it.
        args.putSerializable(ARG_ARTICLE, article.toByteString());

        ArticleDetailFragmentX fragment = new ArticleDetailFragmentX();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the article argument fails to parse, the fragment removes itself and articleProto stays
     * null, so none of the setup below runs. Otherwise it wires the UI, attaches the controllers,
     * loads the detail and registers the orientation listener, whose callbacks are delivered on
     * mLHandler.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDisplayDestiny = getResources().getDisplayMetrics().density;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        Bundle args = getArguments();
        if (args != null) {
            try {
                articleProto = ArticleProto.Article.parseFrom((ByteString) args.getSerializable(ARG_ARTICLE));
                builder = ArticleProto.ArticleBuilderHolder.newBuilder();
                builder.setArticleId(articleProto.getId());
                // Read duration in seconds with a floor of 10: 4 gives 10000 ms, and 30 gives
                // 30000 ms. The countdown starts at the full delay.
                this.mPushReadTimeDelay = (long)(Math.max(articleProto.getReadDuration(), 10) * 1000);
                this.mCountDown = mPushReadTimeDelay;
            } catch (InvalidProtocolBufferException e) {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().remove(this).commit();
                }
            }
        }

        if (articleProto != null) {
            HLActionBar actionBar = mBridgeView.getNavBar();
            mBridgeView.getBackAction().setIconSize((float) getResources().getDimensionPixelSize(R.dimen.dimen16dp));
            // Action 1 opens sharing. Action 2 is the favourite, hidden until the page is scrolled
            // past 300 px (see ScrollChangedListener).
            actionBar.getAction(1).setIcon(R.drawable.nav_more);
            mFavAction = actionBar.getAction(2).setIcon(R.drawable.icon_fav).setVisible(false);
            actionBar.setOnActionClickListener(new HLActionBar.OnActionClickListener() {
                @Override
                public boolean onActionClick(int action) {
                    // A click is dropped when checkClickTimeFlag returns true; returning false
                    // reports it as unhandled.
                    if (checkClickTimeFlag()) {
                        return false;
                    }
                    switch (action) {
                        case 1:
                            showShareToolbar(articleProto.getShareType(), articleProto.getId());
                            break;
                        case 2:
                            favourite();
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            if (!articleProto.getHideToolbar()) {
                // Style 0 inflates the comment/favourite/share bar, and style 1 inflates a share
                // bar showing the share gold. Any other style only shows a debug toast and leaves
                // mCommentIconView and mFavView null, which later code checks for.
                switch (articleProto.getToolbarStyle().getNumber()) {
                    case 0:
                        mBottomBarStub.setLayoutResource(R.layout.layout_article_detail_bottom_bar);
                        View bottomBar = mBottomBarStub.inflate();
                        mCommentIconView = bottomBar.findViewById(R.id.view_comment);
                        mCommentIconView.setOnClickListener(mOnClickListener);
                        mFavView = bottomBar.findViewById(R.id.favourite);
                        mFavView.setOnClickListener(mOnClickListener);
                        bottomBar.findViewById(R.id.share).setOnClickListener(mOnClickListener);
                        // When comments are allowed, the input gets a click listener and, if the
                        // global config has a non-empty hint, that hint. Otherwise it shows the
                        // comments-forbidden hint and gets no listener.
                        if (!articleProto.getCommentForbidden()) {
                            bottomBar.findViewById(R.id.show_comment).setOnClickListener(mOnClickListener);
                            AppProto.AppConfig appConfig = mHLCache.getGlobalConfig();
                            if (appConfig != null && !TextUtils.isEmpty(appConfig.getCommentHint())) {
                                HLTextView commentHint = bottomBar.findViewById(android.support.v4.R.id.text);
                                commentHint.setHint(appConfig.getCommentHint());
                            }
                        } else {
                            HLTextView commentHint = bottomBar.findViewById(android.support.v4.R.id.text);
                            commentHint.setHint(R.string.fragment_article_list_comment_forbid);
                        }
                        break;
                    case 1:
                        mBottomBarStub.setLayoutResource(R.layout.layout_fragment_article_detail_bottom_bar1);
                        View view2 = mBottomBarStub.inflate();
                        view2.findViewById(R.id.share_weixin).setOnClickListener(mOnClickListener);
                        view2.findViewById(R.id.share_friends).setOnClickListener(mOnClickListener);
                        HLTextView goldTip = view2.findViewById(R.id.gold);
                        goldTip.setText(getString(R.string.fragment_article_detail_button_bar_format1, articleProto.getShareGold()));
                        break;
                    default:
                        ToastUtils.showDebug(getContext(), "unknown toolbar style");
                        break;
                }
            }

            mBridgeView.setOnScrollChangedListener(new ScrollChangedListener());
            if (articleProto.getType() == ArticleProto.Article.ArticleType.video) {
                // Video articles get the player inflated from its stub. Its error listener shows a
                // toast and returns true, so the player treats the error as handled.
                mVideoView = (HLVideoView) mVideoStub.inflate();
                mVideoView.findViewById(R.id.video_back).setOnClickListener(mOnClickListener);
                mVideoView.findViewById(R.id.share_friends).setOnClickListener(mOnClickListener);
                mVideoView.findViewById(R.id.share_weixin).setOnClickListener(mOnClickListener);
                mVideoView.findViewById(R.id.share_qq).setOnClickListener(mOnClickListener);
                mVideoView.findViewById(R.id.continue_btn).setOnClickListener(mOnClickListener);
                mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer player, int what, int extra) {
                        ToastUtils.show(getContext(), "视频无法播放");
                        return true;
                    }
                });
                mVideoView.setBridgeWebView(mBridgeView);
                mVideoView.setTitle(articleProto.getTitle());

                long currentTime = System.currentTimeMillis();
                // Zero when the tip was never dismissed, which makes the day difference positive,
                // so the tip may be shown.
                long nowifiRemain = mVideoView.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong(NOWIFI_REMAIN, 0L);
                // the no-wifi tip is shown again once a new day has started since it was last dismissed
                boolean mayShowTips = (currentTime / DateUtils.DAY_IN_MILLIS) - (nowifiRemain / DateUtils.DAY_IN_MILLIS) > 0;

                // The page's playVideo bridge call is handled natively by the player, which is
                // told whether the no-wifi tip may be shown.
                mBridgeView.registerHandler("playVideo", new PlayerVideoHandler(mVideoView, articleProto, mayShowTips));
            } else {
                // Only non-video articles track touches on the underlying web view.
                mBridgeView.getOriginBridgeView().setOnTouchListener(new WebViewTouchListener(this));
            }

            // Controllers call back into this fragment until onDestroyView detaches them.
            mActivityCtrler.attach(this);
            mSocialCtrler.attach(this);
            mOperateCtrler.attach(this);
            mLHandler.setCallback(this);
            mArticleDetailCtrler.attach(this);

            // Initial favourite state, shown on both the bottom-bar icon and the nav action when
            // they exist.
            if (mOperateCtrler.isCollected(articleProto.getId())) {
                isCollection = true;
                if (mFavView != null){
                    mFavView.setImageResource(R.drawable.icon_fav_slt);
                }
                if (mFavAction != null) {
                    mFavAction.setIcon(R.drawable.icon_fav_slt);
                }
            }

            // The guide appears once per install; the flag is saved before it is shown.
            if (!mHLConfig.isGuideShowed(GUIDE_TAG_DETAIL)) {
                mHLConfig.setGuideShowed(GUIDE_TAG_DETAIL, true);
                GuideFragment.show(getMainActivity(), R.layout.fragment_guide_right_slide, null);
            }
            // The result arrives in onSuccess.
            mArticleDetailCtrler.loadDetail(articleProto.getId());

            Context context = getContext();
            if (context != null) {
                mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager != null) {
                    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    sensorListener = new OrientationListener();
                    mSensorManager.registerListener(sensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME, mLHandler);
                }
            }
        }
    }

    /**
     * Back is consumed only when the video view reports that it handled it.
     */
    @Override
    public boolean onBackPressed() {
        return mVideoView != null && mVideoView.handleBackPressed();
    }

    /**
     * Pending reports are removed and callbacks cleared before the controllers detach, so no late
     * message or result reaches a destroyed view. The velocity tracker is recycled and nulled, and
     * onViewCreated obtains a new one.
     */
    @Override
    public void onDestroyView() {
        removeDelayMessage();
        mLHandler.clearCallback();
        mSocialCtrler.detach();
        mActivityCtrler.detach();
        mArticleDetailCtrler.detach();
        mOperateCtrler.detach();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (sensorListener != null) {
            mSensorManager.unregisterListener(sensorListener, mSensor);
        }
        velocityTracker.recycle();
        velocityTracker = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null && mVideoView.shouldResume()) {
            mVideoView.start();
        }
        // While time remains, both reports are queued for the remaining time. For example, a 30000
        // ms delay paused after 12000 ms is re-armed here with 18000 ms.
        if (mCountDown > 0) {
            mStartTimePoint = System.currentTimeMillis();
            mLHandler.sendEmptyMessageDelayed(POST_ACTION, mCountDown);
            mLHandler.sendEmptyMessageDelayed(POST_BROWSE, mCountDown);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
        long currentTime = System.currentTimeMillis();
        // Subtracts the time spent in this leg and removes the queued reports so they don't fire
        // while paused.
        mCountDown -= (currentTime - mStartTimePoint);
        removeDelayMessage();
    }

    @Override
    public BridgeWebViewClient getWebViewClient() {
        return new ArticleDetailWebViewClient(this);
    }

    private void removeDelayMessage() {
        mLHandler.removeMessages(POST_ACTION);
        mLHandler.removeMessages(POST_BROWSE);
    }

    /**
     * Reuses the share toolbar if it already exists; otherwise asks mSocialCtrler to load the
     * share info first.
     */
    protected void showShareToolbar(int shareType, int articleId) {
        if (mShareToolBar != null) {
            mShareToolBar.show(getChildFragmentManager());
        } else {
            mSocialCtrler.loadShareInfo(shareType, articleId);
        }
    }

    /**
     * Loads share info for a single platform, used by the direct-share buttons.
     */
    protected void getShareInfo(int shareType, int articleId, MessageModels.SharePlatform sharePlatform) {
        mSocialCtrler.loadShareInfo(shareType, articleId, sharePlatform);
    }

    /**
     * After a comment is posted, reloads the detail so onSuccess refreshes the comment badge.
     */
    @Override
    public void onCommentResult(CommentProto.Comment comment, Exception e) {
        super.onCommentResult(comment, e);
        if (comment != null) {
            mArticleDetailCtrler.loadDetail(articleProto.getId());
        }
    }

    /**
     * Reads the current resource configuration rather than newConfig. Returning to portrait leaves
     * video full screen and shows any deferred login popup.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mVideoView != null) {
                mVideoView.exitFullScreen();
            }

            if (mShowLoginPopupDialog) {
                showLoginPopupDialog();
            }
        }
    }

    /**
     * The flag is cleared first so a deferred popup shows only once. Tapping the image dismisses
     * it and opens login.
     */
    private void showLoginPopupDialog() {
        mShowLoginPopupDialog = false;
        PopupDialog.showResource(getChildFragmentManager(), R.drawable.popup_login, 0.0F, false, false, new PopupDialog.PopupListener() {
            @Override
            public void onImageClick(PopupDialog dialog) {
                dialog.dismiss();
                mHLRouter.openLogin(getActivity());
            }

            @Override
            public void onAutoDismiss(PopupDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCloseClick(PopupDialog dialog) {
            }
        });
    }

    /**
     * Click handler shared by the bottom bar and video views, with the same throttling as the nav
     * bar actions.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkClickTimeFlag()) {
                return;
            }
            switch (view.getId()) {
                case R.id.share: {
                    showShareToolbar(articleProto.getShareType(), articleProto.getId());
                    break;
                }

                case R.id.favourite: {
                    favourite();
                    break;
                }

                case R.id.view_comment: {
                    // In state 0, it saves the current scroll in dp and lets the page jump to the
                    // comments. In state 1, it animates back to that value, used as the CSS
                    // scrollTop, over 1000 ms.
                    if (mCommentIconStatus == 0) {
                        mLastTimeReadPosition = mScrollValueCallback.getScrollDp();
                        mBridgeView.loadJavascript("javascript:appLocToComment()");
                    } else if (mCommentIconStatus == 1) {
                        mBridgeView.loadJavascript("javascript:$('html, body').animate({scrollTop: " + mLastTimeReadPosition + "}, 1000);");
                    }
                    break;
                }

                case R.id.show_comment: {
                    // Writing a comment requires a logged-in user; otherwise login opens instead.
                    if (mHLCache.getLoginUser() == null) {
                        mHLRouter.openLogin((Context) getMainActivity());
                    } else if (mBridgeView != null) {
                        mBridgeView.loadJavascript("javascript:appNewComment()");
                    }
                    break;
                }

                // Each direct-share button loads share info for its matching SharePlatform
                // constant.
                case R.id.share_weixin: {
                    getShareInfo(articleProto.getShareType(), articleProto.getId(), MessageModels.SharePlatform.wechat);
                    break;
                }

                case R.id.share_friends: {
                    getShareInfo(articleProto.getShareType(), articleProto.getId(), MessageModels.SharePlatform.timeline);
                    break;
                }

                case R.id.share_qq: {
                    getShareInfo(articleProto.getShareType(), articleProto.getId(), MessageModels.SharePlatform.qq);
                    break;
                }

                case R.id.continue_btn: {
                    // Stores the current time as the dismissal time, so the no-wifi tip stays
                    // hidden for the rest of the day, then starts playback.
                    view.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit()
                            .putLong(NOWIFI_REMAIN, System.currentTimeMillis()).apply();
                    mVideoView.start();
                    break;
                }

                case R.id.video_back: {
                    // Routes through the activity's back handling, which may leave full screen or
                    // close the page.
                    Activity activity = getMainActivity();
                    if (activity != null) activity.onBackPressed();
                    break;
                }
            }
        }
    };

    /**
     * A count of zero, or a missing icon in toolbar style 1, shows no badge. Counts above 999 are
     * capped, so 1234 shows "999+" and 57 shows "57".
     */
    private void updateCommentCount(int commentCount) {
        if (commentCount == 0 || mCommentIconView == null) {
            return;
        }
        String commentCountText = commentCount > 999 ? "999+" : String.valueOf(commentCount);
        mCommentIconView.getBadge().setText(commentCountText).setOffset(0.7f, 0.3f).show();
    }

    /**
     * On success, merges the returned fields into the current article, drops its content, and
     * sends the result on mGHandler with code 11 before refreshing the comment badge.
     */
    @Override
    public void onSuccess(ArticleProto.Article article, Exception e) {
        if (e != null) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else {
            articleProto = ((ArticleProto.Article.Builder)articleProto.toBuilder()).mergeFrom(article).clearContent().build();
            mGHandler.sendObject(11, articleProto);
            if (null != article) {
                updateCommentCount(article.getCommentCount());
            }
        }
    }

    /**
     * Result 1 shows the reward panel, -1 restarts the read countdown, and -10 asks for login,
     * deferring the popup while video is playing. Other results do nothing, and nothing happens at
     * all once the view is destroyed.
     */
    @Override
    public void onReadArticle(int result, ArticleProto.Article2 article2) {
        if (isDestroyView()) {
            return;
        }
        // The panel is inflated lazily, once. If inflation throws, the fields stay null and the
        // check below returns.
        if (mWelfareView == null) {
            try {
                mWelfareStub.setLayoutResource(R.layout.layout_reading_article_welfare);
                mWelfareView = mWelfareStub.inflate();
                mWelfareView.setVisibility(View.GONE);
                mWelfareNumView = mWelfareView.findViewById(R.id.num);
                mWelfareUnitView = mWelfareView.findViewById(R.id.unit);
                mWelfareTipView = mWelfareView.findViewById(R.id.tips);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mWelfareView == null || mWelfareTipView == null || mWelfareUnitView == null || mWelfareNumView == null) {
            return;
        }
        if (result == 1) {
            ArticleProto.Article2.RewardType rewardType = article2.getRewardType();
            if (rewardType == ArticleProto.Article2.RewardType.GOLD) {
                mWelfareUnitView.setText(getText(R.string.fragment_article_login_header_unit_gold));
                mWelfareNumView.setText(String.valueOf(article2.getGold()));
                mWelfareNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.activity_main_read_article_text_size3));
            } else if (rewardType == ArticleProto.Article2.RewardType.MONEY) {
                mWelfareUnitView.setText(getText(R.string.fragment_article_login_header_unit_money));
                // Money is divided by 100 for display, so 250 shows as 2.5.
                mWelfareNumView.setText(getString(R.string.fragment_user_login_header_award_format, article2.getMoney() / 100.0f));
                mWelfareNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.activity_main_read_article_text_size4));
            }
            String tips = article2.getTips();
            // Without server tips, builds a tip from the read count and the configured limit. If
            // the config is missing, the tip stays empty.
            if (TextUtils.isEmpty(tips)) {
                AppProto.AppConfig config = mHLCache.getGlobalConfig();
                if (config != null) {
                    tips = getString(R.string.fragment_user_login_header_tip_format, article2.getReadCount(), config.getReadRewardLimit());
                }
            }
            mWelfareTipView.setText(tips);
            mWelfareView.setVisibility(View.VISIBLE);
            // The panel hides itself after 1200 ms; the null check covers a panel released before
            // then.
            mWelfareView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWelfareView != null) {
                        mWelfareView.setVisibility(View.GONE);
                    }
                }
            }, 1200);
        } else if (result == -1) {
            // Re-arms only POST_ACTION with the full delay, so the browse is not reported again.
            mCountDown = mPushReadTimeDelay;
            mStartTimePoint = System.currentTimeMillis();
            mLHandler.sendEmptyMessageDelayed(POST_ACTION, mCountDown);
        } else if (result == -10) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mShowLoginPopupDialog = true;
            } else {
                showLoginPopupDialog();
            }
        }
    }

    @Override
    public void onCleanBrowse(Exception e) {
        //not imp
    }

    /**
     * POST_ACTION stamps the page-finish and report times in seconds, for example 1700000000123 ms
     * becomes 1700000000. It moves the collected touches into the report and clears them so each
     * batch is sent once, then uploads a snapshot of builder. POST_BROWSE reports the browse of
     * the current article.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case POST_ACTION:
                if (builder == null) return;
                builder.setPageFinishTime((int) (pageFinishTime / 1000L));
                builder.setReportTime((int) (System.currentTimeMillis() / 1000L));
                builder.setSource(ArticleProto.ArticleBuilderHolder.ReadSource.default_);
                if (touches != null && touches.size() > 0) {
                    builder.addAllTouches(touches);
                    touches.clear();
                }
                this.mActivityCtrler.uploadArticleReadAction(this.builder.build());
                break;
            case POST_BROWSE:
                mOperateCtrler.reportBrowse(articleProto);
                break;
        }
    }

    /**
     * On error the state and icons stay unchanged. Otherwise both the bottom-bar icon and the nav
     * action show the new state.
     */
    @Override
    public void onFavoriteResult(ArticleProto.Article article, boolean isCollection, Exception e) {
        if (e != null) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else {
            this.isCollection = isCollection;
            if (isCollection) {
                if (mFavView != null) {
                    mFavView.setImageResource(R.drawable.icon_fav_slt);
                }
                if (mFavAction != null) {
                    mFavAction.setIcon(R.drawable.icon_fav_slt);
                }
            } else {
                if (mFavView != null) {
                    mFavView.setImageResource(R.drawable.icon_fav);
                }
                if (mFavAction != null) {
                    mFavAction.setIcon(R.drawable.icon_fav);
                }
            }
        }
    }

    /**
     * Toggling requires a logged-in user; otherwise login opens.
     */
    private void favourite() {
        if (mHLCache.getLoginUser() == null) {
            mHLRouter.openLogin((Context) getMainActivity());
        } else {
            mOperateCtrler.setCollected(articleProto, !isCollection);
        }
    }

    /**
     * Only sets the collected state and updates the bottom-bar icon; a false result leaves the
     * state as it was.
     */
    @Override
    public void onCollectId(Set<Integer> collectIds) {
        if (mOperateCtrler.isCollected(articleProto.getId())) {
            isCollection = true;
            if (mFavView != null) {
                mFavView.setImageResource(R.drawable.icon_fav_slt);
            }
        }
    }

    /**
     * Every scroll is forwarded to the page's $app.on.scroll hook. At most once per 200 ms, it
     * records the scroll in dp and asks the page for the comment element's top, which goes to
     * ScrollValueCallback. Crossing 300 px toggles the favourite action: 250 to 320 shows it, and
     * 320 to 250 hides it. Moves that stay on one side of the threshold change nothing.
     */
    private final class ScrollChangedListener implements BridgeWebViewX5.OnScrollChangedListener {
        private long lastScrollTime;

        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (isDestroyView() || mBridgeView == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastScrollTime > 200) {
                mScrollValueCallback.setScrollDp(scrollY);
                mBridgeView.evaluateJavascript("appCommentElemTop()", mScrollValueCallback);
                lastScrollTime = currentTime;
            }
            String script = "if($app.on.scroll) $app.on.scroll(" + scrollY + ");";
            mBridgeView.evaluateJavascript(script, (ValueCallback) null);

            if (oldScrollY > 300 && scrollY <= 300) {
                if (mFavAction != null) {
                    mFavAction.setVisible(false);
                }
            } else if (oldScrollY <= 300 && scrollY > 300) {
                if (mFavAction != null) {
                    mFavAction.setVisible(true);
                }
            }
        }
    }

    /**
     * Compares the last recorded scroll, in dp, with the comment element's top returned by the
     * page to choose the comment icon's state.
     */
    private final class ScrollValueCallback implements ValueCallback {
        private float scrollDp;

        @Override
        public void onReceiveValue(Object value) {
            updateCommentIcon((String) value);
        }

        public void updateCommentIcon(String value) {
            float viewOffset;
            try {
                // Non-numeric script results are ignored.
                viewOffset = Float.valueOf(value);
            } catch (NumberFormatException e) {
                return;
            }
            if (mCommentIconView == null) {
                return;
            }

            // With the comment top at 750, a scroll of 800 switches to state 1 and the top icon; a
            // later scroll of 700 switches back to state 0. At exactly 750, the first check sets 1
            // and the second immediately restores 0.
            if (mCommentIconStatus == 0 && this.scrollDp >= viewOffset) {
                mCommentIconStatus = 1;
                mCommentIconView.setImageResource(R.drawable.icon_top);
            }

            if (mCommentIconStatus == 1 && this.scrollDp <= viewOffset) {
                mCommentIconStatus = 0;
                mCommentIconView.setImageResource(R.drawable.icon_comments);
            }
        }

        public void setScrollDp(float scrollDp) {
            // Converts pixels to dp: 900 px at density 3 gives 300.
            this.scrollDp = scrollDp / mDisplayDestiny;
        }

        public float getScrollDp() {
            return scrollDp;
        }
    }

    /**
     * Keeps at most one orientation sample per 666 ms in orientations. sampleReady limits accuracy
     * logging to one line per kept sample.
     */
    private final class OrientationListener implements SensorEventListener {
        private boolean sampleReady;
        private long lastSampleTime;

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastSampleTime > 666) {
                lastSampleTime = currentTime;
                sampleReady = true;

                orientations = event.values;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sampleReady) {
                sampleReady = false;
                Logger.d(TAG, "name: " + sensor.getName() + " accuracy: " + accuracy);
            }
        }
    }
}
