package app.sdk.core.device.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import ad.lifecycle.AppContext;

/** Tells whether the device's ids can be read yet (the app has started) and reads the phone's IMEI where allowed. */
public class ClassLookup {

    public static final ClassLookup instance = new ClassLookup();

    public static ClassLookup getInstance() {
        return instance;
    }

    public boolean isReady() {
        return AppContext.getInstance().getContext() != null;
    }

    /** The IMEI, or null without the phone-state permission or when the system refuses it. */
    public Object getImeiInfo() {
        Context context = AppContext.getInstance().getContext();
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            return null;
        }
    }
}
