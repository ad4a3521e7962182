/*
 * Tests that the update dialog's confirm button opens a finished update download through a content
 * URI. The preferences map the download URL to a file already in the external cache. After show
 * and a looper drain, the confirm click has to start an Activity whose data is a content URI with
 * the package name as its authority, not a file path.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yh.mnnxj.mi.GameActivity;
import com.yh.mnnxj.mi.R;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.bootstrap.PrefsStore;
import app.core.strings.ByteDecoder;

@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {

    /** FileProvider keeps each authority's roots statically; each test has its own app directories. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // sCache is a private static field, so reflection is needed to reach and clear it.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void updateButtonOpensTheDownloadedUpdateThroughTheProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String url = "http://127.0.0.1/game.apk";
        // The file sits in the external cache directory, so the provider has to serve it from
        // there.
        File file = new File(activity.getExternalCacheDir(), "game.apk");
        // createNewFile returns false if the file already exists, which fails the test.
        assertTrue(file.createNewFile());
        // where the download worker saved the finished file of this url
        PrefsStore.putString(ByteDecoder.decode(new byte[]{}, 123), url, file.getPath());

        DownloadDialog prompt = new DownloadDialog(activity, new UpdateInfo(url, 0, false));
        // The dialog may be shown through the main looper, so the looper is drained before the
        // check.
        prompt.show(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.dialog.isShowing());
        // update_confirm is the dialog's confirm button.
        prompt.dialog.findViewById(R.id.update_confirm).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A content scheme shows that the file was handed over through FileProvider.
        assertEquals("content", opened.getData().getScheme());
        // The authority has to be the package name for the provider to resolve the URI.
        assertEquals(activity.getPackageName(), opened.getData().getAuthority());
    }
}
