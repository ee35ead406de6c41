/*
 * Extends the bridge web view client to show a loading hub while a page starts and to serve a
 * locally built script in place of the app script URL. Page start turns the hub and its cover on.
 * Later resource loads hide them, either at once or after a two second delay posted through a
 * Handler whose callback reuses startLoading. For a request whose host and path match the app
 * script URL, taken from the cached global config or a fixed fallback, the response is a
 * JavaScript body. It sets window.$app to user, config, network and device data, then appends two
 * bundled asset scripts.
 */
package com.valnodex.headline.ui.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.ralreza.jsbridge.BridgeWebViewClient;
import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.library.utils.NetworkUtils;
import com.ralreza.library.widget.HLHub;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.UserProto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridWebViewClientX extends BridgeWebViewClient {

    private HLHub hub;

    /**
     * Mirrors whether the hub is shown. It only changes when a hub is present.
     */
    private boolean startLoad;
    /**
     * Marks that the current page has already reported its first resource load.
     */
    private boolean loaded;
    private Handler handle;
    /**
     * Identifies the delayed hide message in the Handler queue, so it can be checked for and
     * cancelled.
     */
    private final int MESSAGE = 99;
    /**
     * Resolved on the first intercepted request and kept afterwards, once it is non-empty.
     */
    private String appJsUrl;

    final AppDataCache cache;


    public HybridWebViewClientX(HLBridgeWebView webView, AppDataCache cache) {
        this(webView, null, cache);
    }

    public HybridWebViewClientX(HLBridgeWebView webView, HLHub hub, AppDataCache cache) {
        super(webView);
        this.hub = hub;
        this.cache = cache;
        // The delayed message only hides the hub. The Handler binds to the constructing thread's
        // Looper, so this callback runs on that thread.
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                startLoading(false);
                return true;
            }
        };
        handle = new Handler(callback);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        loaded = false;
        startLoading(true);
    }

    private void startLoading(boolean start) {
        // Acts only when the state changes, so repeated calls with the same flag do nothing. With
        // no hub, startLoad stays false, and onLoadResource never schedules the delayed hide.
        if (hub != null && start != startLoad) {
            startLoad = start;
            hub.setHubVisible(startLoad);
            hub.setCoverVisible(startLoad);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s) {
        super.onLoadResource(webView, s);
        // loaded is reset at each page start; once set, every later resource load of that page
        // hides the hub at once.
        if (loaded) {
            if (handle.hasMessages(MESSAGE)) {
                handle.removeMessages(MESSAGE);
            }
            startLoading(false);
        }
        // Trace for one page: page start sets startLoad to true. The first resource schedules the
        // hide in 2000 ms and sets loaded. The second resource cancels that message and hides the
        // hub at once, after which startLoad is false and nothing more is scheduled.
        if (startLoad) {
            handle.sendEmptyMessageDelayed(MESSAGE, 2000);
            loaded = true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        Context context = webView.getContext();
        WebResourceResponse response = null;
        //如果包含app.js脚本，则需要进行全局初始化处理
        if (TextUtils.isEmpty(appJsUrl)) {
            if (cache != null) {
                AppProto.AppConfig config = cache.getGlobalConfig();
                if (config != null) {
                    appJsUrl = config.getAppJsUrl();
                }
            }
            // Falls back to the fixed URL when there is no cache, no config, or an empty
            // configured URL.
            if (TextUtils.isEmpty(appJsUrl)) {
                appJsUrl = "//page.webapp.example/js/app/app.js";
            }
        }
        // Every other request keeps response as null, so the web view loads it without
        // substitution.
        if (!TextUtils.isEmpty(s) && isAppJsRequest(s, appJsUrl)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            JSONObject o = new JSONObject();
            try {
                if (cache != null) {
                    UserProto.UserInfo login = cache.getLoginUser();
                    if (login != null) {
                        o.put("uid", login.getUid());
                        o.put("user", Base64.encodeToString(login.toByteArray(), Base64.DEFAULT));
                        byte[] metaData = cache.getLoginMetaData();
                        // newUser carries the stored login metadata, or the user bytes a second
                        // time when that metadata is null or empty.
                        o.put("newUser", Base64.encodeToString(metaData == null || metaData.length == 0 ? login.toByteArray() : metaData, Base64.DEFAULT));
                    }
                    AppProto.AppConfig config = cache.getGlobalConfig();
                    if (config != null) {
                        o.put("viewURL", Base64.encodeToString(config.getViewUrl().toByteArray(), Base64.DEFAULT));
                    }
                }
                o.put("netType", NetworkUtils.getNetworkType(context));
                JSONObject device = new JSONObject();
                device.put("version", "3.0.3");
                device.put("buildNum", 33);
                device.put("packageName", "com.elvetor.baizhuan");
                device.put("brand", Build.BRAND);
                device.put("model", Build.MODEL);
                device.put("system", "Android");
                device.put("systemVersion", Build.VERSION.RELEASE);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                device.put("pixelRatio", dm.widthPixels / dm.heightPixels);
                device.put("scale", dm.density);
                device.put("screenWidth", dm.widthPixels);
                device.put("screenHeight", dm.heightPixels);
                device.put("apiVersion", "1.1.3");
                o.put("device", device);
                o.put("on", new JSONObject());
            } catch (JSONException e) {
                // A JSON failure stops filling at that key. The script is still served with
                // whatever was added before it.
                e.printStackTrace();
            }
            // The object is assigned before the bundled scripts, so it already exists when they
            // run in this same response.
            String js = "window.$app = " + o.toString() + ";\r\n";
            try {
                baos.write(js.getBytes());
                // Assets are appended in this order, bridge script first. If an asset fails to
                // open or read, the failure is logged and the loop goes on; bytes read before the
                // failure stay in the body.
                for (String url : new String[]{"WebViewJavascriptBridge.js", "app.js"}) {
                    InputStream is = null;
                    try {
                        is = context.getAssets().open(url);
                        byte[] buffer = new byte[1024];
                        int i = 0;
                        while ((i = is.read(buffer)) != -1) {
                            baos.write(buffer, 0, i);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ByteArrayInputStream in = new ByteArrayInputStream(baos.toByteArray());
            // The whole body is buffered in memory and served as JavaScript declared as UTF-8.
            response = new WebResourceResponse("text/javascript", "utf-8", in);
        }
        return response;
    }

    private static boolean isAppJsRequest(String url, String appJsUrl) {
        Uri request = Uri.parse(url);
        Uri expected = Uri.parse(appJsUrl);
        String expectedHost = expected.getHost();
        if (!TextUtils.isEmpty(expectedHost) && !expectedHost.equalsIgnoreCase(request.getHost())) {
            return false;
        }
        String expectedPath = expected.getPath();
        return !TextUtils.isEmpty(expectedPath) && expectedPath.equals(request.getPath());
    }

}
