/*
 * Runs the launch splash screen. When isFirstSplashed() is false, view creation just schedules the
 * jump; otherwise it requests a protobuf AdConfig over HTTP. The HTTP callback reports back
 * through MessageHandler messages, so handleMessage is where the code picks an inner image, a
 * SplashAD or SplashAd view, or a plain timed jump. The timed MSG_GO_MAIN, an ad dismissal or a
 * click-through all end in goToMain, which replaces this fragment with the first-launch fragment
 * or the main fragment. adDismissed and navigatedToMain tie those exits to the pause/resume cycle,
 * so the swap happens while the fragment is resumed or on the next onResume.
 */
package com.valnodex.headline.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.ralreza.library.util.ImageLoader2;
import com.ralreza.library.util.Logger;
import com.ralreza.library.widget.HLImageView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.base.AppDataCache;
import com.valnodex.headline.base.AppPreferences;
import com.valnodex.headline.base.Navigator;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.base.BaseFragment;

import java.io.IOException;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

public class SplashFragment extends BaseFragment implements MessageHandler.MessageCallback {


    @BindView(R.id.adsRl)
    RelativeLayout adsParent;

    @BindView(R.id.splash_img)
    HLImageView splashImg;

    @Inject
    AppPreferences settings;
    @Inject
    MessageHandler presenter;

    @Inject
    AppDataCache dataStore;
    @Inject
    HttpClient httpClient;

    @Inject
    Navigator linkNavigator;

    private final String TAG = "RSplashActivity";

    /**
     * Codes sent to presenter: MSG_GO_MAIN leaves the splash, MSG_SCHEDULE_JUMP starts the
     * countdown, and MSG_SHOW_AD dispatches on adConfig.getSource().
     */
    private final int MSG_GO_MAIN = 1;
    private final int MSG_SCHEDULE_JUMP = 2;
    private final int MSG_SHOW_AD = 3;


    private SplashAd splashAd;
    /**
     * Set by onResume and cleared by onPause, so a true value means the fragment is resumed;
     * handleAdDismissed uses it to decide whether it may leave now.
     */
    public boolean adDismissed = false;

    private OnSplashCompletedListener completionListener;

    /**
     * Filled only by a config response whose success flag is set; while it is null, scheduleJump
     * falls back to the 2000 ms default.
     */
    private AppProto.AdConfig adConfig;
    /**
     * Once this is true, every later onResume calls goToMain, which covers a navigation that was
     * requested or attempted while the fragment was not resumed.
     */
    private boolean navigatedToMain;

    public interface OnSplashCompletedListener {
        void onSplashCompleted();
    }


    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected boolean canSwipeBack() {
        return false;
    }

    @Override
    protected boolean canAutoRequestPageTips() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so the injected fields exist before any lifecycle
        // code reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        // The listener is optional; a host that does not implement it gets no completion callback.
        if (context instanceof OnSplashCompletedListener) {
            completionListener = (OnSplashCompletedListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedState) {
        super.onViewCreated(contentView, savedState);
        // Registered before anything can be posted, because both the HTTP callback and
        // scheduleJump deliver through presenter.
        presenter.setCallback(this);

        boolean firstSplash = settings.isFirstSplashed();

        // Only scheduleJump sets isFirstSplashed() to true, so the first run skips the config
        // request and later runs make it.
        if (firstSplash) {
            httpClient.post("http://ads.example/global/getADConfig", (byte[]) null, new BytesCallback() {
                @Override
                public void onSuccess(int status, String message, byte[] body, String encoding) throws IOException {
                    AppProto.AdConfigResponse response = AppProto.AdConfigResponse.parseFrom(body);
                    // Only a successful response stores the config; an unsuccessful response or a
                    // network failure falls back to the plain timed jump.
                    if (response.getSuccess()) {
                        adConfig = response.getConfig();
                        presenter.sendObject(MSG_SHOW_AD, null);
                    } else {
                        presenter.sendObject(MSG_SCHEDULE_JUMP, null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    presenter.sendObject(MSG_SCHEDULE_JUMP, null);
                }
            });

        } else {
            scheduleJump();
        }
    }


    private void scheduleJump() {
        // Records that the splash has run, so the next launch requests the ad config.
        settings.setFirstSplashed(true);

        // Example: with no config the delay is 2000 ms; a config with duration 3000 posts
        // MSG_GO_MAIN after 3000 ms, because the value is passed straight through as milliseconds.
        long duration = adConfig == null ? 2000L : adConfig.getDuration();
        presenter.sendEmptyMessageDelayed(MSG_GO_MAIN,
                duration);
    }


    @Override
    public void onDestroyView() {
        // Detaches from presenter before the views go away and destroys the SplashAd if one was
        // created; the SplashAD object is not kept in a field.
        presenter.clearCallback();
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                goToMain();
                break;

            case MSG_SCHEDULE_JUMP:
                scheduleJump();
                break;

            case MSG_SHOW_AD:
                if (adConfig == null) {
                    scheduleJump();
                } else {
                    switch (adConfig.getSource()) {
                        case inner: {
                            // The countdown starts before the image loads, so the configured
                            // duration limits how long the inner ad stays up, however slow the
                            // load is.
                            scheduleJump();

                            AppProto.AdConfig.AdInfo adInfo = adConfig.getInfo();
                            ImageLoader2.load(splashImg, adInfo.getImageUrl());
                            if (adInfo.hasClickUrl()) {
                                splashImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Instead of swapping now, navigatedToMain makes onResume
                                        // do the swap when the user returns from the article
                                        // opened here; the presenter callback is cleared first.
                                        presenter.clearCallback();
                                        navigatedToMain = true;
                                        linkNavigator.openArticleDetail(getMainActivity(), adInfo.getClickUrl());
                                    }
                                });
                            }

                            break;
                        }
                        case tencent: {
                            // The container is shown only for SDK ads, and for these the SDK
                            // callbacks decide when to leave, not a countdown.
                            adsParent.setVisibility(View.VISIBLE);
                            showTencentAd();
                            break;
                        }
                        case baidu: {
                            adsParent.setVisibility(View.VISIBLE);
                            showBaiduAd();
                            break;
                        }
                        // youdao and sougo have no display here and only use the timed jump with
                        // the configured duration.
                        case youdao: {
                            scheduleJump();
                            break;
                        }

                        case sougo: {
                            scheduleJump();
                            break;
                        }

                        case none:
                        // UNRECOGNIZED is the protobuf value for an enum number that this build
                        // does not know.
                        case UNRECOGNIZED: {
                            scheduleJump();
                            break;
                        }
                    }
                }
                break;
        }
    }

    private void showTencentAd() {
        // The SplashAD loads into adsParent when it is constructed; a dismissal goes through
        // handleAdDismissed, and a no-ad result falls back to the timed jump.
        new SplashAD(getMainActivity(), adsParent, "YOUR_GDT_APP_ID", adConfig.getPlacementId(), new SplashADListener() {

            @Override
            public void onADDismissed() {
                handleAdDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                scheduleJump();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }
        });
    }

    private void showBaiduAd() {
        SplashAdListener listener = new SplashAdListener() {

            @Override
            public void onAdPresent() {
                Log.i(TAG, "onAdPresent");
            }

            @Override
            public void onAdFailed(String s) {
                scheduleJump();
                //跳转至您的应用主界面
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onAdDismissed");
                handleAdDismissed();
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
            }
        };

        // Kept in splashAd so onDestroyView can destroy it; its listener handles dismissal and
        // failure the same way as the SplashAD path.
        splashAd = new SplashAd(getMainActivity(), adsParent, listener, adConfig.getPlacementId(), true);
    }

    // Leaves the splash right away while resumed; otherwise waits for the next onResume.
    private void handleAdDismissed() {
        if (adDismissed) {
            goToMain();
        } else {
            adDismissed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment as not resumed, so a dismissal that arrives while paused is only
        // recorded and does not navigate.
        adDismissed = false;
    }


    /**
     * 跳转到主页面
     */
    private void goToMain() {
        // Set before the FragmentManager check, so if there is no manager yet nothing happens now
        // and the next onResume retries.
        this.navigatedToMain = true;
        final FragmentManager fm = getFragmentManager();
        if (fm != null) {
            try {
                final FragmentTransaction transaction = fm.beginTransaction();
                BaseFragment mainFragment;
                // While isFirstLaunched() is false, IndividuationFragment is shown once and the
                // flag is set; after that MainFragment is used.
                if (!settings.isFirstLaunched()) {
                    settings.setFirstLaunched(true);
                    mainFragment = com.valnodex.headline.ui.fragment.IndividuationFragment.newInstance();
                } else {
                    mainFragment = MainFragment.newInstance();
                }
                // The next fragment is added and this one removed in a single transaction, tagged
                // with the new fragment's simple class name.
                transaction.add(R.id.content, mainFragment, mainFragment.getClass().getSimpleName());
                transaction.remove(this);
                transaction.commit();
            } catch (Exception e) {
                // Failures such as a commit after the state is saved are only logged, and the
                // completion listener is still notified.
                Logger.log(TAG, "exception: " + e.getLocalizedMessage());
            }
            if (completionListener != null) {
                completionListener.onSplashCompleted();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending navigation takes priority over the dismissal state.
        if (this.navigatedToMain) {
            goToMain();
            return;
        }
        // A true value here can only come from a dismissal recorded while paused, so
        // handleAdDismissed sees it and leaves at once.
        if (adDismissed) {
            handleAdDismissed();
        }
        // From here until onPause, a dismissal leaves immediately.
        adDismissed = true;
    }
}
