/*
 * Takes a view out of its parent ViewGroup; a null view, or a parent that is not a ViewGroup, is
 * ignored.
 */
package ad.sdk.common.feed.sdk;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
