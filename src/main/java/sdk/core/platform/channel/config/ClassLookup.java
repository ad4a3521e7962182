/*
 * Reads channel values from the manifest meta-data through one shared instance, using the context
 * that AppContext holds.
 */
package sdk.core.platform.channel.config;

import android.content.Context;
import android.text.TextUtils;

import ad.lifecycle.AppContext;
import app.config.bootstrap.DeviceUtils;

/** The channel's settings: the manifest's meta-data, readable once the app has started. */
public class ClassLookup {
    private static final ClassLookup config = new ClassLookup();

    public static ClassLookup getConfig() {
        return config;
    }

    public ClassLookup getSource() {
        // Returns null while AppContext has no context yet, so a caller can check this before
        // reading values.
        return AppContext.getInstance().getContext() == null ? null : this;
    }

    public String getValue(String key, String defaultValue) {
        Context context = AppContext.getInstance().getContext();
        String value = DeviceUtils.getMetaData(context, key);
        // A missing or empty meta-data value yields defaultValue instead.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
