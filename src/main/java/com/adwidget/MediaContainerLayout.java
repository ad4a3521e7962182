package com.adwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a native ad card's image or video goes in. */
public class MediaContainerLayout extends FrameLayout {

    public MediaContainerLayout(Context context) {
        super(context);
    }
}
