/*
 * A FrameLayout that adds a TextureView and two TextViews of its own on inflate, and drives an
 * IjkMediaPlayer. The first start creates the player from the current videoUrl and prepares it
 * asynchronously; playback begins in onPrepared. The TextureView's Surface may exist before or
 * after the player, so whichever arrives second connects them. The static isPlaying and the
 * per-view resume flag track playback for callers. Going to landscape saves the height, stretches
 * the view and hides the bridge web view; exitFullScreen restores both.
 */
package com.valnodex.headline.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralreza.jsbridge.HLBridgeWebView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The article's video player (layout_article_video): the video under the layout's buttons, with
 * its title at the top. Off wifi the first start may be held by a remind (duration and size of the
 * video) that continue_btn answers. Turned to landscape it fills the screen and hides the article
 * page; back or portrait returns.
 */
public class HLVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Whether a video is playing anywhere in the app (pushes wait for it).
     */
    public static boolean isPlaying;

    private TextView titleView;
    private TextView remindView;
    private View continueButton;
    /**
     * Created lazily by start and nulled by release; while it exists, start only resumes it.
     */
    private IMediaPlayer player;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private Surface surface;
    private String videoUrl;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private HLBridgeWebView bridgeWebView;
    /**
     * Set by pause only when the player was actually playing; start and release clear it.
     */
    private boolean resume;
    private boolean fullScreen;
    /**
     * Layout height saved on entering full screen and put back by exitFullScreen.
     */
    private int normalHeight;

    public HLVideoView(Context context) {
        super(context);
    }

    public HLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Index 0 places the video behind every child inflated from the layout, so the buttons
        // stay on top.
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // These views are appended after inflation, so they draw above the video and the inflated
        // children.
        titleView = text(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        remindView = text(Gravity.CENTER);
        remindView.setVisibility(GONE);
        continueButton = findViewById(com.elvetor.baizhuan.R.id.continue_btn);
        // continue_btn may be absent from the layout; every use of it checks for null.
        if (continueButton != null) continueButton.setVisibility(GONE);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setBridgeWebView(HLBridgeWebView bridgeWebView) {
        this.bridgeWebView = bridgeWebView;
    }

    public void setTitle(String title) {
        // titleView exists only after onFinishInflate; calling this earlier throws a
        // NullPointerException.
        titleView.setText(title);
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    /**
     * Holds the video: shows its duration and download size and the continue button.
     */
    public void showNoWifiRemind(String duration, String size, String url) {
        setVideoUrl(url);
        // The two values are joined by two spaces; for example "03:20" and "12MB" show as "03:20
        // 12MB".
        remindView.setText(duration + "  " + size);
        remindView.setVisibility(VISIBLE);
        if (continueButton != null) continueButton.setVisibility(VISIBLE);
    }

    public void start() {
        remindView.setVisibility(GONE);
        if (continueButton != null) continueButton.setVisibility(GONE);
        // A url set after the player exists is not used until release nulls the player.
        if (player == null) {
            // Without a url nothing happens, and neither isPlaying nor resume changes.
            if (videoUrl == null) return;
            player = new IjkMediaPlayer();
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // prepareAsync returns before the stream is ready, so playback starts here.
                    mp.start();
                }
            });
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    isPlaying = false;
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    // The error counts as handled only when the outside listener exists and
                    // returns true.
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            player.setDataSource(videoUrl);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) player.setSurface(surface);
            player.prepareAsync();
        } else {
            player.start();
        }
        // Set as soon as start runs, even though a new player only begins playing once prepared.
        isPlaying = true;
        resume = false;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            resume = true;
        }
        // Cleared even when nothing was playing.
        isPlaying = false;
    }

    /**
     * Whether the video was playing when it was paused.
     */
    public boolean shouldResume() {
        return resume;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            // Nulling the player makes the next start build a fresh one from videoUrl.
            player = null;
        }
        isPlaying = false;
        resume = false;
    }

    /**
     * @return true when back left the full screen
     */
    public boolean handleBackPressed() {
        if (!fullScreen) return false;
        Activity activity = activity();
        // Forces portrait, then restores the layout directly; onConfigurationChanged only ever
        // enters full screen.
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        exitFullScreen();
        return true;
    }

    public void exitFullScreen() {
        // Without this guard, a second call would apply normalHeight again.
        if (!fullScreen) return;
        fullScreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = normalHeight;
        setLayoutParams(params);
        if (bridgeWebView != null) bridgeWebView.setVisibility(VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape is handled here, and only when not already full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !fullScreen) {
            fullScreen = true;
            ViewGroup.LayoutParams params = getLayoutParams();
            // The previous height is kept as set; for example 200 px is restored as 200, and
            // WRAP_CONTENT as WRAP_CONTENT.
            normalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            if (bridgeWebView != null) bridgeWebView.setVisibility(GONE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // Covers a player that was created before the texture became available.
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it never draws into a released
        // surface. Returning true lets the TextureView release the SurfaceTexture itself.
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private TextView text(int gravity) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Converts 12 dp to pixels; at a density of 2.0 that gives 24 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private Activity activity() {
        Context context = getContext();
        // Unwraps nested ContextWrappers until an Activity is found; with none, null is returned
        // and the orientation request is skipped.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
