/*
 * Starts a WeChat payment on behalf of JavaScript and reports the outcome back through a
 * JsCallback. pay stores the app id and callback in static fields, then sends a PayReq. When this
 * activity is later started with the result intent, onCreate or onNewIntent hands that intent to
 * an IWXAPI built from the stored APP_ID, which calls onResp. onResp turns the error code into a
 * small JSON result, closes the activity and fires the stored callback at most once. pay must run
 * in this process before the activity starts, or APP_ID is null and the intent is ignored.
 */
package com.elvetor.baizhuan.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.elvetor.baizhuan.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnodex.headline.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    public static String APP_ID;
    /**
     * Static so the callback outlives the caller's screen; it is held only until onResp takes and
     * clears it.
     */
    public static JsCallback CALLBACK;



    public static void pay(Context context, String appId, String partnerId, String prepayId, String packageValue,
                           String nonceStr, String timeStamp, String sign, JsCallback callback) {

        APP_ID = appId;
        CALLBACK = callback;

        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        wxApi.sendReq(req);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay);

        // Without an earlier pay call, wxApi stays null here, so onNewIntent also skips its
        // intents.
        if (APP_ID != null) {
            wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the newest result rather than the one
        // that first created the activity.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * The view binding attaches this to the whole window, so any tap on the screen closes it.
     */
    @OnClick
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        JSONObject respJson = new JSONObject();
        try {
            switch (resp.errCode) {
                // errCode 0 becomes code 1; -1 and -2 both become code 0 with different messages.
                // Any other code leaves respJson empty, so the callback receives "{}".
                case 0:
                    respJson.put("code", 1);
                    respJson.put("message", "支付成功");
                    break;
                case -1:
                    respJson.put("code", 0);
                    respJson.put("message", "支付失败");
                    break;
                case -2:
                    respJson.put("code", 0);
                    respJson.put("message", "支付已取消");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        finish();
        // Read and clear before invoking, so a repeated response cannot call the same callback
        // twice.
        JsCallback callback = CALLBACK;
        CALLBACK = null;
        if (callback == null) {
            return;
        }
        callback.onCallBack(respJson.toString());
    }
}
