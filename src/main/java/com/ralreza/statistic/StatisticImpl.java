/*
 * Sends usage actions to the statistics server. Package name, version name and the device's
 * ANDROID_ID are read once when the object is built. Each upload posts them as a form, together
 * with the user id, the action code, the device model, the OS release and the current time in
 * seconds. Calls are queued on OkHttp's own threads, and failures are only logged.
 */
package com.ralreza.statistic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts each install / launch / shutdown action as a form to the statistics collector.
 */
final class StatisticImpl implements Statistic {

    static final String UPLOAD_URL = "http://collector.example/statistic/upload";
    private static final String TAG = "Statistic";

    /**
     * One client is shared by every upload, so calls can reuse its connections and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final String platform;
    private final String packageName;
    private final String versionName;
    private final String deviceId;

    StatisticImpl(Context context, String platform) {
        this.platform = platform;
        this.packageName = context.getPackageName();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A package that can't be found, or that has no version name, leaves the version as an
            // empty string, so the field is still sent.
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        this.versionName = version;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same fallback applies to a missing device id.
        this.deviceId = id == null ? "" : id;
    }

    @Override
    public void upload(int uid, int action) {
        FormBody body = new FormBody.Builder()
                .add("platform", platform)
                .add("uid", String.valueOf(uid))
                .add("action", String.valueOf(action))
                .add("packageName", packageName)
                .add("versionName", versionName)
                .add("deviceId", deviceId)
                .add("model", String.valueOf(Build.MODEL))
                .add("osVersion", String.valueOf(Build.VERSION.RELEASE))
                .add("time", String.valueOf(System.currentTimeMillis() / 1000))
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        // enqueue returns at once, and the outcome is never reported back to the caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "upload failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, but the response is closed so OkHttp can free the
                // connection.
                response.close();
            }
        });
    }
}
