package app.config.bootstrap;

import android.app.Activity;

/** Puts a screen over the game in the game's full-screen mode. */
public class ImageRequest {

    public static void load(Activity activity) {
        DeviceUtils.hideSystemUi(activity);
    }
}
