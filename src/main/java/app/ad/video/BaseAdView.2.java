/*
 * An abstract FrameLayout base for ad views: subclasses supply readiness, binding and resource
 * setters, and this class holds the shared state and the render and teardown paths. The
 * constructor keeps the VideoAdView in payCodeMap. When that view has a controller, it also stores
 * the AdSlot in tracker and calls getTitle. render needs a tracker and a view with no parent
 * before it hands off to bindAd. release calls destroy(1), which cancels the animator and empties
 * the layout, then notifies the close listener, shows or reports through tracker, and clears the
 * held references.
 */
package app.ad.video;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ads.common.util.log.Logger2;
import app.ads.common.util.ui.ViewHelper;
import app.ads.manager.AdSlot;
import app.ads.manager.PageBinder;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.base.support.text.codec.StringDecoder;
import app.base.support.text.codec.ByteDecoder;

public abstract class BaseAdView extends FrameLayout implements AdCallback {

    public Animator instance;

    public List<VideoAdView> cacheStore;

    public List<AdSlot> slotList;

    public AdSlot tracker;

    public VideoAdView payCodeMap;
    public Bitmap router;
    /**
     * Starts as an empty list, so destroy can clear it without a null check.
     */
    public List<View> loading = new ArrayList<>();
    public HttpResponse resultReporter;
    public AdViewHolder.Builder builder;

    public boolean exitGameCallback;

    public abstract boolean isReady();

    public abstract void setAdResources(PageBinder adPage);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public abstract void bindText(PageBinder adPage, String txt);

    public abstract String getAdTag();

    public abstract void bindAd(PageBinder adPage);

    /**
     * Called from the base constructor, so implementations run before any subclass field
     * initializers have been applied.
     */
    public abstract void getTitle();
    public abstract void setHolder(AdViewHolder holder);

    public BaseAdView(@NonNull Context context, VideoAdView gdcAdView) {
        this(context, null,gdcAdView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdView gdcAdView) {
        this(context, attrs, 0,gdcAdView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdView gdcAdView) {
        super(context, attrs, defStyleAttr);
        this.payCodeMap = gdcAdView;
        // getTitle runs only when a controller exists; otherwise tracker stays null and a later
        // render returns early.
        if ( gdcAdView != null && gdcAdView.getController2()!=null){
            this.payCodeMap = gdcAdView;
            tracker = gdcAdView.getController2();
            getTitle();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick() {
    }

    @Override
    public void setOnCloseListener(HttpResponse loadAdCallback) {
        resultReporter = loadAdCallback;
    }

    @Override
    public void render(PageBinder adPage) {
        // Without a tracker there is nothing to bind or report, so rendering stops after a log
        // entry.
        if (tracker == null) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 14));
            return;
        }
        // 视图已挂载到父布局时不再重复渲染
        if (getParent() != null) {
            Logger2.log(ByteDecoder.decode(new byte[]{}, 146), ByteDecoder.decode(new byte[]{}, 96) + this);
            // The repeated attempt is also recorded through tracker before returning.
            tracker.track(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 45), "", "");
            return;
        }
        bindAd(adPage);
    }

    @Override
    public void release() {
        // release always takes the full index-1 path of destroy.
        destroy(1);
    }

    /**
     * index 为 1 时还会通知关闭监听并释放广告数据
     */
    public void destroy(int index) {
        // Each cleanup stage has its own try, so a failure in one does not skip the stages after
        // it.
        try {
            if (instance != null) {
                instance.cancel();
                instance = null;
            }
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 97), e);
        }
        try {
            this.removeAllViews();
            ViewHelper.detach(this);
            loading.clear();
        } catch (Exception e) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 103), ByteDecoder.decode(new byte[]{}, 144), e);
        }
        // The bitmap reference is dropped only while it is unrecycled; a recycled bitmap stays
        // referenced.
        if (router != null && !router.isRecycled()) {
            router = null;
        }
        // Any other index, for example 0, stops after the view cleanup and keeps the listener,
        // tracker and payCodeMap.
        if (index == 1) {

            try {
                if (resultReporter != null) {
                    resultReporter.onClose();
                }
                if (tracker != null) {
                    // A type other than -1 shows the ad through tracker. A type of -1 instead
                    // sends three reports, PRIMARY, SECONDARY and TERTIARY, each with a string
                    // looked up from tracker and the same report data.
                    if (tracker.getType() != -1) {
                        tracker.showAd();
                    } else {
                        AdSlot.report(
                                tracker.getString(ByteDecoder.decode(new byte[]{}, 123)),
                                AdSlot.ReportEvent.PRIMARY, tracker.getReportData());

                        AdSlot.report(
                                tracker.getString(StringDecoder.decode(new byte[]{}, 72)),
                                AdSlot.ReportEvent.SECONDARY, tracker.getReportData());

                        AdSlot.report(
                                tracker.getString(ByteDecoder.decode(new byte[]{}, 68)),
                                AdSlot.ReportEvent.TERTIARY, tracker.getReportData());
                    }
                    // refresh runs in both branches, after either the show or the three reports.
                    tracker.refresh();
                }
            } catch (Exception e) {
                Logger2.logError( ByteDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 36), e);
            }
            try {
                // References are cleared only after the callbacks above, which still need
                // resultReporter and tracker.
                if (payCodeMap != null) {
                    payCodeMap.release();
                    payCodeMap = null;
                }
                resultReporter = null;
                builder = null;
                // With tracker null, a later render on this instance logs and returns without
                // binding.
                tracker = null;
            } catch (Exception e) {
                Logger2.logError(ByteDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 52), e);
            }
        }
    }
}
