/*
 * Adds to ClassLookup a hook taking an Activity with its request code, result code and Intent, and
 * a separate handler for an Intent alone.
 */
package app.cache.store.disk.provider.callback;

import android.app.Activity;
import android.content.Intent;

public interface Digest extends ClassLookup{


    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void handleIntent(Intent intent);
}
