// Stand-in for the game-centre SDK's float window view: a see-through layer over the Activity holding a plain
// orange "Mi" square (the SDK's FloatClickListener on it) that slides half out of the edge it is docked at and
// back, with the SDK's animation listeners setting its state; it tells the SDK's KeyboardListener of the keyboard.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class MiFloatView extends FrameLayout {

    public enum STATUS { NORMAL, LEFT_HIDE, RIGHT_HIDE, DISABLE, NOTHING_CAN_DO }

    /** What the float tells its manager. */
    public interface FloatListener {
        void onFloatClick();

        void onEnabled();
    }

    public STATUS status = STATUS.NORMAL;
    public boolean dockedRight;
    private boolean animating;
    private final FloatListener floatListener;
    private final AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    private final FrameLayout icon;
    private final ImageView iconView;
    private final int size;
    private final Runnable autoHide = this::hideToEdge;

    public MiFloatView(Context context, FloatListener floatListener,
            AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener) {
        super(context);
        this.floatListener = floatListener;
        this.keyboardListener = keyboardListener;
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        icon = new FrameLayout(context);
        icon.setBackgroundColor(Color.rgb(0xFF, 0x67, 0x00));
        iconView = new ImageView(context);
        icon.addView(iconView);
        TextView label = new TextView(context);
        label.setText("Mi");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        icon.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        icon.setOnClickListener(new FloatClickListener(this));
        addView(icon, new LayoutParams(size, size));
        if (context instanceof Activity) {
            AndroidBug54971Workaround.assistActivity((Activity) context, new KeyboardListener(this));
        }
    }

    public static String getLogTag() {
        return "MiFloatView";
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static FloatListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    /** The "Mi" square, which takes the taps. */
    public FrameLayout getIcon() {
        return icon;
    }

    public void resetState() {
        clearAnimation();
        setTranslationX(0);
    }

    /** Puts the square at x, y and docks it at the nearer edge. */
    public void moveTo(int x, int y) {
        icon.setX(x);
        icon.setY(y);
        refreshPosition();
    }

    public void refreshPosition() {
        dockedRight = getFloatX() + size / 2 >= getResources().getDisplayMetrics().widthPixels / 2;
    }

    public int getFloatX() {
        return (int) icon.getX();
    }

    public int getFloatY() {
        return (int) icon.getY();
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public boolean isDockedRight() {
        return dockedRight;
    }

    public boolean isAtLeftEdge() {
        return !dockedRight;
    }

    public boolean isAtRightEdge() {
        return dockedRight;
    }

    /** Takes a state back after the view was added again: half out of its edge when it was hidden there. */
    public void applyState(STATUS state) {
        status = state;
        setTranslationX(state == STATUS.LEFT_HIDE ? -size / 2f : state == STATUS.RIGHT_HIDE ? size / 2f : 0);
    }

    public void startAutoHide() {
        removeCallbacks(autoHide);
        postDelayed(autoHide, 3000);
    }

    public void stopAutoHide() {
        removeCallbacks(autoHide);
    }

    /** Slides half out of the edge it is docked at. */
    public void hideToEdge() {
        int shift = size / 2;
        slide(0, dockedRight ? shift : -shift, dockedRight ? new RightHideAnimListener(this) : new LeftHideAnimListener(this));
    }

    public void showFromLeft() {
        slide(-size / 2f, 0, new NormalAnimListener(this));
    }

    public void showFromRight() {
        slide(size / 2f, 0, new ResetAnimListener(this));
    }

    /** Greys out for a moment while the float is switched off. */
    public void showDisabled() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(300);
        animation.setAnimationListener(new DisableAnimListener(this));
        startAnimation(animation);
    }

    private void slide(float from, float to, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }
}
