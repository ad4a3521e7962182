package app.ads.common.util.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    /** Takes the view out of its parent. */
    public static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
