/*
 * Builds, stores and hands out a device identifier, keeping its state in one shared instance.
 * getUuid polls the stored value and, once ClassLookup reports ready and more than 1500 ms have
 * passed since its first empty read, passes a candidate identifier to storeId. storeId keeps a
 * stored value that isValidId already accepts, hashes a valid candidate into a name-based UUID, or
 * falls through to generateId, which tries device sources in a fixed order until one yields an
 * accepted value. The fields uuid, rawId, lastCheckTime and retryCount carry state between these
 * calls, and getDeviceId returns an encoded form of rawId.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.util.UUID;
import java.util.regex.Pattern;

import app.sdk.core.device.support.ClassLookup;
import app.config.bootstrap.Logger2;
import app.sdk.core.common.util.AdEvent;
import app.sdk.core.common.util.PreferenceStore;
import strings.decode.device.StringDecoder;
import strings.decode.device.TextDecoder;

public class DeviceIdManager {
    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    public static DeviceIdManager instance;

    public String uuid;
    /**
     * Holds the source record saved next to uuid. It is filled lazily by getDeviceId and
     * overwritten by storeId and generateId.
     */
    public String rawId;
    /**
     * Zero until getUuid first sees no stored uuid. After that it is never reset, so the 1500 ms
     * delay is measured from that first empty read.
     */
    public long lastCheckTime;
    /**
     * Counts deferred or repeated attempts. Once it is above zero, storeId goes on to generation
     * even when it gets an empty id.
     */
    public int retryCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Reads preferences only while rawId is empty, so later calls reuse the cached field. The
     * value returned is AdEvent's encoding of rawId's bytes, not rawId itself.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(rawId)) {
            // Get raw ID from preferences
            rawId = PreferenceStore.getMMKV().getString(TextDecoder.decode(new byte[]{}, 36), "");
            if (TextUtils.isEmpty(rawId)) {
                // Fall back to a default value if raw ID is empty
                rawId = StringDecoder.decode(new byte[]{}, 180);
            }
        }
        
        // Derive the ID from the raw ID bytes
        String hashedId = AdEvent.encode(rawId.getBytes());
        
        // Build the log message
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 155));
        sb.append(hashedId);
        
        Logger2.log(StringDecoder.decode(new byte[]{}, 142), sb.toString());
        return hashedId;
    }

    public void updateId(String id) {
        // Because skipChecks is false, an invalid id leads to generation only when ClassLookup has
        // IMEI info.
        storeId(id, false);
    }

    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        
        // The ID is valid when it does not match the pattern
        String pattern = StringDecoder.decode(new byte[]{}, 205);
        // Uses matches(), so an id is rejected only when the whole string fits the pattern. A
        // partial match still counts as valid. The pattern is compiled again on every call.
        return !Pattern.compile(pattern).matcher(id).matches();
    }

    public String getUuid() {
        // Re-reads preferences on every call, so a value saved by storeId or generateId is picked
        // up without a restart.
        uuid = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 149), "");
        if (TextUtils.isEmpty(uuid)) {
            if (ClassLookup.getInstance().isReady()) {
                long currentTime = System.currentTimeMillis();
                if (lastCheckTime == 0L) {
                    lastCheckTime = currentTime;
                } else if (currentTime - lastCheckTime > 1500L) {
                    retryCount++;
                    // skipChecks is true here, so generateId runs even without IMEI info when the
                    // identifier is rejected.
                    storeId(DeviceInfo.getIdentifier(), true);
                }
            }
        }
        return uuid;
    }

    public void storeId(String id, boolean skipChecks) {
        // Check if we already have a valid UUID
        uuid = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 233), "");
        // Leaves uuid set to the accepted stored value and skips all other work.
        if (isValidId(uuid)) {
            return;
        }
        
        // The first call with an empty id and retryCount 0 only bumps the counter. The next call
        // enters this branch even if id is still empty.
        if (retryCount > 0 || !TextUtils.isEmpty(id)) {
            StringBuilder sb = new StringBuilder();
            sb.append(TextDecoder.decode(new byte[]{}, 245));
            sb.append(id);
            
            Logger2.log(StringDecoder.decode(new byte[]{}, 149), sb.toString());
            
            if (isValidId(id)) {
                rawId = TextDecoder.decode(new byte[]{}, 206);
                // nameUUIDFromBytes gives a 36-character type 3 (MD5-based) UUID, so the same id
                // always maps to the same uuid.
                uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                
                PreferenceStore.getMMKV().putString(TextDecoder.decode(new byte[]{}, 193), uuid);
                // uuid and rawId are saved as a pair under two separate keys.
                String rawIdCopy = rawId;
                PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 90), rawIdCopy);
            } else {
                Object imeiInfo = ClassLookup.getInstance().getImeiInfo();
                // An empty or rejected id reaches generateId only when IMEI info exists or the
                // caller set skipChecks.
                if (imeiInfo != null || skipChecks) {
                    generateId();
                }
            }
        } else {
            retryCount++;
        }
    }

    /**
     * Each later source is tried only while isValidId still rejects uuid. The first accepted
     * source wins and is saved at the end together with its rawId.
     */
    public final void generateId() {
        // Below Android 8 (API 26)
        if (Build.VERSION.SDK_INT < 26) {
            String nativeId = DeviceInfo.getDeviceId2();
            
            if (!TextUtils.isEmpty(nativeId)) {
                // The hash input is the native id plus the hardware name. rawId instead gets the
                // hardware name plus a decoded suffix. The log shows the combined string.
                nativeId = nativeId + DeviceInfo.getHardwareName();
                String hardwareName = DeviceInfo.getHardwareName();
                StringBuilder idBuilder = new StringBuilder();
                idBuilder.append(hardwareName).append(StringDecoder.decode(new byte[]{}, 78));
                String finalId = idBuilder.toString();
                
                rawId = finalId;
                uuid = UUID.nameUUIDFromBytes(nativeId.getBytes()).toString();
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append(TextDecoder.decode(new byte[]{}, 65));
            // The log line is written even when the source was empty.
            sb.append(nativeId);
            
            Logger2.log(TextDecoder.decode(new byte[]{}, 234), sb.toString());
        }
        
        // Try the fingerprint
        if (!isValidId(uuid)) {
            String fingerPrint = DeviceInfo.getFingerprint();
            if (!TextUtils.isEmpty(fingerPrint)) {
                StringBuilder idBuilder = new StringBuilder();
                idBuilder.append(fingerPrint).append(TextDecoder.decode(new byte[]{}, 108));
                String finalId = idBuilder.toString();
                
                rawId = finalId;
                // Only the fingerprint itself is hashed. The suffix goes into rawId alone.
                uuid = UUID.nameUUIDFromBytes(fingerPrint.getBytes()).toString();
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append(TextDecoder.decode(new byte[]{}, 70));
            sb.append(fingerPrint);
            
            Logger2.log(StringDecoder.decode(new byte[]{}, 230), sb.toString());
        }
        
        // Try the serial number
        if (!isValidId(uuid)) {
            String serialNumber = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                StringBuilder idBuilder = new StringBuilder();
                idBuilder.append(serialNumber).append(StringDecoder.decode(new byte[]{}, 242));
                String finalId = idBuilder.toString();
                
                rawId = finalId;
                uuid = UUID.nameUUIDFromBytes(serialNumber.getBytes()).toString();
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 7));
            sb.append(serialNumber);
            
            Logger2.log(StringDecoder.decode(new byte[]{}, 197), sb.toString());
        }
        
        // Try the MAC address for matching brands
        if (!isValidId(uuid)) {
            String brand = DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                String brandLower = brand.toLowerCase();
                // The MAC step runs only when the lower-cased brand equals one of two decoded
                // names.
                if (brandLower.equals(StringDecoder.decode(new byte[]{}, 53)) || brandLower.equals(TextDecoder.decode(new byte[]{}, 52))) {
                    String mac = DeviceInfo.getMacAddress("");
                    
                    if (!TextUtils.isEmpty(mac)) {
                        mac = mac + DeviceInfo.getHardwareName();
                        String hardwareName = DeviceInfo.getHardwareName();
                        StringBuilder idBuilder = new StringBuilder();
                        idBuilder.append(hardwareName).append(StringDecoder.decode(new byte[]{}, 64));
                        String finalId = idBuilder.toString();
                        
                        rawId = finalId;
                        uuid = UUID.nameUUIDFromBytes(mac.getBytes()).toString();
                    }
                    
                    StringBuilder sb = new StringBuilder();
                    sb.append(TextDecoder.decode(new byte[]{}, 49));
                    sb.append(mac);
                    
                    Logger2.log(StringDecoder.decode(new byte[]{}, 231), sb.toString());
                }
            }
            
            // Try Android 8+ fingerprint method
            if (!isValidId(uuid) && Build.VERSION.SDK_INT >= 26) {
                String fingerprint = DeviceInfo.getBuildFingerprint();
                // A fingerprint equal to the decoded value is skipped the same way an empty one
                // is.
                if (!TextUtils.isEmpty(fingerprint) && !fingerprint.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    String fingerprint2 = DeviceInfo.getBuildFingerprint();
                    String buildId = DeviceInfo.getBuildId();
                    StringBuilder idBuilder = new StringBuilder();
                    idBuilder.append(fingerprint2).append(buildId);
                    String finalId = idBuilder.toString();
                    
                    // The build fingerprint and build ID are joined and hashed together. rawId
                    // records the build ID plus a suffix.
                    if (!TextUtils.isEmpty(finalId)) {
                        rawId = DeviceInfo.getBuildId() + TextDecoder.decode(new byte[]{}, 224);
                        uuid = UUID.nameUUIDFromBytes(finalId.getBytes()).toString();
                    }
                    
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, 21));
                    sb.append(finalId);
                    
                    Logger2.log(TextDecoder.decode(new byte[]{}, 210), sb.toString());
                }
            }
        }
        
        // Try the fallback ID
        if (!isValidId(uuid)) {
            String serialNumber = DeviceInfo.getFallbackId();
            
            if (!TextUtils.isEmpty(serialNumber)) {
                // The fallback id is combined with the hardware name before hashing, in the same
                // way as the native id and MAC steps.
                serialNumber = serialNumber + DeviceInfo.getHardwareName();
                String hardwareName = DeviceInfo.getHardwareName();
                StringBuilder idBuilder = new StringBuilder();
                idBuilder.append(hardwareName).append(StringDecoder.decode(new byte[]{}, 69));
                String finalId = idBuilder.toString();
                
                rawId = finalId;
                uuid = UUID.nameUUIDFromBytes(serialNumber.getBytes()).toString();
            }
            
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 144));
            sb.append(serialNumber);
            
            Logger2.log(TextDecoder.decode(new byte[]{}, 107), sb.toString());
        }
        
        // If all methods failed, fall back to a default value
        if (!isValidId(uuid)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 225), 
                TextDecoder.decode(new byte[]{}, 242));
            
            // This final default is assigned without calling isValidId again.
            uuid = StringDecoder.decode(new byte[]{}, 97);
        }
        
        // A uuid equal to this decoded value is not saved, so it is not restored by preference
        // reads on later calls.
        if (!uuid.equals(StringDecoder.decode(new byte[]{}, 185))) {
            PreferenceStore.getMMKV().putString(TextDecoder.decode(new byte[]{}, 157), uuid);
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 16), rawId);
        }
    }
}
