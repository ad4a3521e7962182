/*
 * Boots the app the way Android would, inside Robolectric. It checks the Application class,
 * resolves the launcher Activity from the package's launch intent and sets it up. It then prints
 * the view tree under android.R.id.content together with the first Activity it starts. The
 * assertions expect the app name in some TextView and the agreement screen as the started
 * Activity.
 */
package com.yh.mnnxj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevio.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: its Application, then the manifest's launcher Activity; prints the first screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheLauncherFromTheManifestAndShowsItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the manifest at run time, so the test names no launcher class.
        // asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder screen = new StringBuilder();
        describe(activity.findViewById(android.R.id.content), 0, screen);
        // Null if nothing was started, which would make the next line fail.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        screen.append("opens ").append(opened.getComponent().getClassName());
        System.out.println(screen);
        // The game's own view, with the agreement screen opened over it on the first start.
        assertTrue(screen.toString().contains(app.getString(R.string.app_name)));
        assertEquals(AgreementActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Walks the tree depth-first with two spaces per level. TextViews add their text in quotes,
     * which is what the app-name check searches.
     */
    static void describe(View view, int depth, StringBuilder out) {
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
