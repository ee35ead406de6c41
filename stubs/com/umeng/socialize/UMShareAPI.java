/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), not served here. It answers as the service does
 * once WeChat has authorized the app: isInstall() answers true, and an authorization or profile request completes
 * with the plain WeChat profile of this install under the keys the app reads (openid, name, iconurl). The openid is
 * made once for the install and kept, so the same install signs in as the same WeChat user again; the nickname
 * follows from it, and the avatar is an image URL that the stand-in server serves. Removing an authorization
 * succeeds. Listeners are called on the main thread after the call returns.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, listener, profile(activity));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, listener, profile(activity));
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_DELETE, listener, Collections.<String, String>emptyMap());
    }

    /** Results of the target app come back here; the stand-in answers without one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The WeChat profile of this install: its openid (made once and kept), a nickname and an avatar URL. */
    private static synchronized Map<String, String> profile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openid).apply();
        }
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("name", "微信用户" + openid.substring(0, 4));
        profile.put("iconurl", "http://api.example/image/wechat-" + openid.substring(0, 8) + ".png");
        return profile;
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                          final Map<String, String> data) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, action, data);
                }
            });
        }
    }
}
