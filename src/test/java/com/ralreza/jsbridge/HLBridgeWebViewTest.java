/*
 * Drives HLBridgeWebView through Robolectric's shadow of the underlying WebView. pageCalls acts as
 * the page: it calls the Java object registered under NATIVE_NAME and then runs the main looper.
 * answer() parses the last script the bridge evaluated in the page. The tests cover routing a call
 * to a registered handler and back by callbackId, the error for an unknown handler name, commands
 * passed to BridgeClient, and HybridWebViewClientX serving app.js from the assets.
 */
package com.ralreza.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.hybrid.HybridWebViewClientX;
import com.valnodex.headline.ui.hybrid.handler.RequestHandler;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HLBridgeWebViewTest {

    private Activity activity;
    private HLBridgeWebView bridge;
    private ShadowWebView page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new HLBridgeWebView(activity);
        bridge.initBridge();
        // The shadow records the JavaScript interfaces added to the WebView and the last script
        // evaluated in it.
        page = Shadows.shadowOf((android.webkit.WebView) bridge.getOriginBridgeView().getView());
    }

    /** What the page script sends: HLBridgeNative.send(JSON.stringify(message)). */
    private void pageCalls(String handlerName, String data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", callbackId);
        ((HLBridgeWebView.PageApi) page.getJavascriptInterface(HLBridgeWebView.NATIVE_NAME)).send(message.toString());
        // Runs whatever the bridge posted to the main thread, so its answer exists before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    /** The answer the page got: the argument of WebViewJavascriptBridge._handleMessageFromNative(..). */
    private JSONObject answer() throws Exception {
        String script = page.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        // Cuts off the prefix and the trailing ");", leaving the JSON argument.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void pageCallReachesTheNamedHandlerAndItsAnswerGoesBackWithTheCallbackId() throws Exception {
        final List<String> urls = new ArrayList<>();
        // A dynamic proxy implements HttpClient. Each call records its first argument as the URL
        // and answers at once through the last argument, a BytesCallback, with code 0, message ok
        // and the bytes {1, 2}.
        HttpClient server = (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(), new Class<?>[]{HttpClient.class},
                (proxy, method, args) -> {
                    urls.add((String) args[0]);
                    ((BytesCallback) args[args.length - 1]).onSuccess(0, "ok", new byte[]{1, 2}, null);
                    return null;
                });
        bridge.registerHandler("startRequest", new RequestHandler(server));

        pageCalls("startRequest", "{\"url\":\"user/info\"}", "cb_7");

        // The relative URL user/info is expected to reach the client resolved against the API
        // base.
        assertEquals("[http://api.example/user/info]", urls.toString());
        JSONObject answer = answer();
        assertEquals("cb_7", answer.getString("responseId"));
        JSONObject response = new JSONObject(answer.getString("responseData"));
        assertEquals(0, response.getInt("code"));
        assertEquals("ok", response.getString("message"));
        // The bytes come back Base64 text; flags 0 is Base64.DEFAULT, so the expected string keeps
        // its trailing line break.
        assertEquals(Base64.encodeToString(new byte[]{1, 2}, 0), response.getString("data"));
    }

    @Test
    public void unknownHandlerNameIsAnsweredWithAnError() throws Exception {
        pageCalls("nope", "{}", "cb_1");

        JSONObject answer = answer();
        assertEquals("cb_1", answer.getString("responseId"));
        // The error answer is compared as exact JSON text, so key order and the code -1 both
        // matter.
        assertEquals("{\"code\":-1,\"message\":\"no handler: nope\"}", answer.getString("responseData"));
    }

    @Test
    public void pageCommandsGoToTheBridgeClient() throws Exception {
        final List<String> calls = new ArrayList<>();
        bridge.setBridgeClient(new BridgeClient() {
            @Override
            public void onPopPages(int count) {
                calls.add("popPages " + count);
            }

            @Override
            public boolean onBack() {
                calls.add("back");
                return true;
            }
        });

        // A null callbackId is used for commands that need no answer; count comes from the data
        // JSON.
        pageCalls("popPages", "{\"count\":2}", null);
        pageCalls("back", "{}", null);

        // Both commands reach the client in the order sent, with the count parsed as 2.
        assertEquals("[popPages 2, back]", calls.toString());
    }

    @Test
    public void appJsRequestGetsTheAppObjectAndThePageScriptFromTheAssets() throws Exception {
        // no network: Robolectric's default one has no type name
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This interception test passes null as the second argument.
        HybridWebViewClientX client = new HybridWebViewClientX(bridge, null);

        // The app.js URL is intercepted and served by the client rather than loaded from the
        // network.
        WebResourceResponse response = client.shouldInterceptRequest(bridge.getOriginBridgeView(), "https://page.webapp.example/js/app/app.js");
        InputStream in = response.getData();
        // The \A delimiter makes the whole stream a single token, so next() returns the full
        // script.
        String script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        in.close();

        assertTrue(script, script.startsWith("window.$app = {"));
        assertTrue(script.contains("window." + HLBridgeWebView.NATIVE_NAME + ".send("));
        assertTrue(script.contains("WebViewJavascriptBridge = {"));
        assertTrue(script.contains("_handleMessageFromNative"));
        // Any other script is not intercepted; null lets the WebView load it normally.
        assertNull(client.shouldInterceptRequest(bridge.getOriginBridgeView(), "https://page.webapp.example/js/other.js"));
    }
}
