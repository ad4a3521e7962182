/*
 * Tracks native ads by slot id, with ad data in one sparse array, their views in another, and a
 * single splash view in its own field. dispatchNativeAd gets the slot's data from the AdManager
 * singleton, picks a view class from the slot's type and open type, and posts show to the main
 * thread after 200 ms. show registers the view and binds page info. The close paths release views,
 * and each view's close listener removes its view and data entries, or clears the splash field
 * when the slot id is -1. Views are built with the application context.
 */
package ads.nativead.embedded;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rallevel.SplashActivity;

import java.util.List;

import app.config.bootstrap.MainThreadUtils;
import app.ads.common.core.util.Logger2;
import app.ads.manager.AdSlot;
import app.ads.core.app.layout.AdAdapter;
import ads.nativead.layout.SplashAdView;
import ads.nativead.layout.NativeAdLayout;
import app.ads.core.app.layout.AdActivityProvider;
import app.ads.core.app.layout.AdReporter;
import app.ads.core.app.layout.AdCardView;
import app.ads.core.app.layout.HttpResponse;
import app.ads.core.app.layout.DeviceHelper;
import app.ads.core.app.layout.NativeAdBanner;
import app.ads.core.app.layout.NativeVideoAdView;
import app.ads.core.app.layout.EmbeddedAdView;
import app.ads.core.app.NativeAdData;
import app.ad.video.VideoAdView;
import app.ad.video.BaseAdView;
import app.ads.nativead.view.AdCloseListener;
import app.ads.core.common.AdManager;
import app.ads.manager.PageBinder;
import ad.lifecycle.AppContext;
import app.common.common.core.core.ByteDecoder;
import app.common.common.core.core.StringDecoder;

public class NativeAdManager {
    public String TAG = StringDecoder.decode(new byte[]{}, 252);
    /**
     * Keyed by slot id. putNativeData keeps the first entry for an id and ignores later ones, and
     * negative ids are never stored.
     */
    private SparseArray<NativeAdData> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by slot id, filled by show through putBaseNativeView. A later put for the same
     * id replaces the earlier view.
     */
    private SparseArray<BaseAdView> nativeViewArray = new SparseArray<>();
    /**
     * Holds at most one splash view. showNatSplash releases the old one before creating the next,
     * and the close listener nulls it for slot id -1.
     */
    private SplashAdView nativeSplashView;

    /**
     * Sets the close listener first, then stores the view under the slot id and binds page info.
     * It uses the caller's PageBinder when one is given and otherwise asks AdManager for the
     * slot's binder.
     */
    private void show(final AdSlot adSlot, final PageBinder itemAdInfo, final BaseAdView baseAdView) {
        baseAdView.setOnCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                // A slot id of -1 has no array entries, because the put methods skip negative ids,
                // so only the splash field is cleared. Any other id drops both the view and data
                // entries, which frees the id for fresh data on a later dispatch.
                if (adSlot.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adSlot.getId());
                    NativeAdManager.this.removeNativeData(adSlot.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        putBaseNativeView(adSlot.getId(), baseAdView);
        if (itemAdInfo != null) {
            baseAdView.setAdInfo(itemAdInfo);
        } else {
            baseAdView.setAdInfo(AdManager.getInstance().getPageBinder(adSlot));
        }
    }

    /**
     * Maps the open type to an index by switching on its hash code and confirming with equals, so
     * a colliding string still gets 65535, the no-match value. The index and subtype then choose
     * the view class. Returns null on no match and for index 5.
     */
    private BaseAdView getMsgViewByOpentype(Context context, AdSlot adSlot, VideoAdView videoAd) {
        String openType = adSlot.getOpenType();
        int subType = adSlot.getSubType();
        char c;
        switch (openType.hashCode()) {
            case -1396342996:
                c = openType.equals(StringDecoder.decode(new byte[]{}, 58)) ? (char) 2 : 65535;
                break;
            case -985760068:
                c = openType.equals(StringDecoder.decode(new byte[]{}, 60)) ? (char) 3 : 65535;
                break;
            case -895866265:
                c = openType.equals(ByteDecoder.decode(new byte[]{}, 31)) ? (char) 4 : 65535;
                break;
            case 108417:
                c = openType.equals(ByteDecoder.decode(new byte[]{}, 154)) ? (char) 1 : 65535;
                break;
            case 3226745:
                c = openType.equals(ByteDecoder.decode(new byte[]{}, 218)) ? (char) 0 : 65535;
                break;
            case 112202875:
                c = openType.equals(StringDecoder.decode(new byte[]{}, 161)) ? (char) 5 : 65535;
                break;
            default:
                c = 65535;
                break;
        }
        BaseAdView baseAdView = null;
        if (c == 0) {
            baseAdView = new HttpResponse(context, videoAd);
        } else if (c == 1) {
            baseAdView = new AdAdapter(context, videoAd);
        } else if (c == 2) {
            // Subtype 5 and the range 6 to 8 get dedicated views. For example, 7 passes 5 < 7 < 9
            // and gets NativeVideoAdView, while 4 or 9 fall through to NativeAdLayout.
            if (subType == 5) {
                baseAdView = new AdReporter(context, videoAd);
            } else if (subType > 5 && subType < 9) {
                baseAdView = new NativeVideoAdView(context, videoAd);
            } else {
                baseAdView = new NativeAdLayout(context, videoAd);
            }
        } else if (c == 3) {
            if (subType != 27) {
                switch (subType) {
                    case 16:
                    case 17:
                    case 18:
                        baseAdView = new DeviceHelper(context, videoAd);
                        break;
                    default:
                        baseAdView = new AdCardView(context, videoAd);
                        break;
                }
            } else {
                // Subtype 27 reads a slot code property and looks up the slots listed under it.
                // Exactly two slots with a non-empty code build a NativeAdBanner from the code
                // alone, and fewer than two fall back to a card view. A null list, more than two
                // slots, or an empty code leaves the result null.
                String slotCode = adSlot.getProperty(StringDecoder.decode(new byte[]{}, 108));
                List<AdSlot> adSlots = AdManager.getInstance().getAdSlots(slotCode);
                if (!TextUtils.isEmpty(slotCode) && adSlots != null && adSlots.size() == 2) {
                    baseAdView = new NativeAdBanner(context, slotCode);
                } else if (adSlots != null && adSlots.size() < 2) {
                    baseAdView = new AdCardView(context, videoAd);
                }
            }
        } else if (c == 4) {
            baseAdView = new SplashAdView(context, videoAd);
        } else if (c == 5) {
            // Index 5 opens SplashActivity with the slot id as an extra instead of building a
            // view, so this branch returns null.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 56), adSlot.getId());
            // FLAG_ACTIVITY_NEW_TASK, the context is the application
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
        return baseAdView;
    }

    /**
     * Negative ids return null without touching the array, and absent ids return null from
     * SparseArray.get.
     */
    public Object getNativeDataById(int i) {
        if (i >= 0) {
            return this.nativeDataArray.get(i);
        }
        return null;
    }

    /**
     * Wraps the data in an EmbeddedAdView whatever the slot type, and shows it at once on the
     * calling thread, without dispatchNativeAd's delay. Any Throwable becomes false, including a
     * failed cast of adData to VideoAdView.
     */
    public boolean openEmbeddedAd(NativeAdData adData, PageBinder itemAdInfo) {
        try {
            show(adData.getSlot(), itemAdInfo, new EmbeddedAdView(AppContext.getInstance().getApplication(), (VideoAdView) adData));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans stored data in key order for the first slot whose position key equals str and that has
     * a registered view, then releases that view and stops. At most one ad is closed per call, and
     * an exception during the scan is logged and ends the call.
     */
    public void closeNativeAD(String str) {
        int i = 0;
        while (true) {
            try {
                if (i < this.nativeDataArray.size()) {
                    AdSlot adSlot = this.nativeDataArray.valueAt(i).getSlot();
                    Logger2.d(StringDecoder.decode(new byte[]{}, 60), ByteDecoder.decode(new byte[]{}, 120) + adSlot.getPositionKey());
                    if (TextUtils.equals(adSlot.getPositionKey(), str) && this.nativeViewArray.get(adSlot.getId()) != null) {
                        Logger2.i(ByteDecoder.decode(new byte[]{}, 136), ByteDecoder.decode(new byte[]{}, 196) + adSlot.getId());
                        closeNativeAdById(adSlot.getId());
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            } catch (Exception e) {
                Logger2.e(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 253), e);
                return;
            }
        }
        return;
    }

    public void showNatSplash(NativeAdData adData) {
        SplashAdView splashAdView = this.nativeSplashView;
        if (splashAdView != null) {
            splashAdView.release();
        }
        AdSlot adSlot = adData.getSlot();
        this.nativeSplashView = new SplashAdView(AppContext.getInstance().getApplication(), (VideoAdView) adData);
        show(adSlot, AdManager.getInstance().getPageBinder(adSlot), this.nativeSplashView);
    }

    /**
     * First write wins: an id already present keeps its data. An object of another type fails the
     * cast to NativeAdData.
     */
    public void putNativeData(int i, Object obj) {
        if (i >= 0 && this.nativeDataArray.get(i) == null) {
            this.nativeDataArray.put(i, (NativeAdData) obj);
        }
    }

    /**
     * Logs the array size before and after removal. A missing id is only logged.
     */
    public void removeNativeData(int i) {
        Logger2.d(this.TAG, StringDecoder.decode(new byte[]{}, 37));
        if (this.nativeDataArray.get(i) != null) {
            String tag = this.TAG;
            Logger2.d(tag, ByteDecoder.decode(new byte[]{}, 1) + i + StringDecoder.decode(new byte[]{}, 45) + this.nativeDataArray.size());
            this.nativeDataArray.remove(i);
            Logger2.d(this.TAG, ByteDecoder.decode(new byte[]{}, 125) + this.nativeDataArray.size());
            return;
        }
        String tag = this.TAG;
        Logger2.d(tag, ByteDecoder.decode(new byte[]{}, 85) + i);
    }

    public BaseAdView getBaseNativeViewById(int i) {
        if (i >= 0) {
            return this.nativeViewArray.get(i);
        }
        return null;
    }

    public void putBaseNativeView(int i, BaseAdView baseAdView) {
        if (i >= 0) {
            this.nativeViewArray.put(i, baseAdView);
        }
    }

    public void removeBaseNativeView(int i) {
        if (i >= 0) {
            this.nativeViewArray.remove(i);
        }
    }

    /**
     * Releases the view only and does not touch either array. Removal from the arrays is left to
     * the close listener installed in show.
     */
    public void closeNativeAdById(int i) {
        BaseAdView baseNativeViewById = getBaseNativeViewById(i);
        if (baseNativeViewById != null) {
            baseNativeViewById.release();
        }
    }

    /**
     * Acts only when AdManager has a cached slot for the id: it marks that slot closed with the
     * given one and releases the registered view. Returns false on every path.
     */
    public boolean closeEmbeddedAd(AdSlot adSlot) {
        AdSlot cachedSlot = AdManager.getInstance().getCachedSlot(adSlot.getId());
        if (cachedSlot != null) {
            cachedSlot.markClosed(adSlot);
            BaseAdView baseAdView = this.nativeViewArray.get(adSlot.getId());
            if (baseAdView != null) {
                baseAdView.release();
            }
        }
        return false;
    }

    private BaseAdView getMsgViewByOpentype(Context context, List<AdSlot> list, List<VideoAdView> list2) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getOpenType().equals(StringDecoder.decode(new byte[]{}, 187))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only event code 1 acts, forwarding a click to the view registered under id i. Other codes do
     * nothing.
     */
    public void eventCallBack(int i, int i2, Object obj) {
        BaseAdView baseAdView = this.nativeViewArray.get(i);
        if (i2 == 1) {
            baseAdView.onClick();
        }
    }

    /**
     * Returns false when no data exists, when the type is not recognised, or when no view could be
     * built, and the last two cases also remove the slot's stored data. For type index 2, a null
     * view whose open type equals one specific value also returns true.
     */
    public boolean dispatchNativeAd(AdSlot adSlot, PageBinder itemAdInfo) {
        Logger2.w(this.TAG, ByteDecoder.decode(new byte[]{}, 156) + adSlot.getId());
        String adType = adSlot.getType();
        NativeAdData adData = AdManager.getInstance().getAdData(adSlot);
        Application application = AppContext.getInstance().getApplication();
        // The cast comes before the null check. A null adData casts without error and is rejected
        // just below.
        VideoAdView videoAd = (VideoAdView) adData;
        String slotCode = adSlot.getSlotCode();
        if (adData == null) {
            Logger2.w(this.TAG, StringDecoder.decode(new byte[]{}, 223));
            return false;
        }
        BaseAdView baseAdView = null;
        char c = 65535;
        // Uses the same hash-then-equals matching as getMsgViewByOpentype, giving index 0 to 2, or
        // 65535 for an unknown type.
        int hashCode = adType.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && adType.equals(ByteDecoder.decode(new byte[]{}, 176))) {
                    c = 0;
                }
            } else if (adType.equals(ByteDecoder.decode(new byte[]{}, 50))) {
                c = 2;
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 154))) {
            c = 1;
        }
        if (c == 0) {
            // For index 0, open types other than one specific value copy one property into
            // another, build an AdActivityProvider and set a further property. That specific value
            // goes through getMsgViewByOpentype instead.
            if (!adSlot.getOpenType().equals(StringDecoder.decode(new byte[]{}, 253))) {
                adSlot.setProperty(StringDecoder.decode(new byte[]{}, 122), adSlot.getProperty(StringDecoder.decode(new byte[]{}, 83)));
                baseAdView = new AdActivityProvider(application, videoAd);
                adSlot.setProperty(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 167));
            } else {
                baseAdView = getMsgViewByOpentype(application, adSlot, videoAd);
            }
        } else if (c == 1) {
            baseAdView = new SplashAdView(application, videoAd);
        } else if (c == 2) {
            baseAdView = getMsgViewByOpentype(application, adSlot, videoAd);
            if (baseAdView == null && ByteDecoder.decode(new byte[]{}, 77).equals(adSlot.getOpenType())) {
                return true;
            }
        } else {
            // An unknown type records a report parameter holding the slot code and drops the
            // slot's data. Otherwise the stale entry would block a later putNativeData for the
            // same id.
            adSlot.setReportParam(StringDecoder.decode(new byte[]{}, 16), ByteDecoder.decode(new byte[]{}, 67) + slotCode);
            Logger2.w(this.TAG, StringDecoder.decode(new byte[]{}, 94) + slotCode);
            removeNativeData(adSlot.getId());
            return false;
        }
        // Also reached when getMsgViewByOpentype returned null, and the data is removed for the
        // same reason.
        if (baseAdView == null) {
            adSlot.setReportParam(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 56));
            Logger2.w(this.TAG, ByteDecoder.decode(new byte[]{}, 88));
            removeNativeData(adSlot.getId());
            return false;
        }
        final AdSlot adSlot2 = adSlot;
        final PageBinder itemAdInfo2 = itemAdInfo;
        final BaseAdView finalView = baseAdView;
        // The view is built now but shown 200 ms later on the main thread, so it is not yet in
        // nativeViewArray when this method returns true. closeNativeAD or closeNativeAdById called
        // in that window find no view.
        MainThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(adSlot2, itemAdInfo2, finalView);
            }
        }, 200L);
        return true;
    }
}
