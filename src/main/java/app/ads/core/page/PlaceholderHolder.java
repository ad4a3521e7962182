/*
 * Gives a caller the hosting Activity and a way to put text into a given root view.
 */
package app.ads.core.page;

import android.app.Activity;
import android.view.View;

public interface PlaceholderHolder {

    Activity getActivity();

    void bindText(View rootView, String text);
}
