/*
 * Starts video playback that the page asks for, and checks for a non-WiFi network first. handler
 * checks the "url". On WiFi, or when the reminder is off, it plays at once in the video view.
 * Otherwise a background thread requests the URL to read its Content-Length and posts the result
 * to a Handler. That Handler's handleMessage then shows the no-WiFi reminder with the article
 * duration, the formatted size and the URL.
 */
package com.valnodex.headline.ui.hybrid.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.ralreza.jsbridge.bridge.JsCallback;
import com.ralreza.jsbridge.network.BridgeHandler;
import com.ralreza.library.utils.NetworkUtils;
import com.valnodex.headline.data.proto.ArticleProto;
import com.valnodex.headline.ui.widget.HLVideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 打开视频
 */
public class PlayerVideoHandler extends BridgeHandler implements Handler.Callback{

    private final ArticleProto.Article articleProto;
    private final HLVideoView videoView;
    private final Handler handler;
    /**
     * When false, playback starts at once on any network type.
     */
    private final boolean needToShowNoWifiRemain;

    public PlayerVideoHandler(HLVideoView videoView, ArticleProto.Article articleProto, boolean needToShowNoWifiRemain) {
        this.videoView = videoView;
        this.articleProto = articleProto;
        this.needToShowNoWifiRemain = needToShowNoWifiRemain;
        // Handler(Callback) uses the looper of the constructing thread, so construction needs a
        // looper thread, and handleMessage runs there.
        this.handler = new Handler(this);
    }

    @Override
    protected void handler(String data, JsCallback function) throws Exception {
        JSONObject src = new JSONObject(data);
        if (src.has("url") && videoView != null) {
            String videoUrl = src.getString("url");
            // Empty URLs and URLs not starting with "http" are ignored with no reply; "https" also
            // passes the check.
            if (TextUtils.isEmpty(videoUrl) || !videoUrl.startsWith("http")) return;

            String connectivity = NetworkUtils.getNetworkType(videoView.getContext());
            // Any network type other than exactly "WIFI", including null, takes the reminder path.
            if (!TextUtils.equals(connectivity, "WIFI") && this.needToShowNoWifiRemain) {
                VideoSizeFetcher fetcher = new VideoSizeFetcher(videoUrl);
                fetcher.start();
            }
            else {
                videoView.setVideoUrl(videoUrl);
                videoView.start();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (videoView != null) {
            final Context context = videoView.getContext();
            if (context != null) {
                // arg1 holds the byte size, or -1 after a failure, which shows an empty size; obj
                // holds the URL. For example, 5242880 formats as roughly 5 MB.
                videoView.showNoWifiRemind(articleProto.getDuration(),
                        msg.arg1 >= 0 ? Formatter.formatFileSize(context, msg.arg1) : "",
                        (String) msg.obj);
            }
        }
        return true;
    }

    private final class VideoSizeFetcher extends Thread {
        private final String url;

        private VideoSizeFetcher(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            InputStream in = null;
            try {
                // 1.获得连接
                final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(10000);
                // 2.获得返回数据
                in = conn.getInputStream();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                // parseInt throws when the header is missing or too large for an int. That falls
                // into the catch and reports -1, so the reminder still appears, without a size.
                handler
                        .obtainMessage(0, Integer.parseInt(conn.getHeaderField("Content-Length")), 0, url)
                        .sendToTarget();
            }
            catch (Exception e) {
                e.printStackTrace();
                handler.obtainMessage(0, -1, 0, url).sendToTarget();
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (Exception e2) { }
                }
            }
        }
    }
}
