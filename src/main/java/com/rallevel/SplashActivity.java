/*
 * Shows a full-screen ad for a slot index passed in the launching intent, and finishes at once
 * when that extra is absent. It fetches the slot info from SlotRegistry, builds an AdManager2 for
 * it, and installs a PageBinder that puts the ad view in the ad container and the manager's bottom
 * view in the bottom container. A 15-second countdown then runs, after which the skip view
 * replaces the countdown. Tapping skip closes the manager, calls open(slotIndex).confirm() on the
 * AdManager singleton and finishes. Back presses are ignored throughout.
 */
package com.rallevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.widget.CountdownView;
import com.yh.app.mi.R;

import app.sdk.ads.manager.AdManager;
import app.ads.manager.PageBinder;
import app.sdk.ads.manager.SlotRegistry;
import app.sdk.ads.slot.AdSlotInfo;
import app.sdk.ads.slot.layout.AdManager2;
import app.sdk.core.base.util.Logger2;
import app.config.bootstrap.MainThreadUtils;
import app.text.encoding.internal.codec.StringDecoder;

public class SplashActivity extends Activity {

    public static final String TAG = SplashActivity.class.getSimpleName();
    private CountdownView countdownView;
    private ImageView skipView;
    private LinearLayout adContainer;
    private LinearLayout bottomContainer;


    private AdManager2 adManager;
    private AdSlotInfo adInfo;
    private int slotIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 251));
        setContentView(R.layout.activity_splash);
        // The default of -1 marks a missing extra; the check below relies on it, so such a launch
        // ends before any view or manager is set up.
        slotIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 206), -1);
        if (slotIndex == -1) {
            Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 28));
            finish();
            return;
        }
        // The cast expects an AdSlotInfo for this index; any other type throws ClassCastException
        // here.
        adInfo = (AdSlotInfo) SlotRegistry.getHandler().getSlotIndex(slotIndex);
        adManager = new AdManager2(this, adInfo);
        adContainer = findViewById(R.id.ad_container);
        bottomContainer = findViewById(R.id.bottom_container);
        countdownView = findViewById(R.id.countdown_view);
        skipView = findViewById(R.id.skip_view);

        adManager.setPageBinder(new PageBinder() {
            @Override
            public Activity getActivity() {
                return SplashActivity.this;
            }

            @Override
            public void bindText(View view, String landingUrl) {

                // Keeps the view's own layout params when present; otherwise match-parent on both
                // axes makes the ad fill the container.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(layoutParams);


                // Clearing first makes each bindText call replace the previous ad and bottom view
                // instead of stacking them.
                adContainer.removeAllViews();
                adContainer.addView(view);


                bottomContainer.removeAllViews();
                bottomContainer.addView(adManager.getBottomView());
            }
        });


        startCountdown();

    }

    /**
     * Both the delayed task and the countdown use 15000 ms, so the skip view appears as the
     * countdown reaches its end.
     */
    public final void startCountdown() {

        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                skipView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000L);

        countdownView.setVisibility(View.VISIBLE);
        // Posting to the view defers the countdown setup until the view's message queue runs it,
        // after the current layout pass.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15 * 1000L);
                countdownView.start(15L);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Setting adManager to null after closing makes later taps do nothing, so
                    // close and confirm run at most once.
                    if (adManager != null) {
                        adManager.close();
                        AdManager.getInstance().open(slotIndex).confirm();
                        adManager = null;
                        SplashActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the ad page is shown.
    }
}
