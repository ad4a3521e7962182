/*
 * Adapts one ad provider to a shared set of operations. Subclasses supply getName and checkAD and
 * fill the six public agent fields. This base then routes load, open, close and timeout-clear
 * requests to the agent that matches callback.getAdType(). Each routing method compares the type,
 * in order, against decoded strings. The first match calls that agent only if the field is
 * non-null, and an unmatched type calls onAdFailed with an empty first argument. Only loadAD can
 * defer: it re-posts itself through MainHandler until the init agent reports initialized and any
 * configured delay has run out.
 */
package ad.plugin.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.plugin.common.support.util.Logger2;
import ad.plugin.common.support.util.MainHandler;
import ad.plugin.core.agent.BaseBannerAgent;
import ad.plugin.core.agent.BaseInitAgent;
import ad.plugin.core.agent.BaseIntersitialAgent;
import ad.plugin.core.agent.BaseMsgAgent;
import ad.plugin.core.agent.BaseRewardVideoAgent;
import ad.plugin.core.agent.BaseSplashAgent;
import ad.plugin.core.nativead.Placeholder;
import ad.plugin.loader.AdContext;
import ad.resources.strings.text.decode.StringDecoder;

/**
 * The agent fields start null and are set from outside this class. The routing methods skip any
 * agent that is null, so a request for a type whose agent is missing does nothing rather than
 * failing.
 */
public abstract class AdBase {

    /**
     * TAG is assigned during field initialization, which runs before a subclass constructor body.
     * An overriding getLogTag therefore sees the subclass's own fields at their default values.
     */
    public String TAG = getLogTag();
    public BaseInitAgent baseInitAgent;
    public BaseBannerAgent baseBannerAgent;
    public BaseMsgAgent baseMsgAgent;
    public BaseRewardVideoAgent baseRewardVideoAgent;
    public BaseIntersitialAgent baseIntersitialAgent;
    public BaseSplashAgent baseSplashAgent;

    /**
     * The delay is in seconds, and zero means load at once. The deferred runnable resets it to
     * zero, so one setDelayLoadAdTime call delays a single pending load, not every later one.
     */
    private int delayLoadAdTime = 0;
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
    public int getDelayLoadAdTime(){
        return this.delayLoadAdTime;
    }
    public AdBase() {

    }

    public String getLogTag() {
        return AdBase.class.getSimpleName();
    }
    public abstract String getName();

    public abstract void checkAD(AdCallback callback);

    /**
     * The default does nothing with the activity and always reports success.
     */
    public boolean init(final Activity activity) {
        return true;
    }

    /**
     * Initialization starts only when an init agent exists and is not yet initialized. The
     * listener is empty, so nothing here reacts to completion; loadAD instead polls the
     * initialized flag.
     */
    public void loadAdSource(AdSource adSource) {
        if (baseInitAgent != null && !baseInitAgent.initialized) {
            baseInitAgent.init(adSource, new BaseInitAgent.InitListener() {
            });
        }
    }

    /**
     * 加载广告
     */
    public void loadAD(final AdCallback callback) {
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 36) +  callback.getAdType());
        final String type = callback.getAdType();
        // Both conditions share one branch but pick different retries. Worked example: init is
        // pending and the delay is 3. The first pass retries every 2000 ms and keeps the delay.
        // Once initialized, the next pass waits 3 × 1000 = 3000 ms and clears the delay. The pass
        // after that dispatches.
        if ((baseInitAgent != null && !baseInitAgent.initialized)|| delayLoadAdTime != 0) {
            Logger2.d(TAG, callback.getAdName() + AdContext.decode(new byte[]{}, 55)
                    + callback.getAdType());
            // retry after 2 seconds while the SDK is still initializing, otherwise after the configured delay
            final boolean waitForInit = baseInitAgent != null && !baseInitAgent.initialized;
            MainHandler.postDelayed(waitForInit
                    ? new Runnable() {
                @Override
                public void run() {
                    loadAD(callback);
                }
            }
                      : new Runnable() {
                @Override
                public void run() {
                    // The delay must be cleared before re-entering loadAD. Otherwise the non-zero
                    // delay would send every pass back into this branch, and the load would never
                    // dispatch.
                    delayLoadAdTime = 0;
                    loadAD(callback);
                }
            }
                    , waitForInit ? 2000L : delayLoadAdTime * 1000);

        } else {
            // When nothing defers, the agent is called directly within this call rather than
            // through MainHandler.
            dispatchAgent(type, callback);
        }
    }

    /**
     * The default invokes no agent and never calls the callback.
     */
    public void loadAndShowAD(final AdCallback callback) {

    }



    /**
     * 加载广告
     */
    private void dispatchAgent(final String type, final AdCallback callback) {

        if (type.equals(AdContext.decode(new byte[]{},31))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},88))) {

                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadAltAd(callback);
                }

        } else if (type.equals(StringDecoder.decode(new byte[]{},26))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadAdData(callback);
                }

        } else if (type.equals(StringDecoder.decode(new byte[]{},28)) || type.equals(StringDecoder.decode(new byte[]{},49))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.preloadAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},233))) {
                if (baseSplashAgent != null) {
                    baseSplashAgent.loadAd(callback);
                }

        } else if (type.equals(AdContext.decode(new byte[]{},246))) {
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadAd(callback);
                }
        } else if (type.equals(StringDecoder.decode(new byte[]{},211))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.fetchAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},4))) {
                if (baseMsgAgent != null) {
                    baseMsgAgent.requestAd(callback);
                }

        } else if (type.equals(StringDecoder.decode(new byte[]{},49))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},224))) {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadAd(callback);
                }

        } else {
                // Only a type matching no branch reaches here. A matched type whose agent is null
                // returns quietly and does not report failure.
                callback.onAdFailed("", StringDecoder.decode(new byte[]{}, 50));
        }

    }


    /**
     * Like onResume and onDestroy, this is an empty default here, and a subclass overrides it to
     * pass the activity lifecycle to its provider.
     */
    public void onPause() {
        // 在onPause()方法中调用
    }

    public void onResume() {
        // 在onResume()方法中调用

    }

    public void onDestroy() {
        // 在onDestroy()方法中调用

    }

    /**
     * Returning false tells the caller that the back press was not consumed by the ad layer.
     */
    public boolean onBackPressed() {
        // 在onBackPressed()方法中调用
        return false;
    }

    //关闭广告
    public void closeAD(AdCallback callback) {
        // The routing mirrors dispatchAgent but uses its own set of decoded type strings. The
        // interstitial agent again has two entry points, closeAltAd and closeAd.
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 93) + callback.getAdType());
        final String type = callback.getAdType();
        if (type.equals(AdContext.decode(new byte[]{},22))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeAltAd(callback);
                }
        } else if (type.equals(StringDecoder.decode(new byte[]{},47))) {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeAd(callback);
                }
        } else if (type.equals(StringDecoder.decode(new byte[]{},137))) {
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},54))) {
                if (baseSplashAgent != null) {
                    // The splash agent's close takes no callback, so it gives no per-request reply
                    // through this path.
                    baseSplashAgent.closeAd();
                }

        } else if (type.equals(AdContext.decode(new byte[]{},17))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeAd(callback);
                }

        } else {
                // An unrecognized type reports failure through the callback. A missing agent for a
                // known type does not.
                callback.onAdFailed("", AdContext.decode(new byte[]{}, 185));
        }
    }



    /**
     * 显示广告
     */
    public void openAD(final AdCallback callback, final ActivityTracker activityTracker) {
        // Only the banner and splash agents receive the activityTracker; the other agents get just
        // the callback.
        Logger2.d(TAG, StringDecoder.decode(new byte[]{}, 252) + callback.getAdType());
        final String type = callback.getAdType();
        if (type.equals(StringDecoder.decode(new byte[]{},68))) {
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.openAd(callback);
                }
        } else if (type.equals(StringDecoder.decode(new byte[]{},99))) {
                if (baseBannerAgent != null) {
                    baseBannerAgent.openAd(callback, activityTracker);
                }

        } else if (type.equals(AdContext.decode(new byte[]{},48))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openAltAd(callback);
                }

        } else if (type.equals(AdContext.decode(new byte[]{},206))) {
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openAd(callback);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},239))) {
                if (baseSplashAgent != null) {
                    baseSplashAgent.openAd(callback, activityTracker);
                }
        } else if (type.equals(AdContext.decode(new byte[]{},32))) {
                // known type, but nothing is opened for it here

        } else {
                // The failure message comes from its own decoded string, separate from the ones
                // used by the other routing methods.
                callback.onAdFailed("", StringDecoder.decode(new byte[]{}, 66));
        }
    }

    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * 清除超时广告
     */
    public void clearTimeOutAd(AdCallback callback) {
        // Each matched branch passes callback.getAdId() to its agent and returns. Many type
        // strings lead to the message agent, while the interstitial, reward video, splash and
        // banner agents each handle fewer.
        Logger2.d(TAG,
                AdContext.decode(new byte[]{}, 137) + callback.getAdType());
        final String type = callback.getAdType();
        if (type.equals(AdContext.decode(new byte[]{},0))) {
                // A missing agent ends the call without reporting anything. In this method, only
                // an unmatched type reaches onAdFailed.
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},25))) {
                if (baseRewardVideoAgent == null) {
                    return;
                }
                baseRewardVideoAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},69))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},208))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},61))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},124))) {
                if (baseIntersitialAgent == null) {
                    return;
                }
                baseIntersitialAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},116))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(StringDecoder.decode(new byte[]{},153))) {
                if (baseIntersitialAgent == null) {
                    return;
                }
                baseIntersitialAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(StringDecoder.decode(new byte[]{},1))) {
                if (baseSplashAgent == null) {
                    return;
                }
                baseSplashAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(StringDecoder.decode(new byte[]{},31))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},47))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(AdContext.decode(new byte[]{},142))) {
                if (baseBannerAgent == null) {
                    return;
                }
                baseBannerAgent.clearTimeOutAd(callback.getAdId());
                return;
        } else if (type.equals(StringDecoder.decode(new byte[]{},250))) {
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.clearTimeOutAd(callback.getAdId());
                return;

        } else {
                callback.onAdFailed("", StringDecoder.decode(new byte[]{}, 71));
        }
    }

    /**
     * The default returns no placeholder, so callers must handle null unless a subclass overrides
     * this.
     */
    public Placeholder getNativeAd(AdCallback callback){
        return null;
    }
    /**
     * The splash agent is given this object's init agent before opening, so both work with the
     * same init instance, which may be null. Without a splash agent, only an error is logged and
     * the arguments are ignored.
     */
    public void openSplash(String shopUrl, String user, String sdkUrl, String timerOutUrl) {
        if (baseSplashAgent != null) {
            // The init agent is assigned on every call, so a later change to baseInitAgent reaches
            // the splash agent the next time a splash opens.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(shopUrl, user, sdkUrl, timerOutUrl);
        } else {
            Logger2.e(TAG, AdContext.decode(new byte[]{},103));
        }
    }
}
