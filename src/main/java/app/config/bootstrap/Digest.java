/*
 * Builds a full API address from an app key and an endpoint path by joining a decoded prefix, the
 * key, an environment value and the path. The environment value comes from cacheStore when it is
 * set, and otherwise from loadConfig. loadConfig names an asset file by hashing the host setting,
 * reads and parses it as JSON, and decrypts one field with a key built from another field and the
 * host setting. appContext is shared static state: resolveUrl sets it, and assetExists,
 * readHostSetting and readAsset read it, so it must be assigned before those run. resolveForMode
 * sets activeValue and then delegates to resolveUrl.
 */
package app.config.bootstrap;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import app.support.text.codec.strings.AltStringDecoder;
import app.support.text.codec.strings.StringDecoder;

/**
 * 根据 appKey 获取"相应的environment配置"(地址及加解密)
 */
public class Digest {

  /**
   * Fallback environment value, used in the address when loadConfig yields an empty string;
   * cacheStore or resolveForMode overwrite it.
   */
  public static String activeValue = StringDecoder.decode(new byte[]{}, 144);
  public static Context appContext;
  /**
   * When non-empty, resolveUrl copies it into activeValue and skips loadConfig, so value stays
   * empty and the activeValue branch builds the address.
   */
  public static String cacheStore = "";
  static {
    // 预先解码的字符串，结果未使用
    StringDecoder.decode(new byte[]{}, 246);
    StringDecoder.decode(new byte[]{}, 56);
    StringDecoder.decode(new byte[]{}, 85);
  }

  /**
   * @param appKey         key
   * @param targetEndpoint 后台api地址
   * @return 返回api target api的全局地址
   */
  public static String resolveUrl(Context context, String appKey, String targetEndpoint) {

    // Assigned before anything else because loadConfig and the asset helpers read appContext.
    appContext = context;
    if (TextUtils.isEmpty(appKey)) {
      Log.d(StringDecoder.decode(new byte[]{}, 98), AltStringDecoder.decode(new byte[]{}, 217));
      return "";
    }

    String value = "";
    if(!TextUtils.isEmpty(cacheStore)){
      activeValue = cacheStore;
    }else{
      value = loadConfig();
    }
    Log.d(AltStringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 239) + value);
    // Adds a decoded prefix to the endpoint unless it already starts with a decoded marker; an
    // empty endpoint is left unchanged.
    if (!TextUtils.isEmpty(targetEndpoint) && !targetEndpoint.startsWith(AltStringDecoder.decode(new byte[]{}, 224))) {
      targetEndpoint = StringDecoder.decode(new byte[]{}, 27) + targetEndpoint;
    }
    if (!appKey.endsWith(AltStringDecoder.decode(new byte[]{}, 7))) {
      appKey += AltStringDecoder.decode(new byte[]{}, 164);
    }
    String out = null;
    // An empty config value joins with activeValue; a value ending in the same decoded string
    // resolveForMode assigns for non-dev drops the endpoint's first character; any other value
    // joins the endpoint whole.
    if (TextUtils.isEmpty(value)) {
      out = AltStringDecoder.decode(new byte[]{}, 152) + appKey + activeValue + targetEndpoint;
    } else if (value.endsWith(StringDecoder.decode(new byte[]{}, 12))) {
      out = StringDecoder.decode(new byte[]{}, 215) + appKey + value + targetEndpoint.substring(1, targetEndpoint.length());
    } else {
      out = AltStringDecoder.decode(new byte[]{}, 249) + appKey + value + targetEndpoint;
    }

    Log.d(StringDecoder.decode(new byte[]{}, 190), AltStringDecoder.decode(new byte[]{}, 88) + out);
    return out;
  }

  /**
   * Searches only the root of the assets directory for an exact match of the trimmed name, and
   * returns false if listing throws.
   */
  public static boolean assetExists(String fileName) {
    AssetManager am = appContext.getAssets();
    try {
      String[] list = am.list("");
      for (int i = 0; i < list.length; i++) {
        if (list[i].equals(fileName.trim())) {
          return true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Asks AdCallback2.label under one decoded name, then retries under a name built from an
   * XOR-decoded prefix plus a decoded suffix, and falls back to a decoded default when both
   * lookups are empty.
   */
  public static String readHostSetting() {
    String value = AdCallback2.label( appContext, StringDecoder.decode(new byte[]{}, 189));
    if (TextUtils.isEmpty(value)) {
      byte[] prefix = {};
      xorDecode(prefix, 112);
      String prefixText = new String(prefix);
      value = AdCallback2.label( appContext, prefixText + StringDecoder.decode(new byte[]{}, 173));
    }
    return TextUtils.isEmpty(value) ? AltStringDecoder.decode(new byte[]{}, 233) : value;
  }

  /**
   * 读取本地环境配置
   * @return environment配置，读取或解密失败时为空串
   */
  public static String loadConfig() {
    // The asset file name is getMD5 of the host setting plus a decoded suffix, so a different host
    // setting selects a different asset.
    String hash = Md5Util.getMD5(readHostSetting() + AltStringDecoder.decode(new byte[]{}, 86));
    Log.d(AltStringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 57) + readHostSetting());
    Log.d(AltStringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 75) + hash);
    if (assetExists(hash)) {
      Log.d(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 9));
      String content = readAsset(hash);
      String wifiAndChannel = AdManager2.codes(content);
      if (!TextUtils.isEmpty(wifiAndChannel)) {
        try {
          JSONObject jo = new JSONObject(wifiAndChannel);

          String encryptData = jo.optString(AltStringDecoder.decode(new byte[]{}, 47), "");
          // The key is getMD5 of another JSON field, a decoded separator and the host setting, so
          // the host setting feeds both the file name and the key.
          String ky = Md5Util.getMD5(jo.optString(AltStringDecoder.decode(new byte[]{}, 80), "")
              + StringDecoder.decode(new byte[]{}, 237) + readHostSetting());

          String data = PlaceholderHolder.decrypt(encryptData, ky);

          return data;
        } catch (Exception e) {
          Log.d(AltStringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 252));
          e.printStackTrace();
          return "";
        }
      } else {
        Log.d(AltStringDecoder.decode(new byte[]{}, 111), AltStringDecoder.decode(new byte[]{}, 231));
        return "";
      }
    } else {
      Log.d(AltStringDecoder.decode(new byte[]{}, 98), AltStringDecoder.decode(new byte[]{}, 84));
      return "";
    }
  }

  /**
   * Sizes the buffer from available() and does a single read, decoding with a decoded charset
   * name; content stays empty if opening fails.
   */
  public static String readAsset(String fileName) {
    InputStream is;
    int length;
    byte[] buffer;
    String content = "";
    try {
      is = appContext.getAssets().open(fileName);
      length = is.available();
      buffer = new byte[length];
      is.read(buffer);
      content = new String(buffer, StringDecoder.decode(new byte[]{}, 156));
      is.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return content;
  }


  /**
   * @param isDev          是否是dev环境
   * @param appKey         key
   * @param targetEndpoint 后台api地址
   * @return 返回api target api的全局地址
   */
  public static String resolveForMode(Context context, boolean isDev, String appKey, String targetEndpoint) {
    if (isDev) {
      activeValue = AltStringDecoder.decode(new byte[]{}, 17);
    } else {
      activeValue = StringDecoder.decode(new byte[]{}, 12);
    }
    return resolveUrl( context, appKey, targetEndpoint);
  }

  /**
   * Works in place from the last byte down, XORing each byte with its neighbour before it and then
   * the first byte with key. Example {5,6}, key 1: data[1]=6^5=3, data[0]=5^1=4, giving {4,3}.
   */
  public static byte[] xorDecode(byte[] data, Integer key) {
    int len = data.length;
    for (int i = len - 1; i > 0; i--) {
      data[i] = (byte) (data[i] ^ data[i - 1]);
    }
    data[0] = (byte) (data[0] ^ key);
    return data;
  }

}
