/*
 * Stand-in for the UpgradeManager of the maker's upgrade library (com.ralreza.upgrade), whose
 * update server cannot be had here: it asks the update server that the stand-in server plays
 * (GET http://upgrade.example/latest/{appKey}/{platform}, answered as properties) for the newest
 * version and compares its code with the installed app's.
 */
package com.ralreza.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

public final class UpgradeManager {

    public static final Companion Companion = new Companion();

    private static final String LATEST_URL = "http://upgrade.example/latest/";

    private final Context context;

    private UpgradeManager(Context context) {
        this.context = context;
    }

    /**
     * Asks for the newest version of the app key on the platform in the background and keeps
     * whether it is newer than the installed one; unless silent, tells the user what it found.
     */
    public void checkUpdate(final String appKey, int userId, final int platform, final boolean silent) {
        new Thread(() -> {
            Properties latest = new Properties();
            Boolean newer = isNewer(appKey, platform, latest);
            if (newer != null) {
                Companion.newVersion = newer;
            }
            if (!silent) {
                new Handler(Looper.getMainLooper()).post(() -> tell(newer, latest));
            }
        }, "upgrade check").start();
    }

    /** Whether the server's newest version (read into latest) is above the installed one; null when the check failed. */
    private Boolean isNewer(String appKey, int platform, Properties latest) {
        try {
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            try (InputStream in = new URL(LATEST_URL + URLEncoder.encode(appKey, "UTF-8") + "/" + platform).openStream()) {
                latest.load(in);
            }
            return Integer.parseInt(latest.getProperty("versionCode")) > installed;
        } catch (Exception e) {
            return null;
        }
    }

    private void tell(Boolean newer, Properties latest) {
        if (newer == null) {
            Toast.makeText(context, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
        } else if (!newer) {
            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
        } else {
            Uri download = Uri.parse(latest.getProperty("url"));
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + latest.getProperty("versionName"))
                    .setMessage(latest.getProperty("notes"))
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW, download)))
                    .show();
        }
    }

    public static final class Companion {

        private volatile boolean newVersion;

        private Companion() {
        }

        public boolean hasNewVersion() {
            return newVersion;
        }

        public UpgradeManager with(Context context) {
            return new UpgradeManager(context);
        }
    }
}
