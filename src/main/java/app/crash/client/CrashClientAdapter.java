/*
 * Implements the crash SDK's client callbacks, mostly by logging what the SDK reports. The central
 * method, onGetCallbackInfo, reads three static fields of a handler class by reflection (a list of
 * strings, a callback and a Context) and then branches on the requested kind. One kind builds a
 * JSON document from the list, another invokes a private static method with the Context, and a
 * third asks the callback for text and splits it when long. Any failure in the reflective step
 * yields null rather than propagating. A generated log also triggers an analytics event named
 * after the page.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.lib.base.log.Logger2;
import app.analytics.umeng.AnalyticsBridge;
import app.util.text.codec.strings.StringCipher;
import app.util.text.codec.strings.StringCodec;

public class CrashClientAdapter implements ICrashClient {
    @Override
    public void onAddCrashStats(String jsonObject, int status, int type) {
        // Logs the stats JSON together with the status and type values the SDK passes in.
        Logger2.log(StringCodec.decode(new byte[]{}, 20), StringCipher.decode(new byte[]{}, 35) + jsonObject + StringCodec.decode(new byte[]{}, 197)
                + status + StringCodec.decode(new byte[]{}, 149) + type);
    }

    @Override
    public void onCrashRestarting(boolean b) {
        Logger2.log(StringCipher.decode(new byte[]{}, 106), StringCipher.decode(new byte[]{}, 129) + b);
    }

    @Override
    public String onGetCallbackInfo(String kind, boolean isOpenSMap) {
        ArrayList<String> mMapInfoList;
        try {
            // Reads the crash handler's internal state via reflection
            Class<?> handlerClass = Class.forName(StringCodec.decode(new byte[]{}, 43));

            // The fields are static, so get(null) reads them without an instance; a missing field
            // or a wrong cast throws into the catch below and returns null.
            Field mMapInfoListField = handlerClass.getDeclaredField(StringCodec.decode(new byte[]{}, 209));
            mMapInfoListField.setAccessible(true);
            mMapInfoList = (ArrayList<String>) mMapInfoListField.get(null);

            Field sCallbackField = handlerClass.getDeclaredField(StringCipher.decode(new byte[]{}, 73));
            sCallbackField.setAccessible(true);
            UMCrashCallback sCallback = (UMCrashCallback) sCallbackField.get(null);

            Field sContextField = handlerClass.getDeclaredField(StringCipher.decode(new byte[]{}, 116));
            sContextField.setAccessible(true);
            Context sContext = (Context) sContextField.get(null);

            Logger2.log(StringCipher.decode(new byte[]{}, 33), StringCipher.decode(new byte[]{}, 110)
                    + mMapInfoList.size()
                    + StringCodec.decode(new byte[]{}, 201)
                    + sCallback
                    + StringCipher.decode(new byte[]{}, 240)
                    + sContext);

            // The first kind skips every branch and falls through past the catch to build JSON
            // from the list; an unrecognized kind returns null.
            if (!StringCodec.decode(new byte[]{}, 245).equals(kind)) {
                if (StringCodec.decode(new byte[]{}, 40).equals(kind)) {
                    // The private static method takes the Context read above, and its String
                    // result is returned unchanged.
                    Method generateCallbackInfo = handlerClass.getDeclaredMethod(StringCodec.decode(new byte[]{}, 96), Context.class);
                    generateCallbackInfo.setAccessible(true);
                    String callbackInfo = (String) generateCallbackInfo.invoke(null, sContext);
                    Logger2.log(StringCipher.decode(new byte[]{}, 31), StringCipher.decode(new byte[]{}, 226) + callbackInfo);
                    return callbackInfo;
                }
                if (StringCodec.decode(new byte[]{}, 108).equals(kind)) {
                    if (sCallback != null) {
                        String mapInfo = sCallback.onCallback();
                        if (mapInfo == null) {
                            return null;
                        }
                        // Byte length is measured on the trimmed text in the platform default
                        // charset, but it is the untrimmed text that gets split when it exceeds
                        // 256 bytes.
                        if (mapInfo.trim().getBytes().length > 256) {
                            return UMCrashUtils.splitByByte(mapInfo, 256);
                        } else {
                            return mapInfo;
                        }
                    }
                    return null;
                }
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logError(StringCipher.decode(new byte[]{}, 112), StringCodec.decode(new byte[]{}, 108) + e);
            return null;
        }
        String callbackInfo;
        try {
            // An absent or empty list yields null instead of a JSON document with no entries.
            if (mMapInfoList == null || mMapInfoList.size() <= 0) {
                return null;
            }
            JSONObject rootObject = new JSONObject();
            rootObject.put(StringCipher.decode(new byte[]{}, 102), 0);
            rootObject.put(StringCipher.decode(new byte[]{}, 95), StringCipher.decode(new byte[]{}, 73));
            JSONArray valueArray = new JSONArray();
            for (int i = 0; i < mMapInfoList.size(); i++) {
                String s = mMapInfoList.get(i);
                // Null entries are skipped, so the array can hold fewer items than the list.
                if (s == null) {
                    continue;
                }
                JSONObject valueObject = new JSONObject();
                valueObject.put(StringCodec.decode(new byte[]{}, 160), s);
                valueArray.put(valueObject);
            }
            rootObject.put(StringCodec.decode(new byte[]{}, 206), valueArray);
            callbackInfo = rootObject.toString();
        } catch (Throwable e) {
            return null;
        }
        // The log call is wrapped so that a logging failure still returns the built JSON.
        try {
            Log.i(StringCodec.decode(new byte[]{}, 107), StringCipher.decode(new byte[]{}, 135) + callbackInfo);
            return callbackInfo;
        } catch (Throwable e) {
            return callbackInfo;
        }
    }

    @Override
    public void onLogGenerated(File file, String pageName) {
        Logger2.log(StringCodec.decode(new byte[]{}, 35), StringCodec.decode(new byte[]{}, 118) + pageName + StringCodec.decode(new byte[]{}, 228)
                + file.toString());
        // The page name doubles as the analytics event name.
        AnalyticsBridge.trackEvent(pageName);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }
    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1) {
    }
}
