package com.views;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image view clipped to a rounded rectangle of the given corner radius (a ripple button's ripples and face). */
public class RoundedImageView extends ImageView {
    private int radius;

    public RoundedImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
