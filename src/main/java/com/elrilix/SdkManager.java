/*
 * Connects the BaseChannel contract to the MiCommplatform game SDK. init reads an app id and key
 * from ConfigProvider, registers exit and rejection handlers, and starts a 200 ms repeating
 * FetchTask. The listener that checkSdkReady puts on that task either turns the banner off or
 * starts a login from the configured or launcher activity. A successful login stores the uid and
 * session id, sets loggedIn, dispatches an Envelope and runs verifySession, which posts a signed
 * query on its own thread and reports the parsed result to AnalyticsDispatcher. The flags
 * loggedIn, exiting, retrying and bannerEnabled are read and written by main-thread callbacks, SDK
 * callbacks and scheduler threads.
 */
package com.elrilix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.framework.channel.BaseChannel;
import com.gnoibl.DeviceInfo;
import com.talmetec.dispatch.AnalyticsDispatcher;
import com.config.RemoteConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import core.base.base.util.util.ByteDecoder;
import core.base.base.util.util.StringDecoder;
import app.core.config.ConfigProvider;
import app.fetch.task.Callback;
import app.fetch.task.FetchTask;
import app.core.util.QueryBuilder;
import app.envelope.Dispatcher;
import app.envelope.Envelope;
import core.sdk.channel.manager.ActivityLifecycleDelegate;
import app.pay.order.JniHost;
import app.pay.order.OrderPayManager;
import com.weldebex.NorlaTixListener;
import core.sdk.base.base.config.AppConfig;
import ad.lifecycle.AppContext;
import core.sdk.base.util.tools.Logger2;
import app.config.bootstrap.MainThreadUtils;
import core.sdk.util.base.DimenUtil;
import app.util.core.process.SystemUtil;
import plugin.util.util.graphics.BannerDrawable;

public class SdkManager extends BaseChannel {
    public static final int SDK_TYPE = 3;
    public static final int VERSION_CODE = 106;
    /**
     * Endpoint that verifySession posts to through post2; unlike the other two decoded constants
     * it is not final.
     */
    public static String serverUrl = ByteDecoder.decode(new byte[]{}, 24);
    public static final String configKey = StringDecoder.decode(new byte[]{}, 17);
    public static final String appKey = StringDecoder.decode(new byte[]{}, 212);
    /**
     * Both values are filled in by init from ConfigProvider after a fixed substring is removed;
     * appId goes into the verifySession query and appKey2 is the key used to sign it.
     */
    public String appId = null;
    public String appKey2 = null;
    /**
     * True while login has a delayed failure report pending, so several failing SDK callbacks
     * within the 1000 ms window produce a single onFailure.
     */
    public boolean retrying = false;
    /**
     * Set only on the login success path and read by verifySession on its worker thread.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Set true after a successful login and never set back to false in this class; it decides
     * whether pay logs in first and whether exitCallback shows the SDK exit dialog.
     */
    public boolean loggedIn = false;
    /**
     * Blocks a second miAppExit while one is pending; onExit, onActivityStopped and
     * onActivityDestroyed clear it.
     */
    public boolean exiting;
    /**
     * Looked up on the first showBanner call and cached; hideBanner does nothing while it is still
     * null.
     */
    public FrameLayout bannerContainer;
    /**
     * Switched by the timer listener and verifyAndLogin; showBanner returns early when it is
     * false.
     */
    public boolean bannerEnabled = true;
    /**
     * Single-thread executor that runs timer at a fixed 200 ms delay once init has been called.
     */
    public ScheduledExecutorService scheduler;
    public FetchTask timer;
    /**
     * Separate executor for pollTask, so shutting it down in stopPolling leaves the 200 ms timer
     * running.
     */
    public ScheduledExecutorService pollScheduler;
    public FetchTask pollTask;
    
    /**
     * Registered with AppContext in init; its only action is to ask timer to stop, and the
     * scheduler itself is not shut down here.
     */
    public AppContext.RejectedTaskHandler stateListener;
    /**
     * Handed to OrderPayManager in init, which decides when an exit request reaches it.
     */
    public Runnable exitCallback;
    
    /**
     * Both schedulers and timer are created here so that init and login can schedule work without
     * null checks; pollTask is created later, in startPolling.
     */
    public SdkManager() {
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.pollScheduler = Executors.newScheduledThreadPool(1);
        this.timer = new FetchTask();
        this.stateListener = new AppContext.RejectedTaskHandler() {
            @Override
            public void onRejected(final int n) {
                Logger2.log(ByteDecoder.decode(new byte[]{}, 243), ByteDecoder.decode(new byte[]{}, 22));
                SdkManager.this.timer.setStopRequested(true);
            }
        };
        this.exitCallback = new Runnable() {
            @Override
            public void run() {
                Logger2.log(StringDecoder.decode(new byte[]{}, 21), ByteDecoder.decode(new byte[]{}, 62) + SdkManager.this.exiting);
                // A second exit request while miAppExit is still pending is dropped.
                if (SdkManager.this.exiting) {
                    return;
                }
                // Without a login the SDK exit dialog is skipped and the process is ended
                // directly.
                if (!SdkManager.this.loggedIn) {
                    SdkManager.this.exitApp();
                    return;
                }
                // Set before miAppExit is called, so any request that arrives before onExit
                // returns at the check above.
                SdkManager.this.exiting = true;
                MiCommplatform.getInstance().miAppExit(AppContext.getInstance().getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(final int code) {
                        Logger2.log(ByteDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 44) + code + ByteDecoder.decode(new byte[]{}, 51) + SdkManager.this.loggedIn);
                        // Cleared for every result code, so the next exit request can open the
                        // dialog again.
                        SdkManager.this.exiting = false;
                        // Code 10001 stops polling and leaves through SystemUtil.exitGame, -18006
                        // ends the process through exitApp, and any other code leaves the app
                        // running.
                        if (code == 10001) {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 163));
                            SdkManager.this.stopPolling();
                            SystemUtil.exitGame(AppContext.getInstance().getActivity());
                        }
                        else if (code == -18006) {
                            SdkManager.this.exitApp();
                        }
                    }
                });
            }
        };
    }
    
    public void exitApp() {
        // The process kill is queued with postDelayed2 before killAll is called; when the queued
        // Runnable runs, killProcess ends the current pid.
        ActivityLifecycleDelegate.getInstance().postDelayed2(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        ActivityLifecycleDelegate.getInstance().killAll();
    }
    
    @Override
    public String getChannel() {
        return ByteDecoder.decode(new byte[]{}, 238);
    }
    
    @Override
    public int getSdkType() {
        return SDK_TYPE;
    }
    
    @Override
    public int getVersionCode() {
        return VERSION_CODE;
    }
    
    @Override
    public void onActivityDestroyed(final Activity activity) {
        super.onActivityDestroyed(activity);
        // Resets the exit guard so that a destroyed activity cannot leave later exit requests
        // blocked.
        this.exiting = false;
    }
    
    @Override
    public void onActivityStarted(final Activity activity) {
        super.onActivityStarted(activity);
    }
    
    @Override
    public void onActivityStopped(final Activity activity) {
        super.onActivityStopped(activity);
        // Clearing the flag here as well keeps the guard in exitCallback from staying set once the
        // activity leaves the foreground.
        if (this.exiting) {
            this.exiting = false;
        }
    }
    
    @Override
    public boolean init(final Context context) {
        // Returns early only after markInitialized has run; if isSupported fails, a later call
        // repeats every step, including scheduling timer again.
        if (this.isInitialized()) {
            return true;
        }
        this.appId = ConfigProvider.getInstance().getString(ByteDecoder.decode(new byte[]{}, 147));
        this.appKey2 = ConfigProvider.getInstance().getString(ByteDecoder.decode(new byte[]{}, 172));
        // The substring is removed only from non-empty values; a null value stays null.
        if (this.appId != null && this.appId.length() > 0) {
            this.appId = this.appId.replace(StringDecoder.decode(new byte[]{}, 181), "");
        }
        if (this.appKey2 != null && this.appKey2.length() > 0) {
            this.appKey2 = this.appKey2.replace(ByteDecoder.decode(new byte[]{}, 164), "");
        }
        // onUserAgreed is called before any other MiCommplatform call made by this class.
        MiCommplatform.getInstance().onUserAgreed(AppContext.getInstance().getActivity());
        OrderPayManager.getInstance().setOpenExitGameCallback(this.exitCallback);
        AppContext.getInstance().setHandler(this.stateListener);
        // The listener must be installed before the schedule starts, because the initial delay is
        // zero and the first run can come at once.
        this.checkSdkReady();
        // Storing the future on timer gives the task a handle to its own schedule.
        final ScheduledFuture<?> future = this.scheduler.scheduleWithFixedDelay(this.timer, 0L, 200L, TimeUnit.MILLISECONDS);
        this.timer.setFuture(future);
        // The banner attempt is queued 2 s later whether or not isSupported succeeds below.
        this.scheduleBanner();
        // On false, init is not marked as done, but the timer and the banner stay scheduled.
        if (this.isSupported(context)) {
            this.markInitialized();
            return true;
        }
        return false;
    }
    
    public final void scheduleBanner() {
        // Runs on the main handler because showBanner creates and attaches views.
        MainThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkManager.this.showBanner();
            }
        }, 2000L);
    }
    
    public final void showBanner() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 62), ByteDecoder.decode(new byte[]{}, 232) + this.bannerEnabled);
        // The flag is read when the Runnable runs, so a timer event inside the 2 s delay can still
        // cancel the banner.
        if (!this.bannerEnabled) {
            return;
        }
        // If the lookup fails, the method logs and returns, and a later call tries the lookup
        // again.
        if (this.bannerContainer == null) {
            this.bannerContainer = DimenUtil.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 36));
        }
        if (this.bannerContainer == null) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 30));
            return;
        }
        // Removing the old children first leaves a single ImageView however many times this runs.
        this.bannerContainer.removeAllViews();
        final ImageView imageView = new ImageView(AppContext.getInstance().getAdId());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 163), ByteDecoder.decode(new byte[]{}, 89));
            }
        });
        // The drawable is built from the current activity and a fixed string; clicks only write a
        // log line.
        imageView.setImageDrawable(new BannerDrawable(AppContext.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 68)));
        Logger2.log(ByteDecoder.decode(new byte[]{}, 102), ByteDecoder.decode(new byte[]{}, 34));
        this.bannerContainer.addView(imageView);
    }
    
    public final void hideBanner() {
        Logger2.log(ByteDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 2) + this.bannerEnabled + StringDecoder.decode(new byte[]{}, 255) + this.bannerContainer);
        // hideBanner is called from the timer listener and from SDK callbacks, so the view work is
        // posted to the main handler; a null container there means nothing happens.
        MainThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.bannerContainer == null) {
                    return;
                }
                Logger2.log(ByteDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 166));
                SdkManager.this.bannerContainer.removeAllViews();
                SdkManager.this.bannerContainer.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Each call restarts polling, records an analytics event and then opens miLogin;
     * resultCallback receives at most one result per SDK callback.
     */
    public final void login(final Activity activity, final ResultCallback resultCallback) {
        Logger2.log(ByteDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 124));
        this.startPolling();
        Logger2.log(StringDecoder.decode(new byte[]{}, 203), ByteDecoder.decode(new byte[]{}, 163));
        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getAdId(), ByteDecoder.decode(new byte[]{}, 234));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, final MiAccountInfo miAccountInfo) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 193), ByteDecoder.decode(new byte[]{}, 83) + code);
                // Code -18006 returns without calling resultCallback, so the caller gets neither
                // success nor failure.
                if (code == -18006) {
                    return;
                }
                // Any other non-zero code reaches onFailure 1000 ms later on the main thread. The
                // message is a fixed prefix followed by the code; for example, code -102 gives the
                // prefix plus "-102".
                if (code != 0) {
                    // Report the failure only once per retry window.
                    if (resultCallback != null && !SdkManager.this.retrying) {
                        SdkManager.this.retrying = true;
                        MainThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SdkManager.this.retrying = false;
                                resultCallback.onFailure(code, ByteDecoder.decode(new byte[]{}, 192) + code);
                            }
                        }, 1000L);
                    }
                    return;
                }
                Logger2.log(ByteDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 29));
                // An Envelope is dispatched only when the uid is non-empty; it carries the uid as
                // value, the nickname as label and the session id as name.
                if (miAccountInfo != null && !TextUtils.isEmpty(miAccountInfo.getUid())) {
                    final Envelope envelope = new Envelope();
                    envelope.setValue(miAccountInfo.getUid());
                    envelope.setLabel(miAccountInfo.getNikename());
                    envelope.setName(miAccountInfo.getSessionId());
                    Logger2.log(ByteDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 251) + envelope.toString());
                    Dispatcher.getInstance().dispatch(envelope);
                }
                // On success the banner is hidden before the credentials are stored and before the
                // success callback is posted.
                SdkManager.this.hideBanner();
                Logger2.log(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 24));
                AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getAdId(), ByteDecoder.decode(new byte[]{}, 13));
                SdkManager.this.userId = miAccountInfo.getUid();
                SdkManager.this.sessionId = miAccountInfo.getSessionId();
                SdkManager.this.loggedIn = true;
                // onSuccess receives an empty string on the UI thread; verifySession then starts
                // on its own thread whatever the callback does.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.onSuccess("");
                        }
                    }
                });
                SdkManager.this.verifySession();
            }
        });
    }
    
    @Override
    public void pay(final Activity activity, final JniHost order) {
        // Before init has been marked done, the order is reported at once with status -2.
        if (!this.isInitialized()) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 205), ByteDecoder.decode(new byte[]{}, 212));
            order.setStatus(-2);
            this.notifyPayResult(order);
            return;
        }
        // When not logged in, the purchase waits for login; success continues with startPayment,
        // and failure sets a note and status 1 and then notifies.
        if (this.loggedIn) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 91));
            this.startPayment(activity, order, true);
        }
        else if (!this.loggedIn) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 117), ByteDecoder.decode(new byte[]{}, 22));
            this.login(activity, new ResultCallback() {
                @Override
                public void onSuccess(final String s) {
                    SdkManager.this.startPayment(activity, order, true);
                }
                
                @Override
                public void onFailure(final int status, final String message) {
                    // The note is made with the same decode call that login uses for its failure
                    // message prefix.
                    order.setNote(ByteDecoder.decode(new byte[]{}, 192));
                    order.setStatus(1);
                    SdkManager.this.notifyPayResult(order);
                }
            });
        }
    }
    
    public final void checkSdkReady() {
        // On each event the timer delivers, the listener checks SystemUtil.isEnabled. If true, it
        // re-enables the banner and runs verifyAndLogin on the current activity. If false, it
        // disables and hides the banner.
        this.timer.setListener(new Callback() {
            @Override
            public void onEvent() {
                final boolean enabled = SystemUtil.isEnabled();
                Logger2.log(ByteDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 117) + enabled);
                if (enabled) {
                    SdkManager.this.bannerEnabled = true;
                    final Activity activity = AppContext.getInstance().getActivity();
                    SdkManager.this.verifyAndLogin(activity);
                }
                else {
                    SdkManager.this.bannerEnabled = false;
                    SdkManager.this.hideBanner();
                }
            }
        });
    }
    
    public final void verifyAndLogin(final Activity activity) {
        // A null or finishing activity ends the call with no change to the banner.
        if (activity == null || activity.isFinishing()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 254));
            return;
        }
        // The configured name comes from AppConfig.getAppId and is compared with the activity's
        // class name, as is the launcher activity found through PackageManager.
        final String configuredActivity = AppConfig.getInstance().getAppId();
        final String activityName = activity.getClass().getName();
        final String launcherActivity = this.findLauncherActivity(activity, activity.getPackageName());
        Logger2.log(ByteDecoder.decode(new byte[]{}, 176), ByteDecoder.decode(new byte[]{}, 153) + configuredActivity + ByteDecoder.decode(new byte[]{}, 139) + activityName + ByteDecoder.decode(new byte[]{}, 17) + launcherActivity);
        // Only log in from the configured activity or the launcher activity.
        if (!configuredActivity.equals(activityName) && !launcherActivity.equals(activityName)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 225), ByteDecoder.decode(new byte[]{}, 126));
            // Any other activity turns the banner off without starting a login.
            this.bannerEnabled = false;
            this.hideBanner();
            return;
        }
        // On failure the login is tried again with the same activity only while isDisabled returns
        // true. Because login delays its failure report by 1000 ms, the retries are at least a
        // second apart.
        this.login(activity, new ResultCallback() {
            @Override
            public void onSuccess(final String s) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 138), ByteDecoder.decode(new byte[]{}, 48) + s);
            }
            
            @Override
            public void onFailure(final int i, final String s) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 34));
                if (SdkManager.this.isDisabled()) {
                    SdkManager.this.verifyAndLogin(activity);
                }
            }
        });
    }
    
    public final void verifySession() {
        // A new thread is started for every call, so the network request never runs on the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> map = new HashMap<String, String>();
                // The same three-entry map feeds both buildQuery and sign; the body is the query,
                // a fixed separator and the signature.
                map.put(StringDecoder.decode(new byte[]{}, 231), SdkManager.this.appId);
                map.put(StringDecoder.decode(new byte[]{}, 47), SdkManager.this.userId);
                map.put(ByteDecoder.decode(new byte[]{}, 225), SdkManager.this.sessionId);
                final String query = QueryBuilder.buildQuery(map);
                try {
                    final String sign = QueryBuilder.sign(map, SdkManager.this.appKey2);
                    final String response = SdkManager.this.post2(serverUrl, query + StringDecoder.decode(new byte[]{}, 149) + sign);
                    Logger2.log(ByteDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 226) + response);
                    // An empty response, which post2 returns for non-200 replies or early
                    // failures, ends the call without an analytics event.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    final JSONObject jsonObject = new JSONObject(response);
                    String status = ByteDecoder.decode(new byte[]{}, 178);
                    String reason = StringDecoder.decode(new byte[]{}, 60);
                    // A missing response code reads as -1 and a missing detail code as 0. The
                    // default status and reason stay in place unless the response code is 200 and
                    // the inner field is 407, 408 or 409.
                    final int responseCode = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 219), -1);
                    final int detailCode = jsonObject.optInt(ByteDecoder.decode(new byte[]{}, 150));
                    Logger2.log(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 133) + detailCode);
                    if (200 == responseCode) {
                        switch (jsonObject.optInt(StringDecoder.decode(new byte[]{}, 31), -1)) {
                            case 409: {
                                status = ByteDecoder.decode(new byte[]{}, 78);
                                reason = ByteDecoder.decode(new byte[]{}, 16);
                                break;
                            }
                            case 408: {
                                status = ByteDecoder.decode(new byte[]{}, 106);
                                reason = StringDecoder.decode(new byte[]{}, 65);
                                break;
                            }
                            case 407: {
                                status = StringDecoder.decode(new byte[]{}, 249);
                                reason = ByteDecoder.decode(new byte[]{}, 130);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // The event always carries status, reason and a fixed third entry; the detail
                    // code is added only when it is positive, so 0 is left out and 3 becomes "3".
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put(StringDecoder.decode(new byte[]{}, 17), status);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 155), reason);
                    hashMap.put(StringDecoder.decode(new byte[]{}, 237), ByteDecoder.decode(new byte[]{}, 122));
                    if (detailCode > 0) {
                        hashMap.put(StringDecoder.decode(new byte[]{}, 156), String.valueOf(detailCode));
                    }
                    Logger2.log(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 166));
                    AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getAdId(), StringDecoder.decode(new byte[]{}, 159), hashMap);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * The NorlaTixListener receives this manager, the order, the retry flag, the activity and the
     * buy info, so the result handling can report back or start the purchase again.
     */
    public final void pay(final Activity activity, final JniHost order, final MiBuyInfo miBuyInfo, final boolean retryOnFail) {
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new NorlaTixListener(this, order, retryOnFail, activity, miBuyInfo));
    }
    
    public final void startPayment(final Activity activity, final JniHost order, final boolean b) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 151) + order);
        // The order label is used as the product code; a null label reports status -3 and no
        // purchase starts.
        final String productCode = order.getLabel();
        if (productCode == null) {
            order.setStatus(-3);
            this.notifyPayResult(order);
            return;
        }
        // The user info joins the device name, the device id and the order URL with two fixed
        // separators.
        final String cpUserInfo = DeviceInfo.getDeviceName() + StringDecoder.decode(new byte[]{}, 143) + DeviceInfo.getDeviceId2() + StringDecoder.decode(new byte[]{}, 217) + order.getUrl();
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The order subtitle becomes the order id, and the count is fixed at one item.
        miBuyInfo.setCpOrderId(order.getSubtitle());
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(cpUserInfo);
        Logger2.log(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 134) + order.getSubtitle());
        Logger2.log(ByteDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 36) + cpUserInfo);
        this.pay(activity, order, miBuyInfo, true);
    }
    
    public final void startPolling() {
        // pollTask is created once and reused; any earlier future is cancelled, so repeated logins
        // keep a single schedule, with an 8 s initial delay and 1 s between runs.
        if (this.pollTask == null) {
            this.pollTask = new FetchTask();
        }
        if (this.pollTask.future != null) {
            this.pollTask.future.cancel(true);
        }
        final ScheduledFuture<?> future = this.pollScheduler.scheduleWithFixedDelay(this.pollTask, 8L, 1L, TimeUnit.SECONDS);
        this.pollTask.setFuture(future);
    }
    
    public final void stopPolling() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 43), ByteDecoder.decode(new byte[]{}, 35));
        // The task is first asked to stop, then shutdownNow interrupts a running task and drops
        // pending runs; nothing happens if the executor is already shut down.
        if (this.pollScheduler != null && !this.pollScheduler.isShutdown()) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 243), ByteDecoder.decode(new byte[]{}, 108));
            if (this.pollTask != null) {
                this.pollTask.setStopRequested(true);
            }
            this.pollScheduler.shutdownNow();
        }
    }
    
    public final boolean isDisabled() {
        final String configValue = RemoteConfig.getConfigValue(ByteDecoder.decode(new byte[]{}, 10));
        Logger2.warn(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 68) + configValue);
        // Returns true when the remote value is null, empty or equal to one fixed string;
        // TextUtils.isEmpty covers the null case.
        return TextUtils.isEmpty(configValue) || configValue.equals(ByteDecoder.decode(new byte[]{}, 7));
    }
    
    public final void reportOrder(final String cpOrderId, final String errMsg, final boolean delivery) {
        // Packs the order id, the error message and the delivery flag into a MiReportOrder and
        // passes it to the SDK.
        final MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(cpOrderId);
        miReportOrder.setDelivery(delivery);
        miReportOrder.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }
    
    public final String findLauncherActivity(final Context context, final String packageName) {
        PackageInfo packageInfo = null;
        // If the package is not found, the error is printed and the method returns null.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        // The query is limited to this package, and every match is logged; the class name of the
        // first resolved activity is returned.
        final Intent intent = new Intent(ByteDecoder.decode(new byte[]{}, 164), null);
        intent.addCategory(ByteDecoder.decode(new byte[]{}, 26));
        intent.setPackage(packageInfo.packageName);
        final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo resolveInfo : queryIntentActivities) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 125) + resolveInfo);
        }
        final ResolveInfo resolveInfo2 = queryIntentActivities.iterator().next();
        if (resolveInfo2 != null) {
            final ActivityInfo activityInfo = resolveInfo2.activityInfo;
            return activityInfo.name;
        }
        return null;
    }
    
    /**
     * writeBytes writes only the low eight bits of each char, so the body has to stay in
     * single-byte characters.
     */
    public final String post2(final String spec, final String body) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            final URL url = new URL(spec);
            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 128));
            httpURLConnection.setRequestProperty(ByteDecoder.decode(new byte[]{}, 10), ByteDecoder.decode(new byte[]{}, 2));
            httpURLConnection.setRequestProperty(ByteDecoder.decode(new byte[]{}, 96), ByteDecoder.decode(new byte[]{}, 162));
            httpURLConnection.setRequestProperty(ByteDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 111));
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Connecting and reading each time out after 10 s, which bounds how long a
            // verifySession thread can wait.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            final DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.writeBytes(body);
            dataOutputStream.flush();
            dataOutputStream.close();
            // On a 200 reply each line is appended followed by a fixed separator, so lines "a" and
            // "b" give "a", separator, "b", separator. Any other status gives an empty string.
            if (httpURLConnection.getResponseCode() == 200) {
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StringDecoder.decode(new byte[]{}, 78)));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append(StringDecoder.decode(new byte[]{}, 124));
                }
            }
            else {
                sb = new StringBuilder();
            }
        }
        catch (Exception ex) {
            // An exception returns whatever had been read before it, which is empty if the failure
            // came before reading.
            ex.printStackTrace();
        }
        finally {
            // The connection is disconnected on every path, including after an exception.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return sb.toString();
    }
    
    /**
     * Result channel for login: onSuccess receives an empty string, and onFailure receives the SDK
     * code with a prefixed message.
     */
    public interface ResultCallback
    {
        void onSuccess(final String result);
        
        void onFailure(final int code, final String message);
    }
}
