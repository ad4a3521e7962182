package ad.plugin.slot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.lifecycle.AppContext;

/** The Activity in front and its content, where a banner's container goes, with its own layout. */
public class ActivityTracker {

    public Activity getActivity() {
        return AppContext.getInstance().getActivity();
    }

    public void addView(View view, String tag) {
        view.setTag(tag);
        ViewGroup content = getActivity().findViewById(android.R.id.content);
        content.addView(view);
    }
}
