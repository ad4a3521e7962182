/*
 * Relays a host activity's lifecycle into its own LifecycleRegistry so observers of the given
 * owner receive the events. Create, resume, pause, new-intent and activity-result calls also go to
 * ActivityDispatcher. On resume and on each new intent, intent extras and URI query parameters are
 * gathered into a string map and stored with BannerAdManager.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.sdk.bridge.GameSdkBridge;
import app.sdk.widget.common.log.Logger2;
import app.sdk.widget.lifecycle.dispatch.ActivityDispatcher;
import app.sdk.widget.lifecycle.dispatch.SdkState;
import app.sdk.widget.lifecycle.entry.LaunchConfig;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.TextDecoder;

public class LifecycleDelegate {
    public LifecycleRegistry registry;
    public LifecycleDelegate(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }
    public Lifecycle getLifecycle() {
        return registry;
    }
    /**
     * Calls apply only when success is true and the hide flag is not 1; for example, success with
     * flag 0 applies, while flag 1 skips it.
     */
    public void applyHideAdFlag(boolean success) {
        int hideAdFlag = BannerAdManager.getInstance().getHideAdFlag();
        if (success && hideAdFlag != 1) {
            GameSdkBridge.getInstance().apply();
        }
    }
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityDispatcher.onCreate(activity);
        SdkState.setState(4);
        LaunchConfig.getInstance().attach(activity);
    }
    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 44));
    }
    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityDispatcher.onResume(activity);
        Logger2.log(StringDecoder.decode(new byte[]{}, 57), TextDecoder.decode(new byte[]{}, 104));
        // Reads the activity's current intent, so the same launch intent is parsed again on every
        // resume.
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }
    public void onNewIntent(Activity activity, Intent intent) {
        ActivityDispatcher.onNewIntent(activity, intent);
        Logger2.log(StringDecoder.decode(new byte[]{}, 206), TextDecoder.decode(new byte[]{}, 241) + intent);
        // This method does not replace the activity's intent, so a later onResume still parses
        // whatever getIntent returns.
        handleDeeplink(intent);
    }
    // 런처 액티비티로 들어온 인텐트의 extras와 쿼리 파라미터를 딥링크 파라미터로 저장
    public final void handleDeeplink(Intent intent) {
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();

        // Only explicit intents count: a null component is ignored, and the class name needs only
        // to contain the launch activity name as a substring.
        if (componentName != null && componentName.getClassName().contains(LaunchConfig.getInstance().getLaunchActivityName())) {
            Bundle bundle = intent.getExtras();
            // Returning here skips the URI query too, so an intent with query parameters but no
            // extras stores nothing.
            if (bundle == null) return;

            HashMap<String, String> deeplinkParams = new HashMap<>();

            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Logger2.log(TextDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 15) + key + StringDecoder.decode(new byte[]{}, 101) + bundle.get(key));
                Object value = bundle.get(key);
                // Null extras are dropped. Types other than those listed are turned into text with
                // String.valueOf, so a double 1.5 becomes "1.5".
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
            // Query parameters are added after extras, so a shared key takes the query value, e.g.
            // extra id=7 with ?id=9 stores "9".
            Uri data = intent.getData();
            if (data != null) {
                Set<String> params = data.getQueryParameterNames();
                for (String param : params) {
                    String value = data.getQueryParameter(param);
                    deeplinkParams.put(param, value);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 145) + param + StringDecoder.decode(new byte[]{}, 160) + value);
                }
            }
            // An empty map is not stored, so earlier parameters stay in place.
            if (deeplinkParams.size() > 0) {
                BannerAdManager.getInstance().setDeeplinkParams(deeplinkParams);
            }
        }
    }
    /**
     * Stop and destroy only update the registry; ActivityDispatcher is not told.
     */
    public void onStop(){
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
    public void onDestroy(){
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityDispatcher.onPause(activity);
    }
    public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data) {
        ActivityDispatcher.onActivityResult(activity,requestCode,resultCode,data);
    }
    public void reset() {
    }
}
