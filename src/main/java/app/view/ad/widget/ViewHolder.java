/*
 * Builds a holder around a root view. The nested builder takes the view in its constructor and
 * chained setters store integer settings on the builder. build() passes the builder to the holder,
 * which keeps only the view.
 */
package app.view.ad.widget;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class ViewHolder {

    public View rootView;

    public ViewHolder(@NonNull Placeholder placeholder) {
        // The holder stores the builder's view reference itself, so getRootView returns that same
        // view. None of the builder's integer settings are carried over.
        rootView = placeholder.bannerViews;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Builder collecting the root view and its integer settings.
     */
    public static final class Placeholder {
        public int requestCount;
        public int startPulseAnimation;
        public int loadAd;
        public int application;
        public int adSlots;
        public int displayCount;
        public int bindAd;
        public final int deliverCount;
        public View bannerViews;

        public Placeholder(View rootView) {
            Collections.emptyMap();
            // deliverCount is final and always zero, since it has no setter.
            this.deliverCount = 0;
            this.bannerViews = rootView;
        }

        @NonNull
        public final Placeholder setRequestCount(int code) {
            // Each setter overwrites its field and returns this, so calls chain, as in new
            // Placeholder(v).setLoadAd(2).build(). A repeated call keeps the last value.
            this.requestCount = code;
            return this;
        }

        @NonNull
        public final Placeholder setDisplayCount(int code) {
            this.displayCount = code;
            return this;
        }

        @NonNull
        public final Placeholder setStartPulseAnimation(int code) {
            this.startPulseAnimation = code;
            return this;
        }

        @NonNull
        public final Placeholder setLoadAd(int code) {
            this.loadAd = code;
            return this;
        }

        @NonNull
        public final Placeholder setBindAd(int code) {
            this.bindAd = code;
            return this;
        }

        @NonNull
        public final ViewHolder build() {
            // Each call creates a new holder, and every such holder shares the builder's current
            // view.
            return new ViewHolder(this);
        }

        @NonNull
        public final Placeholder setAdSlots(int code) {
            this.adSlots = code;
            return this;
        }
    }
}
