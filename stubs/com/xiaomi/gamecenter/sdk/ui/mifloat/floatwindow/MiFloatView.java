// Stand-in for the game-centre SDK's float icon view: a plain round-cornered "Mi" button that slides half
// out of the screen edge it is docked at and back, with the SDK's animation listeners setting its state.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MiFloatView extends FrameLayout {

    public enum STATUS { NORMAL, LEFT_HIDE, RIGHT_HIDE, DISABLE, NOTHING_CAN_DO }

    public STATUS status = STATUS.NORMAL;
    public boolean dockedRight;
    private final ImageView iconView;

    public MiFloatView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xFF, 0x67, 0x00));
        iconView = new ImageView(context);
        addView(iconView);
        TextView label = new TextView(context);
        label.setText("Mi");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static String getLogTag() {
        return "MiFloatView";
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public void resetState() {
        clearAnimation();
        setTranslationX(0);
    }

    /** Slides half out of the edge it is docked at. */
    public void hideToEdge() {
        int shift = getWidth() / 2;
        slide(0, dockedRight ? shift : -shift, dockedRight ? new RightHideAnimListener(this) : new LeftHideAnimListener(this));
    }

    public void showFromLeft() {
        slide(-getWidth() / 2, 0, new NormalAnimListener(this));
    }

    public void showFromRight() {
        slide(getWidth() / 2, 0, new ResetAnimListener(this));
    }

    private void slide(float from, float to, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }
}
