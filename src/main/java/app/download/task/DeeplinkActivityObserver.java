/*
 * Copies a host activity's lifecycle onto its own LifecycleRegistry and forwards create, resume,
 * pause, new-intent and activity-result calls to AdCallbackBase. The host must call these methods
 * from its matching callbacks in lifecycle order, because LifecycleRegistry expects valid state
 * transitions. Deeplink data from intent extras and URI query parameters is collected into one
 * string map and passed to AdManager2.
 */
package app.download.task;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.common.text.codec.strings.ByteDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.ads.manager.AdConfig;
import app.download.core.lifecycle.callback.AdCallbackBase;
import ad.lifecycle.TextSizeLogger;
import app.settings.config.OrientationHelper;
import app.download.core.util.log.Logger2;

public class DeeplinkActivityObserver {

    /**
     * Returned by getLifecycle, so other components can observe the host state set by the calls
     * below.
     */
    public LifecycleRegistry lifecycleRegistry;

    public DeeplinkActivityObserver(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(ByteDecoder.decode(new byte[]{}, 172), ByteDecoder.decode(new byte[]{}, 109));
    }

    /**
     * The launch intent is parsed again on every resume, so its parameters go to AdManager2 each
     * time the activity returns to the foreground.
     */
    public void onResume(Activity originalAc) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AdCallbackBase.dispatchActivityStart(originalAc);
        Logger2.log(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 255));
        Intent intent = originalAc.getIntent();
        handleDeeplink(intent);
    }

    public void onPause(Activity originalAc) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AdCallbackBase.dispatchActivityNoop(originalAc);
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The new intent is parsed directly. This method does not call setIntent, so a later onResume
     * parses whatever the host's getIntent returns.
     */
    public void onNewIntent(Activity originalAc, Intent newIntent) {
        AdCallbackBase.dispatchNewIntent(originalAc, newIntent);
        Logger2.log(StringDecoder.decode(new byte[]{}, 103), ByteDecoder.decode(new byte[]{}, 240) + newIntent);
        handleDeeplink(newIntent);
    }

    public void onActivityResult(Activity originalAc, int requestCode, int resultCode, Intent data) {
        AdCallbackBase.dispatchActivityResult(originalAc, requestCode, resultCode, data);
    }


    /**
     * 在恢复时且广告未被隐藏则显示广告
     */
    public void showAdIfAllowed(boolean isOnResume) {
        // A hide flag of 1 suppresses the ad. Any other value shows it, but only when called with
        // isOnResume true.
        int adStyle = AdManager2.getInstance().getHideAdFlag();
        if (isOnResume && adStyle != 1) {
            AdConfig.getInstance().show();
        }
    }

    /**
     * 处理深度链接内容
     */
    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Only intents whose explicit component class name contains the helper's target name are
        // parsed. Intents with no component are skipped entirely.
        if (componentName != null && componentName.getClassName().contains(OrientationHelper.getInstance().getTargetName())) {
            Bundle bundle = intent.getExtras();
            // Without extras, the URI query is skipped as well, because the method returns before
            // it reads the intent data.
            if (bundle == null) {
                return;
            }
            HashMap<String, String> deeplinkParams = new HashMap<String, String>();
            Iterator<String> iterator = bundle.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Logger2.log(StringDecoder.decode(new byte[]{}, 236),
                        ByteDecoder.decode(new byte[]{}, 3) + key + StringDecoder.decode(new byte[]{}, 151) + bundle.get(key));
                // Extras with null values are dropped. Every other value is stored as text, so a
                // Long 42 becomes "42" and a Boolean true becomes "true".
                Object value = bundle.get(key);
                if (value != null) {
                    if (value instanceof String) {
                        deeplinkParams.put(key, bundle.getString(key));
                    } else if (value instanceof Long) {
                        deeplinkParams.put(key, String.valueOf(bundle.getLong(key)));
                    } else if (value instanceof Integer) {
                        deeplinkParams.put(key, String.valueOf(bundle.getInt(key)));
                    } else if (value instanceof Boolean) {
                        deeplinkParams.put(key, String.valueOf(bundle.getBoolean(key)));
                    } else {
                        deeplinkParams.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            // Query parameters are added after the extras, so a key present in both keeps the URI
            // value. A repeated query key contributes only its first value.
            Uri uri = intent.getData();
            if (uri != null) {
                // 解析Uri的数据
                Set<String> q = uri.getQueryParameterNames();
                for (String key : q) {
                    String value = uri.getQueryParameter(key);
                    deeplinkParams.put(key, value);
                    Logger2.log(ByteDecoder.decode(new byte[]{}, 87),
                            ByteDecoder.decode(new byte[]{}, 71) + key + ByteDecoder.decode(new byte[]{}, 105) + value);

                }
            }
            // AdManager2 is only called when at least one parameter was found. An intent with no
            // usable extras or query makes no call at all.
            if (deeplinkParams.size() > 0) {
                AdManager2.getInstance().setDeeplinkParams(deeplinkParams);
            }
        }
    }


    /**
     * Must run before onStart so the registry reaches CREATED first. It also binds the activity to
     * OrientationHelper, whose target name handleDeeplink matches against.
     */
    public void onCreate(Bundle savedInstanceState, Activity originalAc) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AdCallbackBase.dispatchActivityIdle(originalAc);
        TextSizeLogger.reportLevel(4);
        OrientationHelper.getInstance().bind(originalAc);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void release() {
    }


}
