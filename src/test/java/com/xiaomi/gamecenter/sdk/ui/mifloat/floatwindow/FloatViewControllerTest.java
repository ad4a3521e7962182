package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.elrilix.SdkManager;
import com.yh.mnnxj.mi.GameActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pay.order.OrderPayManager;

/** The game-centre float window after login: shows, hides to its edge when idle, and comes back on a tap. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewControllerTest {

    @Test
    public void floatWindowShowsHidesToItsEdgeAndShowsAgain() {
        Activity launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
        SdkManager sdk = (SdkManager) OrderPayManager.getInstance().getChannel();
        sdk.login(launcher, null);
        shadowOf(Looper.getMainLooper()).idle();
        MiFloatView view = MiFloatManager.mFloatView;
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.getParent() != null);
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);

        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);
        sdk.scheduler.shutdownNow();
        sdk.pollScheduler.shutdownNow();
    }
}
