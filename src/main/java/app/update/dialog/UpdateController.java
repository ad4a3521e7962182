package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.cache.store.disk.provider.version.VersionChecker;

public class UpdateController {

    /** Closes the prompt once the update is loaded: the installed version needs none. */
    public static void isLoaded(UpdateDownloader downloader, Activity activity, UpdateInfo info, Dialog dialog) {
        if (!VersionChecker.isUpdateNeeded(activity)) {
            dialog.dismiss();
        }
    }
}
