// Stand-in for the game-centre SDK's keyboard watcher: it follows the Activity's content height and reports
// the soft keyboard shown when the content lost more than a quarter of the window, hidden when it is back.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.view.View;

public class AndroidBug54971Workaround {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void assistActivity(Activity activity, OnKeyboardChangeListener listener) {
        View content = activity.findViewById(android.R.id.content);
        boolean[] shown = new boolean[1];
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int full = content.getRootView().getHeight();
            int covered = full - content.getHeight();
            if (covered > full / 4 != shown[0]) {
                shown[0] = !shown[0];
                if (shown[0]) {
                    listener.onKeyboardShown(covered);
                } else {
                    listener.onKeyboardHidden(covered);
                }
            }
        });
    }
}
