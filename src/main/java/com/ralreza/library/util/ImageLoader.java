/*
 * Fetches bitmaps by URL, either for callbacks or straight into ImageViews, and every request goes
 * through fetch. A hit in the shared memory cache is posted back at once. Otherwise a pool worker
 * reads the file named by the URL's MD5 digest, or downloads the image, then decodes it, stores
 * the bytes on disk and the bitmap in memory, and posts the result. The pool, the memory cache and
 * the pending map are static, and both paths use the same images directory, so every instance
 * shares one memory cache and one disk cache.
 */
package com.ralreza.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http(s) URLs: memory cache, then the app's cache directory, then the network.
 * Decoding runs on a worker; callbacks and ImageView updates run on the main thread.
 */
public class ImageLoader {

    /**
     * Receives the bitmap, or null together with the exception on failure, and is always called on
     * the main thread.
     */
    public interface Callback {
        void onLoaded(Bitmap bitmap, Exception e);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, Exception e);
    }

    /**
     * At most three downloads or decodes run at once, and further requests queue in the order they
     * were submitted.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cache is bounded by bytes rather than entries: sizeOf charges each bitmap's byte count
     * against an eighth of the heap limit (32 MB for a 256 MB limit), and the least recently used
     * bitmaps are evicted first.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    /** The URL each view waits for, so a recycled view only shows its latest request. */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();

    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
    }

    /**
     * A null callback is accepted here, and the wrapper drops the result.
     */
    public void load(String url, final Callback callback) {
        fetch(cacheDir, url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Exception e) {
                if (callback != null) {
                    callback.onLoaded(bitmap, e);
                }
            }
        });
    }

    public void loadBitmap(String url, BitmapCallback callback) {
        fetch(cacheDir, url, callback);
    }

    /**
     * The URL is recorded before the empty check, so an empty URL still makes any earlier request
     * for this view discard its result, and the view keeps whatever it already shows.
     */
    public static void load(final ImageView view, final String url) {
        if (view == null) {
            return;
        }
        synchronized (pending) {
            pending.put(view, url);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File dir = new File(view.getContext().getApplicationContext().getCacheDir(), "images");
        fetch(dir, url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Exception e) {
                synchronized (pending) {
                    // The URL no longer matches when a later load for this view replaced it, or
                    // when an identical request already delivered. The stale result is dropped but
                    // stays in the cache.
                    if (!url.equals(pending.get(view))) {
                        return;
                    }
                    pending.remove(view);
                }
                // On failure the view keeps its current image, such as a placeholder.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    private static void fetch(final File dir, final String url, final BitmapCallback callback) {
        // Memory hits are still delivered through the main handler, so a callback never runs
        // inside the method that asked for it.
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null) {
            deliver(callback, cached, null);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(url)) {
                        throw new IOException("no image url");
                    }
                    File file = new File(dir, md5(url));
                    // The whole image is held in memory as bytes, and a disk hit skips the network
                    // entirely.
                    byte[] data = file.exists() ? read(new FileInputStream(file)) : download(url);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        // A broken cache file goes, so the next load downloads the image again.
                        file.delete();
                        throw new IOException("not an image: " + url);
                    }
                    // Only freshly downloaded bytes are written. When the directory can't be made,
                    // the image is still delivered, just not stored on disk.
                    if (!file.exists() && (dir.isDirectory() || dir.mkdirs())) {
                        // Written aside and renamed when whole, so no reader sees a part of it.
                        File part = File.createTempFile(file.getName(), null, dir);
                        OutputStream out = new FileOutputStream(part);
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                        part.renameTo(file);
                    }
                    memoryCache.put(url, bitmap);
                    deliver(callback, bitmap, null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private static byte[] download(String url) throws IOException {
        // Connecting may take up to 10 s and each read up to 15 s. Any final status except 200 is
        // a failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads to the end in 8 KB chunks and closes the stream even when a read fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Formats the MD5 digest as two lowercase hex digits per byte, so every URL maps to a fixed
     * 32-character file name.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Posts the result to the main looper; for a null callback nothing is posted.
     */
    private static void deliver(final BitmapCallback callback, final Bitmap bitmap, final Exception e) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoaded(bitmap, e);
            }
        });
    }
}
