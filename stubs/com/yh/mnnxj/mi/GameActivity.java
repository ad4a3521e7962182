// Stand-in for the game engine's main Activity: the engine (its native library and its
// rendering) is the host of this code and isn't here. This Activity shows a plain view and
// calls the project's entry points as the engine would on start. Its native part is the
// stand-in library built from stubs/native/engine.c.
package com.yh.mnnxj.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alsalix.SdkBridge;
import com.config.RemoteConfig;
import com.draletec.nativebridge.NativeLogBridge;
import com.helper.AppHelper;
import com.lanlavio.social.AgentManager;
import com.obvara.CallbackHolder;
import com.r.payment.OrderPayAdUnit;

import ad.plugin.loader.AdSlot;
import app.ads.splash.splash.core.AdCallback;
import app.ads.splash.splash.core.StatusListener;
import app.pay.order.OrderPayManager;
import app.sdk.pay.order.AdCallback2;
import app.ui.ActionCallback;
import app.ui.LaunchHelper;
import sdk.analytics.core.AnalyticsHubService;

public class GameActivity extends Activity implements StatusListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        setContentView(view);
        listenForPayResults();
        LaunchHelper.launchWithCallback(this, 0, new ActionCallback() {
            // The game goes on unless the player declines the agreement.
            @Override
            public void onDismiss() {
            }

            @Override
            public void onAlreadyShown() {
            }

            @Override
            public void onAgree() {
            }

            @Override
            public void onReject() {
                finish();
            }
        });
        AppHelper.init("gameengine");
        NativeLogBridge.setCallback(Log::println);
        CallbackHolder.setListener((eventId, key, value) -> Log.i("GameEvent", eventId + " " + key + "=" + value));
        AgentManager.getInstance().activityOnCreate(this);
        RemoteConfig.initSdk();
        NativeLogBridge.log(Log.INFO, "GameEngine", "config " + RemoteConfig.getConfigValue("engine"));
        CallbackHolder.dispatchEvent(1, "scene", "main");
        SdkBridge.prepare();
        if (SdkBridge.isSupportSocialAgent2(1)) {
            SdkBridge.login2(1);
        }
        new AnalyticsHubService().activityOnCreate(this);
        AdSlot.setListener((slotId, event) -> Log.i("GameAd", slotId + " " + event));
        AdCallback.showAd(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdCallback.handleNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdCallback.handleActivityResult(this, requestCode, resultCode, data);
    }

    /** The game learns each pay result from the pay unit of its type (10 order, 11 coupon, the dialog of both). */
    private void listenForPayResults() {
        for (int payType : new int[]{10, 11, OrderPayAdUnit.TYPE_ORDER}) {
            AdCallback2.getInstance().getAd(payType).setResultListener(
                    bag -> Log.i("GamePay", "type " + payType + " status " + bag.getStatus() + " " + bag.getNote()));
        }
    }

    @Override
    public void onBackPressed() {
        OrderPayManager.getInstance().openExitGame();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSource() {
        return getPackageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new AnalyticsHubService().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        new AnalyticsHubService().activityOnPause(this);
    }
}
