/*
 * Builds the native ad views on a slot's ad data and checks their layout, image loading, show and
 * close reporting, and clickable views. Images come from a loopback HTTP server that returns one
 * 320x180 PNG for any path. Loading happens off the main thread, so tests poll the main looper
 * until the expected child views appear. The ad data's layout value decides the card's size and
 * position, and its message type decides the centred card's orientation.
 */
package ads.nativead.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavotor.RippleButton;
import com.sun.net.httpserver.HttpServer;
import com.yh.mnnxj.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ad.feed.AdTestSupport;
import ad.plugin.loader.AdContext;
import app.ad.video.VideoAdView;
import app.ads.manager.AdSlot;
import app.view.ad.widget.banner.AdManagerHolder;
import lib.support.core.util.support.DisplayUtil;

import static org.robolectric.Shadows.shadowOf;

/** The native ad views on the base chain, on the ad data of a slot: image through the app's loader, layout, show, clickable views, close. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private HttpServer server;
    private Activity activity;
    private boolean closed;

    @Before
    public void start() throws Exception {
        activity = AdTestSupport.startApp();
        // The 320-pixel width is distinctive, so the decoded image can later be recognised by its
        // width.
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The exact length is declared before the bytes are written; every path gets the same
            // image.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * A slot with the given layout value (the card's x, y, width and height are read under hidden keys, all "").
     * No title: the ad mark's title label takes a hidden colour.
     */
    private VideoAdView adData(String layoutValue, String imageName) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdSlot.KEY_ID, "3");
        params.put(AdSlot.KEY_TAG, "card");
        params.put(AdSlot.KEY_SLOT_ID, "card-slot");
        params.put("", layoutValue);
        VideoAdView data = new VideoAdView(activity, new AdSlot(params));
        // The server ignores the path, so a different name per test only makes each URL distinct.
        data.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + imageName;
        return data;
    }

    /**
     * The loop polls every 20 ms for up to 10 seconds, idling the main looper so posted image
     * results get applied. On timeout it returns quietly, and the assertion that follows reports
     * the failure.
     */
    private void waitFor(ViewGroup group, int children) throws InterruptedException {
        for (int waited = 0; group.getChildCount() < children && waited < 10000; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void cardLaysOutAtServerRectShowsImageReportsAndCloses() throws Exception {
        // A layout value of "120" yields 120 for width, height, left margin and top margin.
        VideoAdView data = adData("120", "card.png");
        List<View> clickable = new ArrayList<>();
        data.setHolderLayoutListener((holder, views, params) -> clickable.addAll(views));
        NativeAdCardView card = new NativeAdCardView(activity, data);
        card.setOnCloseListener(() -> closed = true);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        assertEquals(120, lp.width);
        assertEquals(120, lp.height);
        assertEquals(120, lp.leftMargin);
        assertEquals(120, lp.topMargin);
        assertNotNull(card.bottomBar.getChildAt(0));

        // Setting the ad info starts the image load and shows the card. The card is added to the
        // activity's content view, logs SHOW, and reports only its root layout as clickable.
        card.setAdInfo(new AdContext());
        waitFor(card.mediaContainer, 1);
        ImageView image = (ImageView) card.mediaContainer.getChildAt(0);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, card.getParent());
        assertTrue(AdTestSupport.events("card").contains("SHOW"));
        assertEquals(Collections.singletonList(card.rootLayout), clickable);

        // Closing runs the close listener, detaches the card and logs CLOSE.
        card.close();
        assertTrue(closed);
        assertNull(card.getParent());
        assertTrue(AdTestSupport.events("card").contains("CLOSE"));
    }

    @Test
    public void cardSizesItsMediaFrameFromItsWidthAndCentresIt() {
        NativeAdCardView card = new NativeAdCardView(activity, adData("120", "frame.png"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.mediaContainer.getLayoutParams();
        assertEquals(120, lp.width);
        // For a 120-wide card the media frame is 120 by 144, so its height is 6/5 of the width.
        assertEquals(144, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void fullScreenActionButtonTextIsNineDpOnAHighDensityScreen() {
        RippleButton button = LayoutInflater.from(activity).inflate(R.layout.ad_fullscreen_portrait, null).findViewById(R.id.action_button);
        // Under xxhdpi, 9 dp converts to a larger pixel size, which makes the density conversion
        // visible in the comparison.
        assertEquals(DisplayUtil.dpToPx(activity, 9), button.getButtonView().getTextSize(), 0.01f);
    }

    @Test
    public void layoutWithoutItsJsonRectsKeepsItsViewsAndLogo() throws Exception {
        // With "{}" as the layout value there are no rects to apply. The default ids, the logo
        // inside the media container and three bound views remain.
        NativeAdLayout layout = new NativeAdLayout(activity, adData("{}", "layout.png"));
        assertEquals(R.id.cps, layout.mediaContainer.getId());
        assertSame(layout.logoContainer.getParent(), layout.mediaContainer);
        assertEquals(3, layout.bindAd.size());
        // The loaded image becomes the second child, after the logo.
        waitFor(layout.mediaContainer, 2);
        assertEquals(R.id.ags, layout.mediaContainer.getChildAt(1).getId());
    }

    @Test
    public void centredCardTakesTheLayoutOfItsMessageTypeThenStopsAtItsHiddenBackgroundColour() {
        for (String type : new String[]{"17", "18"}) {
            VideoAdView data = adData("", "centred.png");
            data.getController().putParam(AdSlot.KEY_MESSAGE_TYPE, type);
            List<View> added = new ArrayList<>();
            // The constructor is expected to throw. The addView override records the child before
            // that point, so the inflated card can still be inspected: type 17 gives a horizontal
            // layout and 18 a vertical one.
            assertThrows(StringIndexOutOfBoundsException.class, () -> new AdManagerHolder(activity, data) {
                @Override
                public void addView(View child, ViewGroup.LayoutParams params) {
                    added.add(child);
                }
            });
            LinearLayout card = added.get(0).findViewById(R.id.zhk);
            assertEquals(type.equals("17") ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, card.getOrientation());
            assertNotNull(card.findViewById(R.id.btn_layout));
        }
    }
}
