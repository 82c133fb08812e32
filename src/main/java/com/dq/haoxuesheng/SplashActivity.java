package com.dq.haoxuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dq.haoxuesheng.app.Config;
import com.dq.haoxuesheng.app.TTAdManagerHolder;

/**
 * Splash screen: asks the ad SDK for a splash ad and shows it for a few seconds; with no ad, an
 * error or a timeout it goes straight on to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * How long the ad SDK may take to answer.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * How long a loaded splash ad stays on screen.
     */
    private static final int AD_SHOW_TIME = 3000;
    private FrameLayout splashContainer;
    /**
     * Created with the activity on the main thread, so the delayed goToMain runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Set once MainActivity has been started, so a late callback does not start it again.
     */
    private boolean gone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        loadSplashAd();
    }

    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Config.kaipingid)
                .setSupportDeepLink(true)
                .build();
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
        // Error, timeout, no view and the end of the show time all lead to goToMain. AD_TIME_OUT
        // is passed as the wait limit.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                goToMain();
            }

            @Override
            public void onTimeout() {
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                View view = ad.getSplashView();
                // A screen already finishing shows nothing. The gone flag keeps a second goToMain
                // from starting MainActivity twice.
                if (view == null || isFinishing()) {
                    goToMain();
                    return;
                }
                // Clears the container so that it holds only this one ad view.
                splashContainer.removeAllViews();
                splashContainer.addView(view);
                // After AD_SHOW_TIME ms (3000) the app moves on to the main screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, AD_SHOW_TIME);
            }
        }, AD_TIME_OUT);
    }

    /**
     * Starts the main screen once and closes the splash.
     */
    private void goToMain() {
        if (gone) {
            return;
        }
        gone = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending show-time runnable, so it cannot start MainActivity after this screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
