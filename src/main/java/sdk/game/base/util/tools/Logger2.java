/*
 * Writes the message to the Android debug log under the tag.
 */
package sdk.game.base.util.tools;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
