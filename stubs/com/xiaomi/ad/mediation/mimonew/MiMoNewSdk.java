// Stand-in for the MiMo mediation ad SDK's entry point (see MMAdConfig for what the stand-in does):
// init registers nothing with a server; it answers at once, success for a given app id, failure for
// an empty one.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            listener.onFailed(ERROR_NO_APP_ID);
        } else {
            listener.onSuccess();
        }
    }
}
