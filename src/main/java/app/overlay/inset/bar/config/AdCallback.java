/*
 * Loads one properties file from the app's external files directory and copies its values into
 * public fields and into DeviceInfo. getInstance creates the single shared object and runs
 * initialize on it, so the file is read once per instance. When the debug value read is 1,
 * initialize also builds an AdManager2 and passes its tags to LogManager and AppContext. If the
 * directory or the file cannot be found, initialize only logs, and every field keeps its default.
 */
package app.overlay.inset.bar.config;

import android.text.TextUtils;

import com.gnoibl.DeviceInfo;

import java.io.File;

import app.common.codec.text.decoder.ByteDecoder;
import app.common.codec.text.decoder.StringDecoder;
import app.overlay.inset.bar.log.AdManager2;
import ad.lifecycle.AppContext;
import app.config.bootstrap.Logger2;
import app.overlay.inset.bar.log.LogManager;

public class AdCallback {
    /**
     * Public and mutable, so code that assigns it directly bypasses the lazy creation in
     * getInstance.
     */
    public static AdCallback sharedInstance;

    public String diskCache;
    public String cacheStore;
    public String tracker;
    public String router;
    public String tertiaryKey;
    public String resultReporter;
    public String loading;
    public String exitGameCallback;
    public String instance;
    public String moreGameCallback;
    /**
     * Stays -1 when the file is absent or carries no debug value, so -1 means nothing was
     * configured.
     */
    public int debugMode = -1;

    /**
     * initialize runs only when this method creates the object. Later calls return the same object
     * even if that first read found no file.
     */
    public static AdCallback getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AdCallback();
            sharedInstance.initialize();
        }
        return sharedInstance;
    }

    public int getDebugMode() {
        return debugMode;
    }

    // Reads the config file from the external files dir and hands its values to DeviceInfo.
    public final void initialize() {
        // The path stays empty when either the context or the external files directory is null,
        // and each case writes its own log entry.
        String path = "";
        if (AppContext.getAppInstance().getContext() != null) {
            if (AppContext.getAppInstance().getContext().getExternalFilesDir(null) != null) {
                path = AppContext.getAppInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
            } else {
                String cz = StringDecoder.decode(new byte[]{}, 194);
                String getPath = StringDecoder.decode(new byte[]{}, 130);
                Logger2.log(cz, getPath);
            }
        } else {
            String cz = StringDecoder.decode(new byte[]{}, 45);
            String getPath = StringDecoder.decode(new byte[]{}, 42);
            Logger2.log(cz, getPath);
        }

        // TextUtils.isEmpty treats null the same as empty, so path is never null when it reaches
        // the File constructor below.
        if (TextUtils.isEmpty(path)) {
            path = "";
        }

        String currentPath = StringDecoder.decode(new byte[]{}, 110) + path;
        String czz = StringDecoder.decode(new byte[]{}, 96);
        Logger2.log(czz, currentPath);

        String PATH = path;
        // With an empty path, the name is resolved by File's rules for an empty parent rather than
        // inside the external files directory.
        File cc = new File(PATH, StringDecoder.decode(new byte[]{}, 220));
        if (cc.exists()) {
            // A load failure is printed and swallowed, and the property lookups below still run.
            try {
                PropertyLoader.load(cc);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String getPath1 = StringDecoder.decode(new byte[]{}, 51) + cc.getPath();
            String cz2 = ByteDecoder.decode(new byte[]{}, 211);
            Logger2.log(cz2, getPath1);

            String isShowAd = PropertyLoader.getProperty(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 217));
            boolean isShow = Boolean.parseBoolean(isShowAd);
            String debugModeText = PropertyLoader.getProperty(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 130));
            // Integer.valueOf throws NumberFormatException on text such as "yes". Nothing here
            // catches it, so the remaining values would not be read.
            if (!TextUtils.isEmpty(debugModeText)) {
                debugMode = Integer.valueOf(debugModeText);
                DeviceInfo.saveInt(debugMode);
            }

            // Only the value 1 triggers this step. The builder is driven through init, setEnabled
            // and load before getAdManager is asked for a result, and the tags are passed on only
            // when that result is non-null.
            if (debugMode == 1) {
                AdManager2.Builder activityHost = new AdManager2.Builder();
                activityHost.init();
                activityHost.setEnabled(true);
                activityHost.load();
                AdManager2 adManager2 = activityHost.getAdManager();
                if (adManager2 != null) {
                    LogManager logManager = LogManager.getInstance();
                    logManager.addTags(adManager2.getTags());
                    AppContext.getAppInstance().setTags(adManager2.getTags());
                }
            }

            // Each remaining value follows the same pattern: read it, keep it in its field, and
            // pass it to DeviceInfo only when it is non-empty. An empty entry therefore leaves
            // DeviceInfo's earlier state untouched, while the field holds what was read.
            cacheStore = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 16), ByteDecoder.decode(new byte[]{}, 142));
            if (!TextUtils.isEmpty(cacheStore)) {
                DeviceInfo.saveId(cacheStore);
            }

            diskCache = PropertyLoader.getProperty(StringDecoder.decode(new byte[]{}, 234), ByteDecoder.decode(new byte[]{}, 168));
            if (!TextUtils.isEmpty(diskCache)) {
                DeviceInfo.storeString(diskCache);
            }

            tracker = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 151));
            if (!TextUtils.isEmpty(tracker)) {
                DeviceInfo.setSecondaryKey(tracker);
            }

            router = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 252));
            if (!TextUtils.isEmpty(router)) {
                DeviceInfo.saveStoredValue(router);
            }

            resultReporter = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 252), ByteDecoder.decode(new byte[]{}, 82));
            if (!TextUtils.isEmpty(resultReporter)) {
                DeviceInfo.setPrimaryKey(resultReporter);
            }

            tertiaryKey = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 27), ByteDecoder.decode(new byte[]{}, 210));
            if (!TextUtils.isEmpty(tertiaryKey)) {
                DeviceInfo.setTertiaryKey(tertiaryKey);
            }

            loading = PropertyLoader.getProperty(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 147));
            if (!TextUtils.isEmpty(loading)) {
                DeviceInfo.setStoredName(loading);
            }

            exitGameCallback = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 25), ByteDecoder.decode(new byte[]{}, 246));
            if (!TextUtils.isEmpty(exitGameCallback)) {
                DeviceInfo.setStoredVersion(exitGameCallback);
            }

            instance = PropertyLoader.getProperty(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 200));
            if (!TextUtils.isEmpty(instance)) {
                DeviceInfo.setStoredValue(instance);
            }

            // The last lookup, handled exactly like the ones above it.
            moreGameCallback = PropertyLoader.getProperty(ByteDecoder.decode(new byte[]{}, 145), ByteDecoder.decode(new byte[]{}, 211));
            if (!TextUtils.isEmpty(moreGameCallback)) {
                DeviceInfo.storeToken(moreGameCallback);
            }
        } else {
            // No file found. The fields stay null and debugMode stays -1.
            String cz2 = ByteDecoder.decode(new byte[]{}, 42);
            String getPath1 = ByteDecoder.decode(new byte[]{}, 137);
            Logger2.log(cz2, getPath1);
        }
    }

}
