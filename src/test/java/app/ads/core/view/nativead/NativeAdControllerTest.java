/*
 * Robolectric tests of the shared NativeAdController as reached from app start and from the
 * Placeholder router. The tests cover four paths. A routed native slot drops its data and logs
 * FAIL. An embedded ad waits for its image from a loopback HTTP server, attaches to the activity's
 * content view and closes by ad id. A disk-cached image whose file is missing must report failure
 * on the main thread. Showing the native splash throws. Background results are awaited by idling
 * the main looper in short polling loops.
 */
package app.ads.core.view.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import ad.feed.AdTestSupport;
import ad.feed.feed.Placeholder;
import app.ad.video.VideoAdView;
import app.ads.core.app.banner.BannerAdManager;
import app.ads.core.manager.AdManager;
import app.ads.manager.AdSlot;
import app.image.loader.cache.disk.PlaceholderHolder;

/** The native-ad dispatcher, from the app's start and the router: what it opens, shows and closes. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdControllerTest {
    private final NativeAdController controller = AdManager.getInstance().getController();

    /** The ad data of slot `index`, held by the dispatcher as the ad loader hands it in. */
    static VideoAdView adData(Activity activity, int index, String tag) {
        // Unlike a bare slot, these params carry a slot id (tag + "-unit") and an ad id (tag +
        // "-ad"). The report data and closeNativeAD are checked against those values.
        HashMap<String, String> params = new HashMap<>();
        params.put(AdSlot.KEY_ID, "" + index);
        params.put(AdSlot.KEY_TAG, tag);
        params.put(AdSlot.KEY_SLOT_ID, tag + "-unit");
        params.put(AdSlot.KEY_AD_ID, tag + "-ad");
        VideoAdView data = new VideoAdView(activity, new AdSlot(params));
        data.setDescription("Build your city");
        data.setSubtitle("Play");
        return data;
    }

    @Test
    public void aNativeKindFromTheRouterStopsAtTheDispatchersHiddenTypeAndDropsItsData() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 7, "routed");
        // The data is registered first, as the loader would hand it in, so its removal can be
        // checked afterwards.
        controller.putNativeData(7, data);

        Placeholder.getInstance().handleSlot(data.getController(), "native");
        // Runs any tasks the router posted to the main looper before the assertions read the
        // controller.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.getNativeDataById(7));
        assertNull(controller.getBaseNativeViewById(7));
        // The slot id built in adData, "routed-unit", must appear in the report data, and FAIL
        // must be the first event logged for the tag.
        assertTrue(data.getController().getReportData().contains("routed-unit"));
        assertEquals("FAIL", AdTestSupport.events("routed").get(0));
    }

    @Test
    public void theEmbeddedAdShowsWhenItsImageLoadsAndClosesByItsAdId() throws Exception {
        Activity activity = AdTestSupport.startApp();
        // A 64x40 bitmap is PNG-encoded once, and the server answers every path with these same
        // bytes.
        Bitmap image = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port on the loopback address; the image URL reads the
        // bound port back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            VideoAdView data = adData(activity, 8, "embedded");
            data.setTitle("City Builder");
            data.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png";
            controller.putNativeData(8, data);
            FrameLayout page = new FrameLayout(activity);

            // openEmbeddedAd returns true and registers the view under slot 8 at once, with its
            // texts already bound. The view stays without a parent until the image has loaded.
            assertTrue(controller.openEmbeddedAd(data, new ad.plugin.loader.AdContext(page)));
            BannerAdManager view = (BannerAdManager) controller.getBaseNativeViewById(8);
            assertEquals("City Builder", ((TextView) view.getBottomView().findViewById(R.id.tv_tittle)).getText().toString());
            assertEquals("Build your city", ((TextView) view.getBottomView().findViewById(R.id.tv_desc)).getText().toString());
            assertEquals("Play", ((TextView) view.getBottomView().findViewById(R.id.tv_btn)).getText().toString());
            assertNull(view.getParent());

            ViewGroup content = activity.findViewById(android.R.id.content);
            // Polls for up to 10 s in 20 ms steps (500 rounds), idling the main looper each round
            // so a result posted there can attach the view. The loop stops as soon as the view has
            // a parent.
            for (int waited = 0; view.getParent() == null && waited < 10000; waited += 20) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertSame(content, view.getParent());
            assertNotNull(data.getCover());
            ViewGroup media = view.findViewById(R.id.wes);
            assertEquals(3, media.getChildCount());
            assertTrue(AdTestSupport.events("embedded").contains("SHOW"));

            // The ad id "embedded-ad" comes from adData; closing by it must also clear both the
            // view and the data stored under slot 8.
            controller.closeNativeAD("embedded-ad");
            assertNull(view.getParent());
            assertNull(controller.getBaseNativeViewById(8));
            assertNull(controller.getNativeDataById(8));
            assertTrue(AdTestSupport.events("embedded").contains("CLOSE"));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void aCachedImageWhoseFileIsGoneFailsOnTheMainThread() throws Exception {
        PlaceholderHolder images = PlaceholderHolder.getInstance();
        // Maps the URL to a path that does not exist, so the disk load cannot read a file.
        images.cacheStore.put("http://127.0.0.1/gone.png", "/nonexistent/gone.png");
        // A one-element array lets the anonymous callback record the thread, since a captured
        // local variable itself cannot be reassigned.
        Thread[] failedOn = new Thread[1];
        images.loadDiskBitmap("http://127.0.0.1/gone.png", new PlaceholderHolder.Saver() {
            @Override
            public void onSuccess(String pathUrl, Bitmap bitmap) {
            }

            @Override
            public void onFailure(String pathUrl, String errorInfo) {
                failedOn[0] = Thread.currentThread();
            }
        });
        // Same polling as above; the main looper must be idled for a failure callback posted to it
        // to run at all.
        for (int waited = 0; failedOn[0] == null && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame(Looper.getMainLooper().getThread(), failedOn[0]);
    }

    @Test
    public void theNativeSplashStopsAtItsFullScreenViewsHiddenButtonColour() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 9, "splash");

        // showNatSplash is expected to throw StringIndexOutOfBoundsException, with no view left
        // registered for slot 9.
        assertThrows(StringIndexOutOfBoundsException.class, () -> controller.showNatSplash(data));
        assertNull(controller.getBaseNativeViewById(9));
    }
}
