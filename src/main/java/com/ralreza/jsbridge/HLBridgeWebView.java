/*
 * Builds a vertical layout with a 48dp nav bar above a frame that holds the X5 web view and an
 * optional cover, and routes page messages to named handlers. Page calls reach PageApi off the
 * main thread and are posted to dispatch. dispatch finds the handler and wraps the call's id in a
 * PageCallback, whose answers are posted back as script evaluations. Load events from
 * BridgeWebViewClient and titles from BridgeChromeClient drive the cover, the loading state, the
 * close item and the title. start() turns the bridge on once and loads the base URL, so the URL
 * must be set before start() is called.
 */
package com.ralreza.jsbridge;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralreza.jsbridge.bridge.BridgeWebViewX5;
import com.ralreza.jsbridge.bridge.JsBridgeHandler;
import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.ralreza.library.widget.HLActionBar;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page with a nav bar (back, close, title) and a bridge between the page and native code.
 * <p>
 * The page script (assets/WebViewJavascriptBridge.js) calls a native handler by name:
 * {@code WebViewJavascriptBridge.callHandler(name, data, callback)} sends
 * {@code {"handlerName": name, "data": JSON text, "callbackId": id}} to the native object
 * {@value #NATIVE_NAME} ({@code send(message)}). The handler registered under that name gets the
 * data and a {@link JsCallback}; its answer goes back to the page as
 * {@code WebViewJavascriptBridge._handleMessageFromNative({"responseId": id, "responseData": answer})}.
 * A name with no handler is answered {@code {"code":-1,"message":"no handler: <name>"}}.
 * <p>
 * Built-in handlers serve the page's commands through the {@link BridgeClient}: back, close,
 * popPages {count}, openUrl {url, hrefType}, showHub {show}, chooseImage {count, imageSize} (the
 * client answers the callback), previewImages {urls, index}.
 * <p>
 * Hybrid config (JSON): hideNavBar, backButtonImage / closeButtonImage (drawable names),
 * backButtonTitle, useWebTitle (default true: the page's title shows in the nav bar).
 */
public class HLBridgeWebView extends LinearLayout {

    public static final String NATIVE_NAME = "HLBridgeNative";
    private static final String TAG = "HLBridgeWebView";
    private static final int BACK = -1;
    private static final int CLOSE = -2;

    private final HLActionBar navBar;
    private final HLActionBar.Action backAction;
    private final HLActionBar.Action closeAction;
    private final FrameLayout content;
    private final BridgeWebViewX5 webView;
    /**
     * Maps handler names to handlers. It is preloaded with the seven built-in commands, and
     * registerHandler replaces any of them when given the same name.
     */
    private final Map<String, JsBridgeHandler> handlers = new HashMap<>();
    /**
     * Carries page calls and answers onto the main thread; release() drops any that are still
     * queued.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as the do-nothing base client, so commands that arrive before setBridgeClient are
     * ignored instead of failing on null.
     */
    private BridgeClient bridgeClient = new BridgeClient();
    private View coverView;
    private String baseUrl;
    private boolean debug;
    private boolean useWebTitle = true;
    /**
     * Makes initBridge run only once, so calling start() after a manual initBridge does not add
     * the native object twice.
     */
    private boolean initialized;

    public HLBridgeWebView(Context context) {
        this(context, null);
    }

    public HLBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        navBar = new HLActionBar(context);
        navBar.setBackgroundColor(Color.WHITE);
        // 48dp converted to pixels for this screen, e.g. 144 px at density 3.
        int barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(navBar, LayoutParams.MATCH_PARENT, barHeight);
        backAction = navBar.addLeftItem(BACK);
        backAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Stays hidden until a finished page leaves history behind; onPageFinished updates its
        // visibility after every load.
        closeAction = navBar.addLeftItem(CLOSE).setVisible(false);
        closeAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bridgeClient.onClose();
            }
        });
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        webView = new BridgeWebViewX5(context);
        content.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each built-in command is a Command keyed by its own name, and the Command's switch uses
        // that name to pick the action.
        for (String name : new String[]{"back", "close", "popPages", "openUrl", "showHub", "chooseImage", "previewImages"}) {
            handlers.put(name, new Command(name));
        }
    }

    public void setWebViewClient(BridgeWebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void setBridgeClient(BridgeClient client) {
        this.bridgeClient = client;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    /**
     * Invalid or null JSON is treated as an empty object, which applies the defaults: nav bar
     * shown, icon ids 0, empty back title, page titles used.
     */
    public void setHybridConfig(String json) {
        JSONObject config;
        try {
            config = new JSONObject(json);
        } catch (Exception e) {
            config = new JSONObject();
        }
        navBar.setVisibility(config.optBoolean("hideNavBar") ? GONE : VISIBLE);
        backAction.setIcon(drawableId(config.optString("backButtonImage")));
        backAction.setText(config.optString("backButtonTitle"));
        closeAction.setIcon(drawableId(config.optString("closeButtonImage")));
        useWebTitle = config.optBoolean("useWebTitle", true);
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    /**
     * Shown over the page until the page has finished loading.
     */
    public void setCoverView(View cover) {
        // Only one cover exists at a time: the old one is removed, and the new one is added last
        // so it sits above the web view.
        if (coverView != null) content.removeView(coverView);
        coverView = cover;
        content.addView(cover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens the page side of the bridge: script on, and the native object the page script calls.
     */
    public void initBridge() {
        if (initialized) return;
        initialized = true;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PageApi(), NATIVE_NAME);
    }

    public void start() {
        initBridge();
        // Nothing is loaded when no base URL is set, but the bridge is enabled either way.
        if (!TextUtils.isEmpty(baseUrl)) webView.loadUrl(baseUrl);
    }

    /**
     * Drops the handlers and any queued page calls or answers, then detaches the web view before
     * destroying it.
     */
    public void release() {
        handlers.clear();
        mainHandler.removeCallbacksAndMessages(null);
        content.removeView(webView);
        webView.destroy();
    }

    public void registerHandler(String name, JsBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Runs a script in the page; the callback, if any, gets the script's result.
     */
    public void callJs(String script, final JsCallback callback) {
        // The callback gets the raw string the web view returns; with a null callback the result
        // is discarded.
        webView.evaluateJavascript(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onCallBack(value);
            }
        });
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void loadJavascript(String script) {
        // Goes through loadUrl, so the text runs in the page only when it is written as a
        // javascript: URL.
        webView.loadUrl(script);
    }

    public BridgeWebViewX5 getOriginBridgeView() {
        return webView;
    }

    public HLActionBar getNavBar() {
        return navBar;
    }

    public HLActionBar.Action getBackAction() {
        return backAction;
    }

    public void setOnScrollChangedListener(BridgeWebViewX5.OnScrollChangedListener listener) {
        webView.setOnScrollChangedListener(listener);
    }

    void onPageStarted() {
        bridgeClient.onLoadingChanged(true);
    }

    void onPageFinished() {
        // The cover is removed after the first finished load; later loads find it null.
        bridgeClient.onLoadingChanged(false);
        if (coverView != null) {
            content.removeView(coverView);
            coverView = null;
        }
        // Close becomes visible exactly when the back item would navigate inside the page instead
        // of reaching the host.
        closeAction.setVisible(webView.canGoBack());
    }

    void onReceivedTitle(String title) {
        if (useWebTitle) navBar.setTitle(title);
    }

    private void goBack() {
        // Back steps through page history first; only at the first page does the host's onBack get
        // the command, and its return value is ignored here.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            bridgeClient.onBack();
        }
    }

    private int drawableId(String name) {
        // Looks the name up among the app package's drawables; an empty name and an unknown name
        // both give 0.
        return TextUtils.isEmpty(name) ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * One call from the page (see the class comment), on the main thread.
     */
    private void dispatch(String message) {
        if (debug) Log.d(TAG, "page: " + message);
        try {
            JSONObject call = new JSONObject(message);
            String name = call.optString("handlerName");
            // A call without a callbackId gets a PageCallback with a null id, which drops every
            // answer, so fire-and-forget calls still reach their handler.
            JsCallback callback = new PageCallback(call.optString("callbackId", null));
            JsBridgeHandler handler = handlers.get(name);
            if (handler != null) {
                // optString gives "" when the page sent no data, and a JSON object or array
                // arrives as its JSON text.
                handler.onHandler(call.optString("data"), callback);
            } else {
                // An unknown name is answered at once; for example, handlerName "share" with no
                // handler gives {"code":-1,"message":"no handler: share"}.
                callback.onCallBack(new JSONObject().put("code", -1).put("message", "no handler: " + name).toString());
            }
        } catch (JSONException e) {
            // A message that isn't a JSON object is logged and dropped, and the page gets no
            // answer.
            Log.w(TAG, "bad message from the page: " + message, e);
        }
    }

    /**
     * The native object the page script calls; the web view calls it off the main thread.
     */
    public final class PageApi {
        /**
         * Runs on a web view thread, so it only hands the message on; dispatch and every handler
         * then run on the main thread in arrival order.
         */
        @JavascriptInterface
        public void send(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private final class PageCallback implements JsCallback {
        private final String callbackId;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallBack(String json) {
            // Without an id, the page expects no answer.
            if (callbackId == null) return;
            try {
                // The answer goes in as a JSON string value, so the page gets responseData as
                // text. For example, id "cb_3" with answer {"ok":1} gives
                // _handleMessageFromNative({"responseId":"cb_3","responseData":"{\"ok\":1}"}).
                final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                        + new JSONObject().put("responseId", callbackId).put("responseData", json) + ");";
                if (debug) Log.d(TAG, "native: " + script);
                // Posted because a handler may answer from any thread, while the web view is
                // driven from the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript(script, null);
                    }
                });
            } catch (JSONException e) {
                Log.w(TAG, "answer not sent: " + json, e);
            }
        }
    }

    /**
     * The built-in page commands, handed to the bridge client.
     */
    private final class Command extends BridgeHandler {
        private final String name;

        Command(String name) {
            this.name = name;
        }

        @Override
        protected void handler(String data, JsCallback callback) throws Exception {
            // Missing or empty data counts as {}, so every argument takes its default; malformed
            // data throws, and BridgeHandler logs it without answering.
            JSONObject args = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
            switch (name) {
                case "back":
                    goBack();
                    break;
                case "close":
                    bridgeClient.onClose();
                    break;
                case "popPages":
                    // Defaults: popPages and chooseImage use 1, imageSize and index use 0, and
                    // show is false.
                    bridgeClient.onPopPages(args.optInt("count", 1));
                    break;
                case "openUrl":
                    // url is required: getString throws when it is absent, so the command is
                    // dropped; hrefType defaults to "".
                    bridgeClient.onOpenUrl(args.getString("url"), args.optString("hrefType"));
                    break;
                case "showHub":
                    bridgeClient.onShowHub(args.optBoolean("show"));
                    break;
                case "chooseImage":
                    // Only chooseImage passes the callback on; the other commands never answer the
                    // page.
                    bridgeClient.onChooseImage(args.optInt("count", 1), args.optInt("imageSize"), callback);
                    break;
                case "previewImages":
                    // urls must be an array; for example, {"urls":["a.png","b.png"],"index":1}
                    // previews both images starting at the second.
                    JSONArray urls = args.getJSONArray("urls");
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < urls.length(); i++) list.add(urls.getString(i));
                    bridgeClient.onPreviewImages(list, args.optInt("index"));
                    break;
            }
        }
    }
}
