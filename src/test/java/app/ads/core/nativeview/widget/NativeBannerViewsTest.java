/*
 * Robolectric tests for the banner-style native ad views. Most tests build ad data with a bitmap
 * cover and construct a view on the Application context. They then register the view with the
 * shared controller under the slot index and bind it to a fresh FrameLayout page through
 * setAdInfo. Assertions cover the density-based height, the texts bound into child views, child
 * counts of the media and button containers, a started animator, and the per-tag event log kept by
 * AdTestSupport. Closing goes either through a click on the view or through the controller by
 * index, and the closed flag shows that the close listener fired.
 */
package app.ads.core.nativeview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.feed.AdTestSupport;
import ad.plugin.loader.AdContext;
import ad.sdk.render.nativead.banner.BannerAdView;
import ads.sdk.core.ads.widget.CloseListener;
import app.ad.video.VideoAdView;
import app.ads.core.manager.AdManager;
import app.ads.core.view.nativead.NativeAdController;
import app.ads.manager.AdSlot;
import app.view.ad.widget.BaseNativeAdView;

/**
 * The native ad views on the base chain, each made and shown as the dispatcher does (on the
 * application, held under the slot's index, bound to the page) and closed through it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBannerViewsTest {
    /**
     * Taken from the AdManager singleton, so whatever is put into it outlives a single test; each
     * test uses its own slot index (11 to 15), so their entries do not overlap.
     */
    private final NativeAdController controller = AdManager.getInstance().getController();
    /**
     * Set only by the close listener that show installs. JUnit creates a new test instance per
     * test method, so it starts false in each test.
     */
    private boolean closed;

    /** Ad data with its image at hand (no title: the ad mark's title label takes a hidden colour). */
    private VideoAdView adData(Activity activity, int index, String tag) {
        // The AdSlot starts from an empty map and the id and tag are put into the controller
        // afterwards; the tag is the key later passed to AdTestSupport.events.
        VideoAdView data = new VideoAdView(activity, new AdSlot(new HashMap<>()));
        data.getController().putParam(AdSlot.KEY_ID, "" + index);
        data.getController().putParam(AdSlot.KEY_TAG, tag);
        data.setDescription("Build your city");
        data.setSubtitle("Play");
        // A 320x160 ARGB bitmap stands as the cover, so the view has an image available as soon as
        // it is built.
        data.setCover(Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888));
        return data;
    }

    /**
     * Follows the dispatcher's order: the close listener is set first, then the view is registered
     * under index, and last it is bound to a new AdContext around a fresh page. The returned page
     * is what the tests expect to become the view's parent.
     */
    private FrameLayout show(int index, BaseNativeAdView view, Activity activity) {
        FrameLayout page = new FrameLayout(activity);
        view.setOnCloseListener(() -> closed = true);
        controller.putBaseNativeView(index, view);
        view.setAdInfo(new AdContext(page));
        return page;
    }

    @Test
    public void bottomBannerBindsItsDataAtTheBottomShakesItsButtonAndCloses() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 11, "bottom");
        List<View> clickable = new ArrayList<>();
        // Collects every view the holder-layout callback reports; four are expected once the
        // banner is shown.
        data.setHolderLayoutListener((holder, views, params) -> clickable.addAll(views));
        BannerAdView view = new BannerAdView(activity.getApplication(), data);

        FrameLayout page = show(11, view, activity);
        assertSame(page, view.getParent());
        float density = activity.getResources().getDisplayMetrics().density;
        // 100 dp converted to pixels and rounded to the nearest integer: at density 1.5 this gives
        // (int)(150 + 0.5) = 150, and at density 2.0 it gives 200.
        assertEquals((int) (100 * density + 0.5f), view.getLayoutParams().height);
        assertEquals("Build your city", view.<TextView>findViewById(R.id.psm).getText().toString());
        assertEquals("Play", view.<TextView>findViewById(R.id.title_text).getText().toString());
        assertEquals(3, view.closeButton.getChildCount());
        assertEquals(1, view.mediaView.getChildCount());
        assertEquals(4, clickable.size());
        assertTrue(view.animator.isStarted());
        assertTrue(AdTestSupport.events("bottom").contains("SHOW"));

        // A click on the view with id R.id.ghs is this banner's close path. It must fire the
        // listener, detach the view from the page and log CLOSE.
        view.findViewById(R.id.ghs).performClick();
        assertTrue(closed);
        assertNull(view.getParent());
        assertTrue(AdTestSupport.events("bottom").contains("CLOSE"));
    }

    @Test
    public void styledBannerTakesItsStylesHeightPulsesItsButtonAndClosesThroughTheDispatcher() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 12, "styled");
        // The layout-type param is put before the Placeholder is constructed, and the height,
        // two-line description and running animator asserted below depend on it.
        data.getController().putParam(AdSlot.KEY_LAYOUT_TYPE, "2");
        ads.sdk.core.view.banner.Placeholder view = new ads.sdk.core.view.banner.Placeholder(activity.getApplication(), data);

        show(12, view, activity);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (100 * density + 0.5f), view.getLayoutParams().height);
        // In this style the description is expected in titleView and the subtitle in descView.
        assertEquals("Build your city", view.titleView.getText().toString());
        assertEquals("Play", view.descView.getText().toString());
        assertEquals(2, view.descView.getMaxLines());
        assertSame(view.findViewById(R.id.te1), view.ctaButton);
        assertEquals(3, view.mediaView.getChildCount());
        assertTrue(view.animator.isStarted());

        // Closes by slot index through the controller instead of a click; the view's animator
        // field is expected to be null afterwards as well as the view detached.
        controller.closeNativeAdById(12);
        assertTrue(closed);
        assertNull(view.animator);
        assertNull(view.getParent());
        assertTrue(AdTestSupport.events("styled").contains("CLOSE"));
    }

    @Test
    public void styledBannerOfAnSdkViewShowsItAtOnceWithoutAnImage() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 13, "sdk-view");
        // With no cover but a content view supplied, the banner is expected to show without an
        // image and without logging FAIL.
        data.setCover(null);
        View sdkView = new View(activity);
        data.setContentView(sdkView);
        data.getController().putParam(AdSlot.KEY_LAYOUT_TYPE, "10");
        ads.sdk.core.view.banner.Placeholder view = new ads.sdk.core.view.banner.Placeholder(activity.getApplication(), data);

        FrameLayout page = show(13, view, activity);
        assertSame(page, view.getParent());
        // The supplied view is expected inside a container with id R.id.nqk, not as a direct child
        // of the banner.
        assertEquals(R.id.nqk, ((View) sdkView.getParent()).getId());
        assertFalse(AdTestSupport.events("sdk-view").contains("FAIL"));
        assertTrue(AdTestSupport.events("sdk-view").contains("SHOW"));
    }

    @Test
    public void styledBannerOfAnSdkViewFillsTheBannerWithIt() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 15, "sdk-view-size");
        View sdkView = new View(activity);
        data.setContentView(sdkView);
        data.getController().putParam(AdSlot.KEY_LAYOUT_TYPE, "11");
        ads.sdk.core.view.banner.Placeholder view = new ads.sdk.core.view.banner.Placeholder(activity.getApplication(), data);

        // show is never called here, so the content view already has a parent right after
        // construction; that wrapper must fill the banner in both dimensions.
        ViewGroup.LayoutParams params = ((View) sdkView.getParent()).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
    }

    @Test
    public void cardViewStopsAtItsHiddenWindowServiceName() {
        Activity activity = AdTestSupport.startApp();
        VideoAdView data = adData(activity, 14, "card");

        // Construction alone is expected to throw NullPointerException, so nothing is registered
        // or shown for slot 14.
        assertThrows(NullPointerException.class, () -> new CloseListener(activity.getApplication(), data));
    }
}
