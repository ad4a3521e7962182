/*
 * Initializes the MiMo ad SDK once per process through a lazily created singleton and reports
 * completion to a callback. loadAd builds an SDK config from a cached device flag and a
 * package-name comparison, logs a tracking action's content, then calls MiMoNewSdk.init. The init
 * listener gates on counter, zeroed just before init, so only the first result it delivers updates
 * host and posts the callback to the main thread. Once host is true, later loadAd calls answer the
 * callback at once without reinitializing.
 */
package ad.feed.mimo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.core.base.common.util.MainThreadPoster;
import ad.core.base.common.util.Logger2;
import ad.core.base.runtime.app.AppHolder;
import ad.text.codec.data.strings.StringCipher;
import ad.text.codec.data.strings.StringCodec;

public class ClassLookup {

    public static ClassLookup instance;
    /**
     * Set only by the init listener: true after a success and false after a failure; while it is
     * true, loadAd returns early.
     */
    public boolean host = false;
    /**
     * Counts how many init results have been handled; each listener branch acts only while it is
     * still 0, so any later result is ignored.
     */
    public int counter;
    public String tag = StringCipher.decode(new byte[]{}, 193);

    public static ClassLookup getInstance() {
        if (instance == null) {
            instance = new ClassLookup();
        }
        return instance;
    }

    /**
     * With host true the callback fires synchronously on the calling thread; otherwise it fires
     * later on the main thread after either SDK outcome, so onSuccess here means init finished,
     * not that it succeeded.
     */
    public void loadAd(String appId, final StringDecoder callback) {
        if (host) {
            if (callback != null) {
                callback.onSuccess();
            }
            Logger2.d(StringCodec.decode(new byte[]{}, 16), tag + StringCipher.decode(new byte[]{}, 193));
            return;
        }

        // 1. Get package name
        String pkg = AppHolder.getInstance().getApplication().getPackageName();
        String uniqueContext = /* getAppName */ getAppName();
        String appPkg = StringCipher.decode(new byte[]{}, 218);

        // 2. Check Debug Mode
        boolean debug = /* DeviceInfo.loadCachedInt */ DeviceInfo.loadCachedInt() == 1;

        // 3. Staging flag
        boolean staging = TextUtils.equals(pkg, appPkg);

        // 4. Build SDK config
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(staging)
                .build();

        // 5. Log SDK action content
        try {
            // Any exception while building the action or reading its content is swallowed, so this
            // logging never prevents the init call below.
            BaseAction action = new BaseAction.Builder(/* getApplication */ AppHolder.getInstance().getApplication())
                    .action(StringCodec.decode(new byte[]{}, 217))
                    .tagId("")
                    .triggerId("")
                    .build();
            String contentValue = action.mContent.optString(StringCipher.decode(new byte[]{}, 87));
            // log info
            Logger2.d(StringCodec.decode(new byte[]{}, 186), tag + StringCipher.decode(new byte[]{}, 231) + contentValue);
        } catch (Exception e) {
        }

        // 6. Init SDK
        counter = 0;
        // counter was zeroed just above, so the first listener result of this call is the one that
        // gets handled.
        MiMoNewSdk.init(AppHolder.getInstance().getApplication(), appId, uniqueContext, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                Logger2.d(StringCipher.decode(new byte[]{}, 16), ClassLookup.getTag(ClassLookup.this) + StringCodec.decode(new byte[]{}, 88) + code);
                // fourthValue post-increments counter from 0 to 1, closing this gate for any later
                // result.
                if (ClassLookup.secondaryKey(ClassLookup.this) == 0) {
                    ClassLookup.fourthValue(ClassLookup.this);
                    /* setHost */ ClassLookup.setHost(ClassLookup.this, false);
                    /* MainThreadPoster.post */ MainThreadPoster.post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger2.d(StringCipher.decode(new byte[]{}, 59), ClassLookup.getTag(ClassLookup.this) + StringCodec.decode(new byte[]{}, 134));
                // Same gate as onFailed; only this branch sets host true, which enables the early
                // return in loadAd.
                if (ClassLookup.secondaryKey(ClassLookup.this) == 0) {
                    ClassLookup.fourthValue(ClassLookup.this);
                    /* setHost */ ClassLookup.setHost(ClassLookup.this, true);
                    MainThreadPoster.post(new Runnable() {
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public interface StringDecoder {

        void onSuccess();
    }

    /**
     * Static accessors used by the anonymous listener; fourthValue returns the count before
     * incrementing it.
     */
    public static int secondaryKey(ClassLookup lookup) { return lookup.counter; }
    public static int fourthValue(ClassLookup lookup) { return lookup.counter++; }
    public static boolean setHost(ClassLookup lookup, boolean val) { lookup.host = val; return val; }
    public static String getTag(ClassLookup lookup) { return lookup.tag; }
    
    public boolean isHost() { return host; }

    /**
     * Reads the application label from PackageManager; loadAd passes it to init as the app name.
     */
    public String getAppName() {
        try {
            Context context = AppHolder.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned if the package lookup fails.
            return "";
        }
    }
}
