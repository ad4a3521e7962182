/*
 * A single shared instance reads one manifest meta-data entry per call and fetches the package's
 * ApplicationInfo through ClassLookup's context each time.
 */
package app.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.core.ClassLookup;

/** The app's settings as its manifest's meta-data gives them; "" for a name that isn't set. */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getString(String name) {
        try {
            Context context = ClassLookup.getInstance().getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, so that case
            // returns "" like an unset name.
            Object value = metaData == null ? null : metaData.get(name);
            // Non-string entries come back as their String.valueOf text: an integer 5 gives "5"
            // and a boolean true gives "true".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup uses the app's own package name, and if it fails the caller gets "" just
            // as for a missing name.
            return "";
        }
    }
}
