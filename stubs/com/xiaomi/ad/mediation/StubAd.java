// Stand-in for the MiMo mediation ad SDK (see MMAdConfig for what the stand-in does): the plain
// views its ads show and the main-thread answers of its loads.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StubAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAd() {
    }

    /** Whether a load for this ad unit id fills. */
    public static boolean fills(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static MMAdError noFill() {
        return new MMAdError(MMAdError.NO_FILL, "no fill");
    }

    /** A plain ad view: a coloured panel with the word "Ad" that reports taps, and a close control if one is given. */
    public static FrameLayout adView(Context context, View.OnClickListener onClick, String closeText, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0xA0));
        label.setOnClickListener(onClick);
        ad.addView(label, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(Color.rgb(0xF0, 0xC0, 0x40));
            close.setOnClickListener(onClose);
            ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
