/*
 * Gathers device, app and user attributes for analytics from ConfigStore, PreferenceStore, Build,
 * DeviceIdentity, DeviceIdManager, SdkBridge and the EventReporter application. The getters read
 * their value fresh on each call. collectDeviceInfo instead copies values into the public fields,
 * so those fields keep their initial values until it runs. One instance is shared through
 * getInstance.
 */
package sdk.analytics.core.device;

import android.os.Build;
import android.text.TextUtils;

import com.sdk.bridge.SdkBridge;
import com.deviceinfo.ConfigStore;

import java.util.Locale;

import sdk.analytics.base.common.prefs.PreferenceStore;
import app.device.identity.DeviceIdManager;
import sdk.analytics.core.device.profile.DeviceIdentity;
import app.config.remote2.EventReporter;
import sdk.base.util.text.codec.StringDecoder;
import sdk.base.util.text.codec.TextDecoder;

public class DeviceInfo {

    public static DeviceInfo instance;
    public String appId = "";
    public String sdkVersion = "";
    public String deviceId = "";
    public String cpuAbi = "";
    public String osName = "";
    public String userId = "";
    public String region = "";
    public String density = "";
    public String osRelease = "";
    public String brand = "";
    public String model = "";
    public String imei = "";
    /**
     * Unlike the other string fields, carrier and fallbackValue start from decoded values;
     * collectDeviceInfo later overwrites carrier but doesn't assign fallbackValue.
     */
    public String carrier = StringDecoder.decode(new byte[]{}, 7);

    public String fallbackValue = StringDecoder.decode(new byte[]{}, 48);

    public int sessionCount = 0;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * the field isn't replaced.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Returns an empty string when no preference is stored under the decoded key.
     */
    public String getChannel() {
        return PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 21), "");
    }

    public String getSdkIntString() {
        return String.valueOf(ConfigStore.getCarrierType());
    }

    public String getDeviceId() {
        return ConfigStore.getOrGenerateDeviceKey();
    }

    public String getUserId() {
        return PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 48), "");
    }

    public String getOsName() {
        return ConfigStore.loadCachedString();
    }

    public String getImei() {
        return ConfigStore.getDeviceId();
    }

    public String getSdkVersionName() {
        return DeviceIdManager.getInstance().getSdkIntString();
    }

    public String getSystemInfo() {
        return ConfigStore.getSystemInfo();
    }

    public String getAndroidId() {
        return SdkBridge.sendRequest(TextDecoder.decode(new byte[]{}, 116));
    }

    public String getCarrierName() {
        return DeviceIdentity.getInstance().getCarrierName();
    }

    public String getLanguage() {
        return ConfigStore.getStoredValue(EventReporter.getApplication().appId);
    }

    public String getPackageName() {
        return ConfigStore.getPackageName();
    }

    public String getScreenResolution() {
        return ConfigStore.getScreenResolution();
    }

    public String getMemoryInfo() {
        return ConfigStore.getMemoryInfo();
    }

    public String getCpuAbi() {
        return ConfigStore.getFingerprint();
    }

    /** Falls back to the default locale's country when nothing is stored. */
    public String getRegion() {
        // Example: with nothing stored and a default locale of en_US, this returns "US"; any
        // non-empty stored value is returned as is.
        String region = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 7), "");
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public int getDensity() {
        // Returns ConfigStore.getVersionCode() as an int, a different source from the one
        // collectDeviceInfo uses to fill the density field.
        return ConfigStore.getVersionCode();
    }

    /** Fills the public fields with the current device and app values. */
    public void collectDeviceInfo() {
        // The getters with matching names read other sources (getRegion reads preferences, while
        // this reads ConfigStore.getAppKey), so a field and its getter can return different
        // values.
        sdkVersion = ConfigStore.getOrCreateUuid();
        deviceId = EventReporter.getApplication().getDeviceId();
        cpuAbi = ConfigStore.getDeviceSerial2();
        osName = ConfigStore.getOsName();
        userId = ConfigStore.getOverrideOrDefault();
        region = ConfigStore.getAppKey();
        density = ConfigStore.getAppVersionName();
        osRelease = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        imei = ConfigStore.getAppPackage();
        // Picks one of two decoded strings: the first when ConfigStore.getNetworkType() returns 2,
        // the second for any other value.
        carrier = ConfigStore.getNetworkType() == 2
                ? StringDecoder.decode(new byte[]{}, 109)
                : TextDecoder.decode(new byte[]{}, 248);
    }

    /**
     * Keyed by the EventReporter application's appId, not by this object's appId field.
     */
    public String getDeviceFingerprint() {
        return DeviceIdentity.getInstance().getDeviceSn(EventReporter.getApplication().appId);
    }


    public int getLaunchCount() {
        // Returns 0 when no int is stored under the decoded key.
        return PreferenceStore.getInt(TextDecoder.decode(new byte[]{}, 55), 0);
    }

    public String getDeviceSn() {
        return ConfigStore.getStoredId();
    }
}
