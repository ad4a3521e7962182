/*
 * Tests the game-centre float window that a login puts up in the activity's content view. setUp
 * discards any float kept from an earlier test, starts GameActivity and logs in through
 * SdkManager. Timing is driven by idling the main looper for whole seconds, and the tests then
 * check the float's status and visibility as it hides to an edge, opens and closes its menu,
 * follows pause and resume and the enabled flag in prefs, and follows rotation, the keyboard and a
 * new activity.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elrilix.SdkManager;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.yh.mnnxj.mi.GameActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pay.order.OrderPayManager;

/** The game-centre float window the login puts up, as the player and the device move it. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewControllerTest {
    /**
     * Kept so the tests can pause and resume the game activity that holds the float.
     */
    private ActivityController<GameActivity> controller;
    private Activity launcher;
    private SdkManager sdk;

    @Before
    public void setUp() {
        MiFloatManager.mFloatView = null;  // a float of an earlier test's app
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        launcher = controller.get();
        sdk = (SdkManager) OrderPayManager.getInstance().getChannel();
        login(launcher);
    }

    @After
    public void tearDown() {
        sdk.scheduler.shutdownNow();
        sdk.pollScheduler.shutdownNow();
    }

    private void login(Activity activity) {
        sdk.login(activity, null);
        // The login posts the float's creation to the main looper, so idling with zero time runs
        // the posted work without moving the clock.
        idle(0);
    }

    private static void idle(int seconds) {
        // idleFor advances the looper clock and runs every task that comes due, so delayed hides
        // and animations finish inside the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ViewGroup content() {
        return launcher.findViewById(android.R.id.content);
    }

    @Test
    public void floatShowsHidesToItsEdgeComesBackOnATapAndOpensItsMenu() {
        MiFloatView view = MiFloatManager.mFloatView;
        assertSame(content(), view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);
        // The float starts at a quarter of the display height; on an 800-pixel-high display, for
        // example, its Y is 200.
        assertEquals(content().getResources().getDisplayMetrics().heightPixels / 4, view.getFloatY());
        assertEquals("show", DataCollectFactory.getInstance().pageViews.get(DataCollectFactory.getInstance().pageViews.size() - 1).curpageEventName);

        // After four idle seconds the float has slid to the left edge.
        idle(4);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);
        // A tap on a hidden float brings it back to NORMAL; a second tap on a NORMAL float opens
        // the menu.
        view.getIcon().performClick();
        idle(1);
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);

        view.getIcon().performClick();
        idle(0);
        // The menu is added as the content view's last child, and its first button is Settings.
        LinearLayout menu = (LinearLayout) content().getChildAt(content().getChildCount() - 1);
        assertEquals("Settings", ((Button) menu.getChildAt(0)).getText().toString());
        idle(5);
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);  // no hiding while the menu is open

        content().getChildAt(content().getChildCount() - 2).performClick();  // the mask around the menu
        idle(0);
        // Closing the mask removes the menu from the view tree, which lets the hide timer run
        // again.
        assertNull(menu.getParent());
        idle(4);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);
    }

    @Test
    public void floatHidesWithTheGameAndComesBackGreyedWhenSwitchedOff() {
        MiFloatView view = MiFloatManager.mFloatView;
        // Pausing the game hides the float with GONE, and resuming shows it again.
        controller.pause();
        idle(0);
        assertEquals(View.GONE, view.getVisibility());
        controller.resume();
        idle(0);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);

        // The stored enabled flag is only read on resume, so it is written between a pause and a
        // resume.
        launcher.getSharedPreferences("mi_float", Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit();
        controller.pause();
        idle(0);
        controller.resume();
        // Right after resume the float is NOTHING_CAN_DO, disabled and without a background, until
        // the greying animation ends.
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, view.status);
        assertFalse(view.isEnabled());
        assertNull(view.getBackground());
        idle(1);
        // The greying animation ran its listener: enabled again, and its background cleared.
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);
        assertTrue(view.isEnabled());
        assertEquals(0, ((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void settingsSwitchShakeOffThenOnAndCloseTheMenu() {
        MiFloatView view = MiFloatManager.mFloatView;
        view.getIcon().performClick();
        idle(0);
        LinearLayout menu = (LinearLayout) content().getChildAt(content().getChildCount() - 1);
        // The Settings button opens a dialog whose choices sit in the first child of its content
        // view: index 0 switches shaking on and index 1 switches it off.
        menu.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup choices = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

        SensorManager sensors = (SensorManager) launcher.getSystemService(Context.SENSOR_SERVICE);
        choices.getChildAt(1).performClick();  // off
        idle(0);
        assertFalse(dialog.isShowing());
        // Switching off must unregister the listener the manager keeps for the accelerometer.
        assertFalse(shadowOf(sensors).hasListener(MiFloatManager.getSensorListener(MiFloatManager.getInstance())));
        assertNull(menu.getParent());
        // Switching also closes the menu and shows a toast.
        assertTrue(ShadowToast.getLatestToast() != null);

        choices.getChildAt(0).performClick();  // on
        idle(0);
        // The sensor service's name is a hidden string (""): there is no sensor manager to listen with.
        assertNull(MiFloatManager.getSensorManager(MiFloatManager.getInstance()));
    }

    @Test
    public void rotationTheKeyboardAndANewActivityMoveTheFloat() {
        MiFloatView view = MiFloatManager.mFloatView;
        Configuration landscape = new Configuration(launcher.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ((android.app.Application) RuntimeEnvironment.getApplication()).onConfigurationChanged(landscape);
        idle(0);
        assertSame(content(), view.getParent());
        // After the rotation the float's height is set from the manager's new window bounds.
        assertEquals(MiFloatManager.getInstance().windowBounds.height, view.getLayoutParams().height);
        idle(1);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);
        // The bounds width is taken from the measured width of the content view.
        assertEquals(content().getMeasuredWidth(), MiFloatManager.getInstance().windowBounds.width);

        ViewGroup root = (ViewGroup) content().getRootView();
        content().layout(0, 0, root.getWidth(), root.getHeight() / 2);  // the keyboard takes the lower half
        // Dispatching a global layout makes the float's listener compare the new content height;
        // at half height it hides the float with INVISIBLE.
        content().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.INVISIBLE, view.getVisibility());
        content().layout(0, 0, root.getWidth(), root.getHeight());
        content().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, view.getVisibility());

        Activity next = Robolectric.buildActivity(GameActivity.class).setup().get();
        login(next);
        // A login from another activity moves the same float view into the new activity's content
        // instead of making a second one.
        assertSame(next.findViewById(android.R.id.content), MiFloatManager.mFloatView.getParent());
        assertSame(view, MiFloatManager.mFloatView);
    }
}
