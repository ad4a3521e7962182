package ad.plugin.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;

import ad.lifecycle.AppContext;
import app.ads.manager.PageBinder;

/**
 * The page an ad is shown on: its Activity and the container that takes the ad's view. A page
 * overrides onViewReady to place the view itself; by default it goes in the container, or over the
 * Activity's content, with the layout it has (else filling it). The class also decodes hidden strings (decode). It is the page a native ad
 * view binds itself to (bindText).
 */
public class AdContext implements PageBinder {
    private ViewGroup container;

    public AdContext() {
    }

    public AdContext(ViewGroup container) {
        this.container = container;
    }

    // Stand-in: the hidden strings are not decoded; returns the bytes as text.
    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public Activity getActivity() {
        if (container != null && container.getContext() instanceof Activity) {
            return (Activity) container.getContext();
        }
        return AppContext.getInstance().getActivity();
    }

    /** Hands an ad's view to the page. */
    public void attach(View view, String tag) {
        onViewReady(view, tag);
    }

    @Override
    public void bindText(View rootView, String text) {
        attach(rootView, text);
    }

    public void onViewReady(View view, String tag) {
        ViewGroup parent = container != null ? container : (ViewGroup) getActivity().findViewById(android.R.id.content);
        // a view that laid itself out (a banner's height, a card's place) keeps its layout
        parent.addView(view, view.getLayoutParams() != null ? view.getLayoutParams() : new ViewGroup.LayoutParams(-1, -1));
    }
}
