package ad.plugin.app;

import android.app.Activity;

import ad.lifecycle.AppContext;

/** The Activity in front, as the app's context holder has it. */
public class ActivityHolder {

    public static Activity getActivity() {
        return AppContext.getInstance().getActivity();
    }
}
