/*
 * Refreshes the app data with two POST requests each time the service is started. Both callbacks
 * share one counter that starts at 2. Each callback counts down once, whether its request
 * succeeded, failed or could not be parsed, and the one that reaches 0 stops the service for that
 * start. Config answers are stored and sent as event 1; dynamic data is stored and sent as event
 * 8.
 */
package com.valnodex.headline.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ralreza.library.util.Logger;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.event.EventDispatcher;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

/**
 * Fetches what the app keeps between launches, each time MainActivity starts it: the global
 * config (tabs, links, share settings, page versions), stored and announced as event 1, and the
 * dynamic data (counts, red dots, a hot article), stored and announced as event 8. It stops once
 * both requests are answered.
 */
public class HLService extends Service {

    private static final String TAG = "HLService";

    @Inject
    HttpClient httpClient;
    @Inject
    AppDataCache cache;
    @Inject
    EventDispatcher dispatcher;

    public static void start(Context context) {
        context.startService(new Intent(context, HLService.class));
    }

    @Override
    public void onCreate() {
        // Fields are injected before super.onCreate, so they are ready before any start command
        // arrives.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start gets its own counter, so overlapping starts don't share a count.
        AtomicInteger pending = new AtomicInteger(2);
        httpClient.post("http://api.example/global/getConfig", null, new ConfigCallback(pending, startId));
        httpClient.post("http://api.example/global/getDynamicData", null, new DynamicDataCallback(pending, startId));
        // If the process is killed, the service isn't restarted and the requests aren't retried.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private abstract class StopCallback implements BytesCallback {
        private final AtomicInteger pending;
        private final int startId;

        StopCallback(AtomicInteger pending, int startId) {
            this.pending = pending;
            this.startId = startId;
        }

        @Override
        public void onSuccess(int code, String error, byte[] data, String timestamp) throws IOException {
            try {
                // Only code 1 is handled as success. Any other code is logged together with the
                // server's error text.
                if (code == 1) {
                    handle(data);
                } else {
                    Logger.error(TAG, getClass().getSimpleName() + ": " + code + " " + error);
                }
            } finally {
                // In a finally block, so a parse or storage error in handle still counts the
                // request as answered before the exception goes on to the caller.
                done();
            }
        }

        @Override
        public void onFailure(Exception e) {
            Logger.error(TAG, getClass().getSimpleName() + " failed", e);
            done();
        }

        abstract void handle(byte[] data) throws IOException;

        private void done() {
            // decrementAndGet is atomic, so if the two callbacks run on different threads only one
            // of them sees 0.
            if (pending.decrementAndGet() == 0) {
                // stopSelf with an id stops the service only if no later start has arrived since;
                // a newer start keeps it running for its own requests.
                stopSelf(startId);
            }
        }
    }

    private final class ConfigCallback extends StopCallback {
        ConfigCallback(AtomicInteger pending, int startId) {
            super(pending, startId);
        }

        @Override
        void handle(byte[] data) throws IOException {
            AppProto.AppConfig config = AppProto.AppConfig.parseFrom(data);
            cache.saveGlobalConfig(config);
            // The page versions are stored separately, and only when the config carries them.
            if (config.hasViewUrl()) {
                cache.saveViewUrlVersions(config.getViewUrl().toByteArray());
            }
            // Listeners are told only after the config has been stored.
            dispatcher.sendObject(1, config);
        }
    }

    private final class DynamicDataCallback extends StopCallback {
        DynamicDataCallback(AtomicInteger pending, int startId) {
            super(pending, startId);
        }

        @Override
        void handle(byte[] data) throws IOException {
            AppProto.MessageInfo info = AppProto.MessageInfo.parseFrom(data);
            cache.saveDynamicData(info);
            dispatcher.sendObject(8, info);
        }
    }
}
