/*
 * Writes the message to the Android debug log under the tag.
 */
package sdk.platform.api.util.helper;

import android.util.Log;

public class Logger2 {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
