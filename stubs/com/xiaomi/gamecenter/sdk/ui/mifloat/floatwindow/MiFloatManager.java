// Stand-in for the game-centre SDK's float window manager. After login the SDK's FloatManagerStartRunnable
// starts it on the Activity: its FloatViewController shows the float (the SDK's FloatShowTask puts it at the
// saved position, FloatAttachTask moves it onto a later Activity); it hides to its edge after 3 s idle
// (message 1003) and comes back on a tap (1011). A tap on the shown float opens a plain menu (the SDK's
// ShowFloatViewRunnable; FloatCleanupRunnable closes it) with a "Settings" dialog whose two buttons are the SDK's
// Enable/DisableFloatClickListener (shake to bring the float back), then a ShowToastRunnable. It hides with the
// Activity's pause (HideFloatViewTask) and comes back on resume; on a rotation its FloatLayoutObserver measures
// again and ReAddViewTask (message 1002) puts the float back, measured after 500 ms (1008); 1009/1010 hide it
// to the left/right edge. The keyboard hides it.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.DisplayUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class MiFloatManager implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {
    public static MiFloatView mFloatView;
    private static MiFloatManager instance;

    /** Told when a setting was chosen. */
    public interface SettingCallback {
        void onComplete();
    }

    public final WindowBounds windowBounds = new WindowBounds();
    public final ScreenSize screenSize = new ScreenSize();
    private Context context;
    private Application application;
    private final FloatWindowActions actions = new FloatViewController(this);
    private FloatLayoutListener layoutListener;
    private View menuView;
    private View menuMaskView;
    private boolean menuShowing;
    private boolean floatAdded;
    public boolean smallFloatShown;
    private SensorManager sensorManager;

    private final MiFloatView.FloatListener floatListener = new MiFloatView.FloatListener() {
        @Override
        public void onFloatClick() {
            actions.onUserInteract();
        }

        @Override
        public void onEnabled() {
            actions.scheduleHide();
        }
    };

    private final AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener =
            new AndroidBug54971Workaround.OnKeyboardChangeListener() {
        @Override
        public void onKeyboardShown(int height) {
            mFloatView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onKeyboardHidden(int height) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    };

    /** A shake (over twice gravity) brings the float back from its edge. */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            if (Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
                handler.sendEmptyMessage(1011);
            }
        }

        @Override
        public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
        }
    };

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mFloatView == null) {
                return;
            }
            switch (msg.what) {
                case 1003:
                    mFloatView.hideToEdge();
                    break;
                case 1011:
                    actions.expandFromEdge();
                    actions.scheduleHide();
                    break;
                case 1002:
                    new ReAddViewTask(MiFloatManager.this).run();
                    break;
                case 1008:
                    layoutListener.measureLayout(mFloatView.status.ordinal());
                    break;
                case 1009:
                case 1010:
                    mFloatView.dockedRight = msg.what == 1010;
                    mFloatView.hideToEdge();
                    break;
                default:
                    break;
            }
        }
    };

    public MiFloatManager(Context context) {
        this.context = context;
    }

    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager(null);
        }
        return instance;
    }

    /** Follows the given Activity from now on. */
    public void attachContext(Context context) {
        this.context = context;
        layoutListener = new FloatLayoutObserver(this, context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Application app = (Application) context.getApplicationContext();
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
            app.registerComponentCallbacks(this);
        }
        refreshScreenInfo(this, context);
    }

    /** Shows the float on the Activity, moving it over from an earlier one. */
    public void start() {
        if (mFloatView != null && floatAdded && !isFloatAttached(this)) {
            new FloatAttachTask(this).run();
        }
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
        return manager.context;
    }

    public static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    public static ViewGroup getFloatContainer(MiFloatManager manager) {
        return ((Activity) manager.context).findViewById(android.R.id.content);
    }

    public static ViewGroup getContainer(MiFloatManager manager) {
        return getFloatContainer(manager);
    }

    public static ViewGroup getRootLayout(MiFloatManager manager) {
        return getFloatContainer(manager);
    }

    public static MiFloatView getFloatView(MiFloatManager manager) {
        return mFloatView;
    }

    public static MiFloatView.STATUS getFloatState(MiFloatManager manager) {
        return mFloatView.status;
    }

    public static void refreshScreenInfo(MiFloatManager manager, Context context) {
        manager.screenSize.width = DisplayUtils.getScreenWidth(context);
        manager.screenSize.height = DisplayUtils.getScreenHeight(context);
        manager.windowBounds.width = manager.screenSize.width;
        manager.windowBounds.height = manager.screenSize.height;
    }

    /** Puts the float over the Activity at its saved position, unless it is there. */
    public static void prepareShow(MiFloatManager manager) {
        if (isFloatAttached(manager)) {
            return;
        }
        if (mFloatView == null || mFloatView.getContext() != manager.context) {
            mFloatView = new MiFloatView(manager.context, manager.floatListener, manager.keyboardListener);
        }
        new FloatShowTask(manager, FloatSettings.getPosition(manager.context)).run();
        manager.smallFloatShown = true;
    }

    public static void refreshFloatLayout(MiFloatManager manager) {
        if (mFloatView != null) {
            mFloatView.requestLayout();
        }
    }

    public static boolean isFloatAttached(MiFloatManager manager) {
        return mFloatView != null && manager.context != null && mFloatView.getParent() == getFloatContainer(manager);
    }

    public static boolean isFloatVisible(MiFloatManager manager) {
        return isFloatAttached(manager) && mFloatView.getVisibility() == View.VISIBLE;
    }

    public static boolean isFloatShowing(MiFloatManager manager) {
        return manager.smallFloatShown && isFloatVisible(manager);
    }

    public static void setFloatAdded(MiFloatManager manager, boolean added) {
        manager.floatAdded = added;
    }

    public static void setSmallFloatShown(MiFloatManager manager, boolean shown) {
        manager.smallFloatShown = shown;
    }

    public static void resetIdleState(MiFloatManager manager) {
        manager.handler.removeMessages(1003);
        mFloatView.stopAutoHide();
    }

    public static void restoreFloatView(MiFloatManager manager) {
        mFloatView.setEnabled(true);
        mFloatView.resetState();
        mFloatView.status = MiFloatView.STATUS.NORMAL;
    }

    public static void showDisabledFloatView(MiFloatManager manager) {
        mFloatView.showDisabled();
    }

    public static void resetFloatPosition(MiFloatManager manager) {
        MiFloatPosition position = FloatSettings.getPosition(manager.context);
        mFloatView.moveTo(position.getX(), position.getY());
    }

    public static View getMenuView(MiFloatManager manager) {
        return manager.menuView;
    }

    public static void setMenuView(MiFloatManager manager, View view) {
        manager.menuView = view;
    }

    public static View getMenuMaskView(MiFloatManager manager) {
        if (manager.menuMaskView == null) {
            manager.menuMaskView = new View(manager.context);
            manager.menuMaskView.setOnClickListener(v -> manager.hideMenu());
        }
        return manager.menuMaskView;
    }

    public static void setMenuShowing(MiFloatManager manager, boolean showing) {
        manager.menuShowing = showing;
    }

    public static boolean isPanelOpen(MiFloatManager manager) {
        return manager.menuShowing;
    }

    /** Places the open menu again for the new screen size. */
    public static void relayoutPanel(MiFloatManager manager) {
        ViewUtils.removeFromParent(getMenuMaskView(manager));
        manager.handler.post(new ShowFloatViewRunnable(manager, mFloatView, manager.menuView));
    }

    /** Opens the menu next to the float: one "Settings" button. */
    public static void showMenu(MiFloatManager manager) {
        if (manager.menuView == null) {
            LinearLayout menu = new LinearLayout(manager.context);
            menu.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
            Button settings = new Button(manager.context);
            settings.setText("Settings");
            settings.setOnClickListener(v -> manager.showSettingDialog());
            menu.addView(settings);
            manager.menuView = menu;
        }
        manager.handler.post(new ShowFloatViewRunnable(manager, mFloatView, manager.menuView));
    }

    public void hideMenu() {
        handler.post(new FloatCleanupRunnable(this, false));
    }

    /** "Shake to show the float": on or off; then the menu closes, the float goes back to its place and a toast shows. */
    private void showSettingDialog() {
        Dialog dialog = new Dialog(context);
        LinearLayout buttons = new LinearLayout(context);
        SettingCallback callback = () -> {
            handler.post(new FloatCleanupRunnable(this, true));
            handler.post(new ShowToastRunnable(this));
        };
        Button on = new Button(context);
        on.setText("Shake to show: on");
        on.setOnClickListener(new EnableFloatClickListener(this, dialog, callback));
        Button off = new Button(context);
        off.setText("Shake to show: off");
        off.setOnClickListener(new DisableFloatClickListener(this, dialog, callback));
        buttons.addView(on);
        buttons.addView(off);
        dialog.setContentView(buttons);
        dialog.show();
    }

    public static SensorManager getSensorManager(MiFloatManager manager) {
        return manager.sensorManager;
    }

    public static void setSensorManager(MiFloatManager manager, SensorManager sensorManager) {
        manager.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager manager) {
        return manager.sensorListener;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == context && mFloatView != null) {
            handler.post(new HideFloatViewTask(this));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == context && floatAdded && !smallFloatShown) {
            actions.show();
            actions.onInvalidState();
            smallFloatShown = true;
            actions.scheduleHide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (context != null) {
            layoutListener.onConfigurationChanged(newConfig);
            layoutListener.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
