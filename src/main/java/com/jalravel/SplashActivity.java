/*
 * Shows a banner ad picked by an index in the launching Intent, with a 15-second countdown before
 * a close button appears. onCreate resolves the AdInfo, builds a BannerAdManager and asks it to
 * load. Its AdContext callback puts the rendered ad and its bottom view into the layout. Closing
 * shuts the banner, shows the ad attached to the same index through AdManager, then finishes.
 */
package com.jalravel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.widget.CircleCountdownView;
import com.yh.mnnxj.mi.R;

import sdk.common.util.text.codec.StringCipher;
import sdk.common.util.text.codec.StringDecoder;
import sdk.game.base.util.tools.Logger2;
import sdk.game.base.util.tools.MainHandler;
import sdk.game.ad.impl.banner.BannerAdManager;
import sdk.game.ad.impl.AdInfo;
import ad.plugin.loader.AdContext;
import sdk.game.ad.manager.AdManager;
import sdk.game.ad.manager.AdManagerHolder;

public class SplashActivity extends Activity  {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public ImageView closeImage;
    public CircleCountdownView countdownView;
    public BannerAdManager adManager;
    public LinearLayout bottomContainer;
    public LinearLayout adContainer;

    /**
     * Read from the Intent, where -1 means no index was given. The same value later picks the
     * follow-up ad on close.
     */
    public int adIndex;

    public AdInfo adInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 82));
        setContentView(R.layout.riu);
        this.adIndex = getIntent().getIntExtra(StringCipher.decode(new byte[]{}, 183), -1);
        if (adIndex == -1) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 47));
            finish();
            return;
        }
        // The holder's result is cast, so the entry at this index must be an AdInfo or a
        // ClassCastException is thrown.
        adInfo = (AdInfo) AdManagerHolder.getInstance().getAdInfo(adIndex);
        adManager = new BannerAdManager(this, adInfo);
        adContainer = findViewById(R.id.v4a);
        bottomContainer = findViewById(R.id.f1g);
        countdownView = findViewById(R.id.cp8);
        closeImage = findViewById(R.id.m60);

        adManager.loadAd(new AdContext() {
            @Override
            public void onViewReady(View view, String isVideo) {
                // Existing layout params are kept; only a view without any gets MATCH_PARENT in
                // both directions.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(params);
                // Clearing first stops a repeated onViewReady from stacking several ad views in
                // one container.
                adContainer.removeAllViews();
                adContainer.addView(view);
                bottomContainer.removeAllViews();
                bottomContainer.addView(adManager.getBottomView());
            }

            @Override
            public Activity getActivity() {
                return SplashActivity.this;
            }
        });
        // Started right away rather than in onViewReady, so the close button appears after 15 s
        // even if no ad view arrives.
        startCountdown();
    }

    public final void startCountdown(){
        // Show the close button once the countdown has run out
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeImage.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        },15000L);
        countdownView.setVisibility(View.VISIBLE);
        // Runs on the view's own queue, after the VISIBLE change above, so the animation starts on
        // a shown view.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15000L);
                countdownView.startCountDown(15000L);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nulling adManager after the first click makes later clicks do nothing, so
                    // close, show and finish run once.
                    if (adManager != null) {
                        adManager.close();
                        AdManager.getInstance().attach(adIndex).show();
                        adManager = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
