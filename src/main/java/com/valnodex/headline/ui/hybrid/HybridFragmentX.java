/*
 * Hosts a bridge web view that loads a hybrid page and lets the page's script reach native
 * features by registered handler names. newInstance builds the arguments: the URL with a cached
 * version appended by checkURLVer, a JSON config decoded from one query parameter by decodeParams,
 * and an optional cover image name. onViewCreated reads those arguments, configures and starts the
 * bridge, registers the handlers, attaches the injected controllers and subscribes to events;
 * onDestroyView undoes this. Controller results return through the callback interfaces, where
 * stored script callbacks are answered and then cleared.
 */
package com.valnodex.headline.ui.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ralreza.jsbridge.BridgeChromeClient;
import com.ralreza.jsbridge.BridgeClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.jsbridge.BridgeWebViewClient;
import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.HttpRequestHandler;
import com.ralreza.library.app.ActivityStack;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.util.SystemUtils;
import com.ralreza.library.utils.ToastUtils;
import com.ralreza.library.widget.HLEditText;
import com.ralreza.library.widget.HLHub;
import com.elvetor.baizhuan.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.valnodex.headline.base.ActionManager;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.CommentProto;
import com.valnodex.headline.data.proto.MessageModels;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.UserProto;
import com.valnodex.headline.error.ExceptionHandler;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.event.EventListener;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.support.PicassoImageLoader;
import com.valnodex.headline.support.ShareHandler2;
import com.valnodex.headline.ui.activity.PreviewActivity;
import com.valnodex.headline.ui.base.BaseFragment;
import com.valnodex.headline.ui.contract.ActivityView;
import com.valnodex.headline.ui.contract.LoginView;
import com.valnodex.headline.ui.contract.ProfileEditView;
import com.valnodex.headline.ui.contract.ProfileView;
import com.valnodex.headline.ui.contract.RankView;
import com.valnodex.headline.ui.contract.ShareView;
import com.valnodex.headline.ui.dialog.ActionSheetDialog;
import com.valnodex.headline.ui.hybrid.handler.ActionHandler;
import com.valnodex.headline.ui.hybrid.handler.BindAuthInfoHandler;
import com.valnodex.headline.ui.hybrid.handler.CallNotificationHandler;
import com.valnodex.headline.ui.hybrid.handler.ChooseImageHelper;
import com.valnodex.headline.ui.hybrid.handler.CommentHandler;
import com.valnodex.headline.ui.hybrid.handler.LaudCommentHandler;
import com.valnodex.headline.ui.hybrid.handler.OpenShareBarHandler;
import com.valnodex.headline.ui.hybrid.handler.RefreshUserHandler;
import com.valnodex.headline.ui.hybrid.handler.RegisterNotificationHandler;
import com.valnodex.headline.ui.hybrid.handler.RequestHandler;
import com.valnodex.headline.ui.hybrid.handler.RouterHandler;
import com.valnodex.headline.ui.hybrid.handler.ShareHandler;
import com.valnodex.headline.ui.listener.BindingCallback;
import com.valnodex.headline.ui.listener.CommentCallback;
import com.valnodex.headline.ui.listener.OAuthCallback;
import com.valnodex.headline.ui.listener.ShareCallback;
import com.valnodex.headline.ui.widget.share.ShareBarDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target of the controllers and the event dispatcher, and routes script
 * requests through registered handlers and the inner HybridBridgeClient.
 */
public class HybridFragmentX extends BaseFragment implements
        EventListener, CommentCallback, OAuthCallback, ShareCallback, BindingCallback {
    public static final String ARG_BASIC_URL = "arg_basic_url";
    public static final String ARG_HYBRID_CONFIG = "arg_hybrid_config";
    /**
     * Query parameter of the page URL whose value newInstance decodes into the hybrid config JSON.
     */
    public static final String URL_PARAMS = "pppppppp";
    public static final String ARG_PRELOAD_IMG = "preloadImage";
    public static final String ARG_DEBUG = "arg_debug";

    private final String TAG = HybridFragmentX.class.getSimpleName();
    @BindView(R.id.bridge)
    HLBridgeWebView mBridgeView;
    @Inject
    EventDispatcher mGHandler;
    @Inject
    AppDataCache mHLCache;

    @Inject
    Navigator mHLRouter;
    @Inject
    MessageHandler mLHandler;
    @Inject
    HttpClient mNetModel;
    /**
     * Serves the openShareToolbar and share handlers; its results arrive in onOpenShareBar and
     * onShare.
     */
    @Inject
    RankView mSocialCtrler;
    /**
     * Handles comment posting and lauding; results come back through onCommentResult and
     * onLaudCommentResult.
     */
    @Inject
    ShareView mCommentCtrler;
    @Inject
    ProfileView mActivityCtrler;
    /**
     * Starts OAuth in bindAuthInfo; its result arrives in onOAuth.
     */
    @Inject
    ActivityView mOAuthCtrler;
    /**
     * Receives successful OAuth results to bind the account.
     */
    @Inject
    ProfileEditView mUserInfoCtrler;
    @Inject
    LoginView mMineCtrler;
    @Inject
    ActivityStack mActivityStack;
    @Inject
    ActionManager mActionManager;

    @BindView(R.id.hub)
    HLHub mHub;

    /**
     * for choose image.
     */
    private final int REQUEST_SEL_IMAGE = 272;
    /**
     * Created lazily the first time the page asks for images; until then onActivityResult ignores
     * picker results.
     */
    private ChooseImageHelper mImageHelper;
    /**
     * Created in registerHandler and shared by the register and call notification handlers and
     * handleEvent, so all three see the same name-to-callback entries.
     */
    private Map<String, JsCallback> mNotificationMap;
    /**
     * Holds the script callback of the latest bindAuthInfo call until onBindingCallback answers it
     * once.
     */
    private JsCallback mShareBackFunction;
    /**
     * Only the most recent laud callback is kept; a second laud before the first result replaces
     * it.
     */
    private JsCallback mLaudCommentFunction;
    /**
     * bridge view to url.
     */
    private String mCntUrl;
    /**
     * The sheet, its layout and the input are built once in showCommentLayout and reused on later
     * calls.
     */
    private ActionSheetDialog mActionSheet;
    private View mCommentLayout;
    private HLEditText mCommentView;
    private CommentHandler.CommentObject mCommentObject;
    /**
     * A new dialog is created on each onOpenShareBar; the reference is dropped in onDestroyView.
     */
    protected ShareBarDialog mShareToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hybrid_x;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields are set before the base
        // fragment's attach logic runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the bridge is neither configured nor started and nothing is attached
        // or registered.
        if (args != null) {
            // Clients are set before start so the first page load already goes through them.
            mBridgeView.setWebViewClient(getWebViewClient());
            mBridgeView.setChromeClient(getWebChromeClient());
            mBridgeView.setBridgeClient(new HybridBridgeClient());
            mBridgeView.setDebugMode(false); // tells are they in debug mode.

            // here just set native / web hybrid configuration.
            String hybridConfig = args.getString(ARG_HYBRID_CONFIG);
            // The JSON string built in newInstance, with default button images filled in.
            mBridgeView.setHybridConfig(hybridConfig); // hybrid config.

            mCntUrl = args.getString(ARG_BASIC_URL);
            mBridgeView.setBaseUrl(mCntUrl);

            // cover image shown while the page is loading.
            String preImage = args.getString(ARG_PRELOAD_IMG);
            if (!TextUtils.isEmpty(preImage)) {
                // A resource id of zero or less means the name did not resolve, so no cover view
                // is set.
                int preImageId = ImageLoader2.getResourceId(view.getContext(), preImage);
                if (preImageId > 0) {
                    AppCompatImageView imgView = new AppCompatImageView(view.getContext());
                    imgView.setBackgroundColor(Color.WHITE);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setImageResource(preImageId);
                    mBridgeView.setCoverView(imgView);
                }
            }

            // Loads the base URL; the handlers are then registered and each controller attaches
            // this fragment as its callback target.
            mBridgeView.start();
            registerHandler();
            mActivityCtrler.attach(this);
            mCommentCtrler.attach(this);
            mSocialCtrler.attach(this);
            mUserInfoCtrler.attach(this);
            mOAuthCtrler.attach(this);
            // Subscribes to the event codes returned by event().
            mGHandler.register(this); // notification/event.
        }
    }

    @Override
    public void onDestroyView() {
        if (null != mBridgeView) {
            // Bridge release comes first, then event and controller detachment, mirroring the
            // attach order in onViewCreated.
            mBridgeView.release();
        }
        mShareToolBar = null;
        mGHandler.unregister(this);
        mCommentCtrler.detach();
        mActivityCtrler.detach();
        mUserInfoCtrler.detach();
        mOAuthCtrler.detach();
        mSocialCtrler.detach();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // appear & disappear, just working at web code.
        if (null != mBridgeView) {
            // The hook runs only when the page defines it, so pages without it are left untouched.
            mBridgeView.callJs("if($app.on.pageAppear) $app.on.pageAppear()"
                    , null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mBridgeView) {
            mBridgeView.callJs("if($app.on.pageDisappear) $app.on.pageDisappear()"
                    , null);
        }
    }

    public WebChromeClient getWebChromeClient() {
        return new BridgeChromeClient(mBridgeView);
    }

    public BridgeWebViewClient getWebViewClient() {
        // Passes the hub and cache so the client can show loading state and use cached data.
        return new HybridWebViewClientX(mBridgeView, mHub, mHLCache);
    }

    /**
     * register multiple handler
     */
    protected void registerHandler() {
        // Each string is the name the page's script calls; the handler object receives that call's
        // data and callback.
        mBridgeView.registerHandler("route", new RouterHandler(getContext(), mHLRouter));

        mBridgeView.registerHandler("comment", new CommentHandler(this));
        mBridgeView.registerHandler("laudComment", new LaudCommentHandler(this));

        mBridgeView.registerHandler("startRequest", new RequestHandler(mNetModel));
        mBridgeView.registerHandler("httpRequest", new HttpRequestHandler());
        mBridgeView.registerHandler("openShareToolbar", new OpenShareBarHandler(mSocialCtrler));

        mBridgeView.registerHandler("share", new ShareHandler(this, mSocialCtrler));

        mBridgeView.registerHandler("bindAuthInfo", new BindAuthInfoHandler(this));
        // A fresh map per registration, so earlier notification registrations do not survive a
        // re-registration.
        mNotificationMap = new HashMap<>();
        mBridgeView.registerHandler("registerNotification", new RegisterNotificationHandler(mNotificationMap));
        mBridgeView.registerHandler("callNotification", new CallNotificationHandler(mNotificationMap, mGHandler));

        mBridgeView.registerHandler("refreshUser", new RefreshUserHandler(mMineCtrler));
        // action
        mBridgeView.registerHandler("action", new ActionHandler(mActionManager));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results with this request code count; a cancelled pick leaves the
        // stored callback unanswered.
        if (requestCode == REQUEST_SEL_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null && mImageHelper != null) {
                // Matisse.obtainResult yields the chosen image Uris, which the helper reports to
                // the stored callback.
                mImageHelper.onChooseImages(getContext(), Matisse.obtainResult(data));
            }
        }
    }

    @Override
    public Integer[] event() {
        // The only event code subscribed; handleEvent switches on the same value.
        return new Integer[]{12};
    }

    @Override
    public void handleEvent(Message msg) {
        switch (msg.what) {
            case 12:
                Bundle bd = msg.getData();
                // Events before registerHandler has created the map are dropped.
                if (null == bd || null == mNotificationMap) return;
                String notifName = bd.getString("notification_name");
                String notifData = bd.getString("notification_data");
                // Names no page has registered have no callback and are ignored.
                JsCallback callback = mNotificationMap.get(notifName);
                if (null != callback) {
                    JSONObject object = new JSONObject();
                    // Example: data "abc" sends {"data":"abc"}; empty or missing data sends {}.
                    if (!TextUtils.isEmpty(notifData)) {
                        try {
                            object.put("data", notifData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onCallBack(object.toString());
                }
                break;
        }
    }

    private final class HybridBridgeClient extends BridgeClient {

        /**
         * Always reports the back request as handled, delegating it to the host activity.
         */
        @Override
        public boolean onBack() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            return true;
        }

        @Override
        public void onClose() {
            // Finishes the activity returned by getMainActivity rather than getActivity.
            Activity activity = getMainActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onPopPages(int count) {
            if (null != mActivityStack) {
                // Removes the given number of activities through the shared activity stack.
                mActivityStack.popActivities(count);
            }
        }

        @Override
        public void onOpenUrl(String url, String hrefType) {
            if (null != mHLRouter) {
                mHLRouter.openWeb(getContext(), url);
            }
        }

        @Override
        public void onShowHub(boolean need) {
            if (null != mHub) {
                mHub.setHubVisible(need);
            }
        }

        @Override
        public void onChooseImage(int count, int imageSize, JsCallback callback) {
            // Launches the picker with at most count selectable images; the result returns in
            // onActivityResult under REQUEST_SEL_IMAGE.
            Matisse.from(HybridFragmentX.this)
                    .choose(MimeType.ofImage())
                    .theme(R.style.ImagePicker)
                    .maxSelectable(count)
                    .imageEngine(new PicassoImageLoader())
                    .forResult(REQUEST_SEL_IMAGE);

            if (null == mImageHelper) {
                mImageHelper = new ChooseImageHelper();
            }
            // Replaces any earlier callback, so only the latest image request is answered.
            mImageHelper.setCallBackFunction(callback);
            mImageHelper.setImageSize(imageSize);
        }

        @Override
        public void onPreviewImages(List<String> imageUrls, int currentIndex) {
            PreviewActivity.start(getContext(), imageUrls, currentIndex);
        }
    }

    @Override
    public String toString() {
        // Returns the page URL, which is null when the fragment had no arguments.
        return mCntUrl;
    }

    /**
     * Type 1 starts OAuth, type 2 starts nothing, and any other type throws before the callback is
     * stored, leaving the previous one in place; onBindingCallback later answers the stored
     * callback.
     */
    public void bindAuthInfo(int type, JsCallback jsMsgCallback) throws JSONException {
        switch (type) {
            case 1:
                mOAuthCtrler.authorize(getMainActivity());
                break;
            case 2:
                break;
            default:
                throw new JSONException("unknow auth type(:" + type + ")");
        }
        mShareBackFunction = jsMsgCallback;
    }

    /**
     * The controller's flag is the inverse of isCancel: isCancel false sends laud(shareId, true).
     */
    public void laudComment(int shareId, boolean isCancel, JsCallback jsMsgCallback) {
        mLaudCommentFunction = jsMsgCallback;
        mCommentCtrler.laud(shareId, !isCancel);
    }

    /**
     * The layout, hint and cancel listener are set up once, but the send listener is rebound on
     * every call because it captures this call's articleId and replyCommentId.
     */
    public void showCommentLayout(CommentHandler.CommentObject o, final int articleId, final int replyCommentId) {
        mCommentObject = o;
        if (null == mCommentLayout) {
            mCommentLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_article_comment, rootView, false);
            mCommentView = mCommentLayout.findViewById(R.id.comment);

            // 评论框提示文本使用平台配置
            AppProto.AppConfig config = mHLCache.getGlobalConfig();
            if (null != config && !TextUtils.isEmpty(config.getCommentHint())) {
                mCommentView.setHint(config.getCommentHint());
            }

            mCommentLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActionSheet.dismiss();
                }
            });

            mActionSheet = ActionSheetDialog.newInstance(mCommentLayout);
        }
        // Example: articleId 7 with replyCommentId 0 posts (7, 0, text); replyCommentId 5 posts
        // (0, 5, text) as a reply. The input is cleared before posting.
        mCommentLayout.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mCommentView.getText().toString();
                mCommentView.setText(null);
                if (replyCommentId > 0) {
                    mCommentCtrler.postComment(0, replyCommentId, comment);
                } else {
                    mCommentCtrler.postComment(articleId, 0, comment);
                }
                mActionSheet.dismiss();
            }
        });

        mActionSheet.setContent(mCommentLayout, true);
        mActionSheet.showActionSheet(getChildFragmentManager());
    }

    @Override
    public void onCommentResult(CommentProto.Comment comment, Exception e) {
        Context ctx = getContext();
        if (ctx == null) return;
        if (null != e) {
            ExceptionHandler.handle(ctx, e, TAG);
        } else {
            if (null != mCommentObject) {
                mCommentObject.completed(comment, mHLCache.getLoginUser());
            }
            ToastUtils.show(ctx, "评论成功");
        }
    }

    @Override
    public void onLaudCommentResult(int code, String message) {
        // Without a stored callback the result is dropped; the callback is cleared only after it
        // has been sent.
        if (null == mLaudCommentFunction) return;
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("message", message);
            mLaudCommentFunction.onCallBack(obj.toString());
            mLaudCommentFunction = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtraAuthResult(Exception e) {
        ExceptionHandler.handle(getContext(), e, TAG);
    }

    /**
     * Errors go to the shared exception handler; a non-null result is passed on to bind the
     * account.
     */
    @Override
    public void onOAuth(UserProto.OAuthResult result, Exception e) {
        if (null != e) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else if (null != result) {
            mUserInfoCtrler.bindAccount(result);
        }
    }

    @Override
    public void onException(Exception e) {
        ExceptionHandler.handle(getContext(), e, TAG);
    }

    /**
     * The share bar opens only when the global config exists and sharing is enabled; otherwise
     * nothing is shown.
     */
    @Override
    public void onOpenShareBar(MessageModels.ShareInfoResponse response, Exception e) {
        AppCompatActivity activity = getMainActivity();
        if (null == activity) return;
        if (null != e) {
            ExceptionHandler.handle(activity, e, TAG);
        } else {
            AppProto.AppConfig config = mHLCache.getGlobalConfig();
            if (null != config && config.getShareEnabled()) {
                mShareToolBar = new ShareBarDialog(activity, response, config.getShareConfig(), mHLRouter);
                mShareToolBar.show(getChildFragmentManager());
            }
        }
    }

    @Override
    public void onShare(MessageModels.ShareParams params, Exception e) {
        AppCompatActivity activity = getMainActivity();
        if (null == activity) return;
        if (null != e) {
            ExceptionHandler.handle(activity, e, TAG);
        } else {
            AppProto.AppConfig config = mHLCache.getGlobalConfig();
            if (null != config && config.getShareEnabled()) {
                // Converts the page's share parameters with ShareHandler2.toShareConfig and shares
                // through the configured channels.
                new ShareHandler2(config.getShareConfig()).share(getMainActivity(), ShareHandler2.toShareConfig(params));
            }
        }
    }

    @Override
    public String getPackageExtraInfo() {
        return SystemUtils.getPackageExtraInfo(getMainActivity());
    }

    /**
     * On error the stored callback is kept; on success the script receives {"code","message"}, the
     * callback is cleared and desc is shown as a toast.
     */
    @Override
    public void onBindingCallback(int resultCode, String desc, Exception e) {
        if (null != e) {
            ExceptionHandler.handle(getContext(), e, TAG);
        } else {
            if (null != mShareBackFunction) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", resultCode);
                    obj.put("message", desc);
                    mShareBackFunction.onCallBack(obj.toString());
                    mShareBackFunction = null;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            ToastUtils.show(getContext(), desc);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Steps back through web history first; returning false lets the host handle back when
        // there is no history.
        if (mBridgeView.getOriginBridgeView().canGoBack()) {
            mBridgeView.getOriginBridgeView().goBack();
            return true;
        }
        return false;
    }

    /**
     * Turns URL-safe Base64 into the standard alphabet, restores padding and decodes; empty or
     * null input is returned unchanged.
     */
    protected static String decodeParams(String params) {
        if (!TextUtils.isEmpty(params)) {
            // url-safe base64 to the standard alphabet, padding restored.
            params = params.replace('-', '+');
            params = params.replace('_', '/');
            // Example: length 6 gives remainder 2 and appends "=="; length 3 appends "=". A
            // remainder of 1 cannot be valid Base64, so decode throws and newInstance falls back
            // to an empty config.
            int mod4 = params.length() % 4;
            if (mod4 > 0) {
                params = params + "====".substring(mod4);
            }
            params = new String(Base64.decode(params, Base64.DEFAULT));
        }
        return params;
    }

    /**
     * Builds the arguments onViewCreated reads; the route is stored as protobuf bytes under
     * "arg_route" only when present.
     */
    public static HybridFragmentX newInstance(AppDataCache model, RouteProto.Route route, String url, String preloadImage) {
        String url2 = checkURLVer(model, url);

        // pass argument to fragment.
        Bundle args = new Bundle();
        args.putString(ARG_BASIC_URL, url2);
        if (route != null) {// nullable.
            args.putSerializable("arg_route", route.toByteArray());
        }

        JSONObject config;
        // Any failure while reading, decoding or parsing the parameter, including its absence,
        // falls back to an empty config object.
        try {
            Uri uri = Uri.parse(url2);
            String str = uri.getQueryParameter(URL_PARAMS);
            str = decodeParams(str);
            config = new JSONObject(str);
        } catch (Exception e) {
            config = new JSONObject();
        }
        try {
            // Defaults are added only for missing keys, so values already supplied in the URL are
            // kept.
            if (!config.has("backButtonImage")) {
                config.put("backButtonImage", "nav_back"); // default
            }
            if (!config.has("closeButtonImage")) {
                config.put("closeButtonImage", "icon_close");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        args.putString(ARG_HYBRID_CONFIG, config.toString());

        args.putString(ARG_PRELOAD_IMG, preloadImage);

        args.putBoolean(ARG_DEBUG, false);

        HybridFragmentX fragment = new HybridFragmentX();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Derives a key from the last two path segments and appends the version the cache resolves for
     * it; URLs with fewer than two segments are returned unchanged.
     */
    public static String checkURLVer(AppDataCache model, String url) {
        // append the cached version of the page, keyed by its last two path segments.
        Uri uri = Uri.parse(url);
        List<String> segs = uri.getPathSegments();
        if (segs.size() >= 2) {
            int idx = segs.size();
            String cls = segs.get(idx - 2);
            String fId = segs.get(idx - 1);
            // Only the last extension is removed: "page.min.html" becomes "page.min".
            if (-1 != fId.lastIndexOf('.')) {
                fId = fId.substring(0, fId.lastIndexOf('.'));
            }
            String key = cls + "/" + fId;
            String ver = model.resolveViewUrl(key);

            // Example: ".../a/b/page.html?x=1" gives key "b/page" and appends "&ver=" plus the
            // resolved version; without a query "?ver=" is used.
            if (url.contains("?")) {
                url += "&ver=" + ver;
            } else {
                url += "?ver=" + ver;
            }
        }
        return url;
    }
}
