/*
 * Logs the name and value joined with no separator, at info level.
 */
package app.config.bootstrap;

import android.util.Log;

public class DimenUtil {

    public static void log(String tag, String name, String value) {
        Log.i(tag, name + value);
    }
}
