// Stand-in for the game-centre SDK's float window manager: it puts the float icon (MiFloatView) over the
// Activity after login, has the SDK's FloatViewController show it, hides it to its edge after 3 s idle
// (message 1003) and brings it back on a tap (message 1011). It has no menu and no settings panel.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MiFloatManager {
    public static MiFloatView mFloatView;
    private static MiFloatManager instance;

    private final Activity activity;
    private final FloatWindowActions actions = new FloatViewController(this);
    public boolean smallFloatShown;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1003) {
                mFloatView.hideToEdge();
            } else if (msg.what == 1011) {
                actions.expandFromEdge();
            }
        }
    };

    private MiFloatManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized MiFloatManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new MiFloatManager(activity);
        }
        return instance;
    }

    public void showFloat() {
        actions.show();
        actions.scheduleHide();
    }

    public static String getTag() {
        return "MiFloatManager";
    }

    public static String getLogTag() {
        return getTag();
    }

    public static Context getContext(MiFloatManager manager) {
        return manager.activity;
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    public static View getMenuView(MiFloatManager manager) {
        return null;
    }

    public void hideMenu() {
    }

    public static void showMenu(MiFloatManager manager) {
    }

    /** Puts the float icon over the Activity, docked at its left edge. */
    public static void prepareShow(MiFloatManager manager) {
        if (isFloatAttached(manager)) {
            return;
        }
        mFloatView = new MiFloatView(manager.activity);
        mFloatView.setOnClickListener(v -> manager.actions.onUserInteract());
        int size = (int) (48 * manager.activity.getResources().getDisplayMetrics().density);
        ViewGroup content = manager.activity.findViewById(android.R.id.content);
        content.addView(mFloatView, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        manager.smallFloatShown = true;
    }

    public static void refreshFloatLayout(MiFloatManager manager) {
        if (mFloatView != null) {
            mFloatView.requestLayout();
        }
    }

    public static boolean isFloatAttached(MiFloatManager manager) {
        return mFloatView != null && mFloatView.getContext() == manager.activity && mFloatView.getParent() != null;
    }

    public static void resetIdleState(MiFloatManager manager) {
        manager.handler.removeMessages(1003);
    }

    public static void restoreFloatView(MiFloatManager manager) {
        mFloatView.setEnabled(true);
        mFloatView.resetState();
        mFloatView.status = MiFloatView.STATUS.NORMAL;
    }

    public static void showDisabledFloatView(MiFloatManager manager) {
        mFloatView.setAlpha(0.5f);
    }

    public static void setSmallFloatShown(MiFloatManager manager, boolean shown) {
        manager.smallFloatShown = shown;
    }
}
