/*
 * Resolves three server settings from the app's manifest meta-data through
 * `DeviceUtils.getMetaData`. Each is looked up first under a plain name and then under the same
 * name with `ConstantHolder.PREFIX` in front. The secondary and tertiary values fall back to
 * built-in constants when neither entry is set, while `readPrimary` has no such fallback and can
 * return an empty result.
 */
package app.config.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.text.decode.ByteDecoder;
import app.common.util.text.decode.StringDecoder;

public class ServerConfig {

    public static String readPrimary(Context context) {
        String primary = DeviceUtils.getMetaData(context, ByteDecoder.decode(new byte[]{}, 35));
        // `TextUtils.isEmpty` treats null and "" alike, so a missing or blank entry moves on to
        // the prefixed name.
        if (TextUtils.isEmpty(primary)) {
            primary = DeviceUtils.getMetaData(context, withPrefix(ByteDecoder.decode(new byte[]{}, 38)));
        }
        return primary;
    }

    public static String readSecondary(Context context) {
        String secondary = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 7));
        if (TextUtils.isEmpty(secondary)) {
            secondary = DeviceUtils.getMetaData(context, withPrefix(StringDecoder.decode(new byte[]{}, 179)));
        }
        // Runs only when both meta-data lookups came back empty.
        if (TextUtils.isEmpty(secondary)) {
            secondary = ByteDecoder.decode(new byte[]{}, 57);
        }
        return secondary;
    }

    public static String readTertiary(Context context) {
        String tertiary = DeviceUtils.getMetaData(context, ByteDecoder.decode(new byte[]{}, 146));
        if (TextUtils.isEmpty(tertiary)) {
            tertiary = DeviceUtils.getMetaData(context, withPrefix(StringDecoder.decode(new byte[]{}, 241)));
        }
        if (TextUtils.isEmpty(tertiary)) {
            tertiary = ByteDecoder.decode(new byte[]{}, 233);
        }
        return tertiary;
    }

    /**
     * Builds the fallback meta-data name by putting the shared prefix in front of the key.
     */
    public static String withPrefix(String key) {
        return ConstantHolder.PREFIX + key;
    }
}
