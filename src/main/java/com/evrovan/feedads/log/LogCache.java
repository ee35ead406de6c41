/*
 * Uploads LogEntity records to a collector endpoint as form posts. Records that cannot be sent are
 * kept in a HashSet, which is serialized to a file under the app's files directory. save flattens
 * the stack and builds the form. It then either stores the entity when there is no network, or
 * posts it, and also stores it after a failed post when persistOnFail is true. On a Wi-Fi or
 * mobile connection, loadCache reads the file back, resends each entry with persistOnFail false,
 * and rewrites the file. The set is the state shared by save, the HTTP callbacks and loadCache.
 */
package com.evrovan.feedads.log;

import android.text.TextUtils;

import com.evrovan.feedads.data.App;
import com.evrovan.feedads.data.entity.LogEntity;
import com.evrovan.feedads.data.net.HttpUtils;
import com.evrovan.feedads.data.net.netstatelistener.NetStateCallback;
import com.evrovan.feedads.data.net.netstatelistener.NetStateListener;
import com.evrovan.feedads.util.DeviceUtils;
import com.evrovan.feedads.util.FileUtils;

import okhttp3.FormBody;
import okhttp3.Request;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class LogCache implements NetStateListener {
    private static LogCache instance = new LogCache();
    
    /**
     * Pending entities; each time one is added, the whole set is written to the cache file.
     */
    private HashSet<LogEntity> cachedLogs = new HashSet<>();
    /**
     * File name inside the SogouCache folder under the app's files directory.
     */
    private String cacheName = "CacheLog";
    
    private LogCache() {}
    
    public static LogCache getInstance() {
        return instance;
    }
    
    public void save(final LogEntity entity, final boolean persistOnFail) {
        if (!TextUtils.isEmpty(entity.stack)) {
            // Newlines become the \3 control character and tabs are dropped, so "X\n\tat A"
            // becomes "X\3at A". The entity is changed in place, so a cached entity is already
            // flattened when it is resent.
            entity.stack = entity.stack.replaceAll("\n", "\3").replaceAll("\t", "");
        }

        // Null fields are sent as empty strings, so every post carries the same set of keys.
        FormBody requestBody =
                new FormBody.Builder()
                        .add("pid", entity.pid == null ? "" : entity.pid)
                        .add("mid", entity.mid == null ? "" : entity.mid)
                        .add(
                                "sdkVersion",
                                entity.sdkVersion == null ? "" : entity.sdkVersion)
                        .add("imei", entity.imei == null ? "" : entity.imei)
                        .add("androidId", entity.androidId == null ? "" : entity.androidId)
                        .add(
                                "androidSDKInt",
                                entity.androidSDKInt == null ? "" : entity.androidSDKInt)
                        .add(
                                "androidSDKRelease",
                                entity.androidSDKRelease == null ? "" : entity.androidSDKRelease)
                        .add("mac", entity.mac == null ? "" : entity.mac)
                        .add(
                                "packageName",
                                entity.packageName == null ? "" : entity.packageName)
                        .add(
                                "versionName",
                                entity.versionName == null ? "" : entity.versionName)
                        .add(
                                "versionCode",
                                entity.versionCode == null ? "" : entity.versionCode)
                        .add(
                                "manufacturer",
                                entity.manufacturer == null ? "" : entity.manufacturer)
                        .add("model", entity.model == null ? "" : entity.model)
                        .add("ip", entity.ip == null ? "" : entity.ip)
                        .add(
                                "network", entity.network == null ? "" : entity.network)
                        .add(
                                "location",
                                entity.location == null ? "" : entity.location)
                        .add("time", entity.time == null ? "" : entity.time)
                        .add("type", entity.type == null ? "" : entity.type)
                        .add("code", entity.code == null ? "" : entity.code)
                        .add("stack", entity.stack == null ? "" : entity.stack)
                        .build();

        // Offline: keep the log on disk until the network comes back.
        if (!DeviceUtils.isNetworkAvailable(App.getContext())) {
            // loadCache assigns whatever the file read returned, which can be null, so the set is
            // recreated before use.
            if (cachedLogs == null) {
                cachedLogs = new HashSet<>();
            }
            // Offline entities are stored whatever persistOnFail says, so even resends from
            // loadCache are kept when the network is down again.
            cachedLogs.add(entity);
            
            String filePath = App.getContext().getFilesDir().getAbsolutePath() + "/SogouCache";
            FileUtils.saveObject(cachedLogs, filePath, cacheName);
            return;
        }

        Request request =
                new Request.Builder()
                        .url("http://collector.example/tracer/sdk")
                        .post(requestBody)
                        .build();

        HttpUtils.send(request, new NetStateCallback() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                if (cachedLogs == null) {
                    return;
                }
                // Removal affects only the in-memory set; the file changes on the next store or
                // the next loadCache.
                cachedLogs.remove(entity);
            }
            
            @Override
            public void onFailure() {
                // loadCache passes false, so a failed resend is dropped rather than cached again.
                if (!persistOnFail) {
                    return;
                }

                if (cachedLogs == null) {
                    cachedLogs = new HashSet<>();
                }
                cachedLogs.add(entity);
                
                String filePath = App.getContext().getFilesDir().getAbsolutePath() + "/SogouCache";
                FileUtils.saveObject(cachedLogs, filePath, cacheName);
            }
        });
    }
    
    @Override
    public void onWifiConnected() {
        loadCache();
    }
    
    // Re-sends the logs stored while offline and rewrites the cache file.
    private void loadCache() {
        String filePath = App.getContext().getFilesDir().getAbsolutePath() + "/SogouCache" +
            File.separator + cacheName;
        // Replaces the in-memory set with the saved one.
        cachedLogs = (HashSet<LogEntity>) FileUtils.readObject(filePath);

        if (cachedLogs == null) {
            return;
        }
        // Each entry is passed to save and then removed from the set. For example, three cached
        // logs produce three resends and leave the set empty.
        Iterator<LogEntity> it = cachedLogs.iterator();
        while (it.hasNext()) {
            save(it.next(), false);
            it.remove();
        }

        String writePath = App.getContext().getFilesDir().getAbsolutePath() + "/SogouCache";
        // Writes the emptied set back, so the same entries are not resent on the next connection.
        FileUtils.saveObject(cachedLogs, writePath, cacheName);
    }

    @Override
    public void onMobileConnected() {
        loadCache();
    }

    @Override
    public void onDisconnected() {

    }
}
