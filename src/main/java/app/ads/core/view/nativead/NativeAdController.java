/*
 * Keeps two registries keyed by an ad slot's source index, one for ad data and one for the view
 * shown for that slot, and builds, shows and closes native ad views from them. dispatchNativeAd
 * picks a view class from the slot's open type and, for some open types, its show type and message
 * type, then posts show to the main handler 200 ms later. show installs a close callback that
 * clears both registry entries for the slot, or clears the splash field when the source is -1. It
 * then registers the view and hands it page data. Close requests arrive by callback id, by source
 * or through a custom callback, and each ends at a registered view's close().
 */
package app.ads.core.view.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalravel.SplashActivity;

import java.util.List;

import ad.banner.ui.widget.fullscreen.AdTracker;
import ad.lifecycle.AppContext;
import ad.plugin.loader.AdSlot;
import ad.sdk.render.nativead.banner.BannerAdView;
import ads.nativead.layout.NativeAdCardView;
import ads.nativead.layout.NativeAdLayout;
import ads.sdk.core.ads.widget.CloseListener;
import app.ad.video.BaseAdView;
import app.ad.video.HttpResponse;
import app.ad.video.VideoAdView;
import app.ads.core.app.banner.BannerAdManager;
import app.ads.core.manager.AdManager;
import app.ads.manager.PageBinder;
import app.ads.nativead.view.AdCloseListener;
import app.ads.util.common.tools.Logger2;
import sdk.game.ad.impl.AdInfo;
import sdk.game.ad.manager.AdManagerHolder;
import sdk.game.base.util.tools.MainHandler;
import app.lib.strings.codec.text.StringDecoder;
import app.lib.strings.codec.text.TextDecoder;

public class NativeAdController {
    /**
     * Log tag for most messages in this class.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 127);

    /**
     * Ad data by source; putNativeData only fills empty indexes, and removeNativeData or a view's
     * close callback clears them.
     */
    private SparseArray<BaseAdView> nativeDataArray = new SparseArray<>();
    /**
     * Views registered by show under their source; putBaseNativeView ignores negative indexes, so
     * only non-negative sources are ever stored.
     */
    private SparseArray<AdCloseListener> nativeViewArray = new SparseArray<>();

    /**
     * Splash view kept outside the arrays; showNatSplash closes the previous one before replacing
     * it.
     */
    private AdTracker nativeSplashView;

    /**
     * Notifies the custom callback registered for this slot's source, then closes the view held
     * for that source; without a custom callback nothing happens. Returns false on every path.
     */
    public boolean closeEmbeddedAd(AdSlot callback) {

        int closeSource = callback.getSource();
        AdSlot customCallback = AdManager.getInstance().getCustomCallback(closeSource);
        if (customCallback != null) {
            customCallback.notifyClosed(callback);

            AdCloseListener base = nativeViewArray.get(closeSource);
            if (base != null) {
                base.close();
            }

        }
        return false;

    }

    /**
     * Scans held ad data in index order and closes the first slot whose controller's callback id
     * equals data and which has a registered view; any exception is logged and swallowed.
     */
    public void closeNativeAD(String data) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                BaseAdView adAsset = nativeDataArray.valueAt(i);
                AdSlot callback = adAsset.getController();
                Logger2.debug(StringDecoder.decode(new byte[]{}, 216), TextDecoder.decode(new byte[]{}, 142) + callback.getCallbackId());
                // TextUtils.equals accepts null on either side; a matching id with no registered
                // view is skipped and the scan continues.
                if (TextUtils.equals(callback.getCallbackId(), data) && nativeViewArray.get(callback.getSource()) != null) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 143) + callback.getSource());
                    closeNativeAdById(callback.getSource());
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 59), e);
        }
    }

    /**
     * Negative sources get null from getBaseNativeViewById, so they do nothing.
     */
    public void closeNativeAdById(int source) {
        AdCloseListener nativeView = getBaseNativeViewById(source);
        if (nativeView != null) {
            nativeView.close();
        }
    }

    /**
     * Installs the close callback, registers the view, then supplies page data, falling back to
     * AdManager's placeholder for the slot when playbackup is null.
     */
    private void show(final AdSlot adCallback, PageBinder playbackup, final AdCloseListener nativeView) {
        nativeView.setOnCloseListener(new HttpResponse() {
            @Override
            public void onClose() {
                // A source of -1 is never stored, since the put methods ignore negative indexes,
                // so that case only clears nativeSplashView.
                if (adCallback.getSource() != -1) {
                    removeBaseNativeView(adCallback.getSource());
                    removeNativeData(adCallback.getSource());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adCallback.getSource(), nativeView);
        if (playbackup != null) {
            nativeView.setAdInfo(playbackup);
        } else {
            nativeView.setAdInfo(AdManager.getInstance().getPlaceholder(adCallback));
        }
    }

    /**
     * Returns true once a view is built and its show is scheduled, or for open type 2 when no view
     * is built but the show type matches. Returns false when there is no ad asset, the open type
     * is unknown or no view results; the last two also drop the slot's ad data.
     */
    public boolean dispatchNativeAd(final AdSlot callback, final PageBinder placeholder) {
        Logger2.warn(TAG, StringDecoder.decode(new byte[]{}, 98) + callback.getSource());
        final String openType = callback.getOpenType();
        BaseAdView messageBase = AdManager.getInstance().getAdAsset(callback);

        final Application context = AppContext.getInstance().getApplication();
        // The cast runs before the null check: null passes through, but an asset of another class
        // throws ClassCastException from this method.
        final VideoAdView adParams = (VideoAdView) messageBase;
        final String openTypeDesc = callback.getOpenTypeDesc();

        if (messageBase == null) {
            Logger2.warn(TAG, TextDecoder.decode(new byte[]{}, 179));
            return false;
        }

        // 先按哈希值再按字符串匹配打开类型
        int openTypeIndex = -1;
        // The hash is checked first and the string second, as a string switch does, because
        // different strings can share a hash; no match leaves the index at -1 and reaches the
        // default branch.
        int hashCode = openType.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && openType.equals(TextDecoder.decode(new byte[]{}, 94))) {
                    openTypeIndex = 0;
                }
            } else if (openType.equals(TextDecoder.decode(new byte[]{}, 28))) {
                openTypeIndex = 2;
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 15))) {
            openTypeIndex = 1;
        }

        AdCloseListener base;

        switch (openTypeIndex) {
            case 0:
                // Unless the show type matches one value, a parameter is copied to a second key
                // before a Placeholder view is built and a further parameter is set. With the
                // matching show type the view comes from the show-type mapping.
                if (!callback.getShowType().equals(StringDecoder.decode(new byte[]{}, 171))) {
                    callback.putParam(TextDecoder.decode(new byte[]{}, 104), callback.getParam(StringDecoder.decode(new byte[]{}, 146)));
                    base = new ads.sdk.core.view.banner.Placeholder(context, adParams);
                    callback.putParam(TextDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 196));
                } else {
                    base = getMsgViewByOpentype(context, callback, adParams);
                }
                break;
            case 1:
                base = new AdTracker(context, adParams);
                break;
            case 2:
                base = getMsgViewByOpentype(context, callback, adParams);
                // Returning true here shows nothing and leaves the slot's ad data held.
                if (base == null && TextDecoder.decode(new byte[]{}, 235).equals(callback.getShowType())) {
                    return true;
                }
                break;
            default:
                callback.putReport(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 117) + openTypeDesc);
                Logger2.warn(TAG, StringDecoder.decode(new byte[]{}, 3) + openTypeDesc);
                removeNativeData(callback.getSource());
                return false;
        }

        // Reached when open type 0 or 2 got no view from the show-type mapping.
        if (base == null) {
            callback.putReport(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 176));
            Logger2.warn(TAG, StringDecoder.decode(new byte[]{}, 156));
            removeNativeData(callback.getSource());
            return false;
        }

        final AdCloseListener nativeView = base;

        // The view is registered only when this runs 200 ms later, so a close by id or source
        // during that gap finds no view.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(callback, placeholder, nativeView);
            }
        }, 200L);

        return true;
    }

    /**
     * Maps show type, then message type, to a view class; unmatched show types and some message
     * types give null.
     */
    private AdCloseListener getMsgViewByOpentype(Context base, AdSlot api, VideoAdView newParam) {
        String showType = api.getShowType();
        int messageType = api.getMessageType();
        // 先按哈希值再按字符串匹配展示类型
        int showTypeIndex = -1;
        switch (showType.hashCode()) {
            case -1396342996:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    showTypeIndex = 2;
                }
                break;
            case -985760068:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 253))) {
                    showTypeIndex = 3;
                }
                break;
            case -895866265:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 206))) {
                    showTypeIndex = 4;
                }
                break;
            case 108417:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 253))) {
                    showTypeIndex = 1;
                }
                break;
            case 3226745:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    showTypeIndex = 0;
                }
                break;
            case 112202875:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    showTypeIndex = 5;
                }
                break;
            default:
                break;
        }
        AdCloseListener baseNativeView = null;
        switch (showTypeIndex) {
            case 0:
                baseNativeView = new NativeAdCardView(base, newParam);
                break;
            case 1:
                baseNativeView = new CloseListener(base, newParam);
                break;
            case 2:
                // Worked values: 5 gives BannerAdView, 6, 7 or 8 give null, and any other value,
                // such as 4 or 9, gives NativeAdLayout.
                if (messageType == 5) {
                    baseNativeView = new BannerAdView(base, newParam);
                } else if (messageType > 5 && messageType < 9) {
                    // the video native view is not in this version: no view
                    baseNativeView = null;
                } else {
                    baseNativeView = new NativeAdLayout(base, newParam);
                }
                break;
            case 3:
                // Type 27 looks up the callback group named by a parameter: a null list or two or
                // more entries leave null, and zero or one entry gives CloseListener. Every other
                // type is handled by the inner switch.
                if (messageType != 27) {
                    switch (messageType) {
                        // Types 16 to 18 share one view class; any other type except 27 falls to
                        // CloseListener.
                        case 16:
                        case 17:
                        case 18:
                            baseNativeView = new app.view.ad.widget.banner.AdManagerHolder(base, newParam);
                            break;
                        default:
                            baseNativeView = new CloseListener(base, newParam);
                            break;
                    }
                } else {
                    String tid = api.getParam(StringDecoder.decode(new byte[]{}, 193));
                    List<AdSlot> adInfoList = AdManager.getInstance().getCallbackList(tid);
                    if (!TextUtils.isEmpty(tid) && adInfoList != null && adInfoList.size() == 2) {
                        // the view of a group of two is not in this version: no view
                        baseNativeView = null;
                    } else if (adInfoList != null && adInfoList.size() < 2) {
                        baseNativeView = new CloseListener(base, newParam);
                    }
                }
                break;
            case 4:
                baseNativeView = new AdTracker(base, newParam);
                break;
            case 5:
                // 该类型不创建视图，直接打开页面
                AdManagerHolder.getInstance().putAdInfo(api.getSource(), new AdInfo(api.getParams()));
                Intent intent = new Intent(base, SplashActivity.class);
                intent.putExtra(TextDecoder.decode(new byte[]{}, 15), api.getSource());
                // Needed because the context passed in is the Application, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                base.startActivity(intent);
                break;
            default:
                break;
        }

        return baseNativeView;
    }

    private AdCloseListener getMsgViewByOpentype(Context base, List<AdSlot> apiList, List<VideoAdView> settingList) {
        for (int index = 0; index < apiList.size(); index++) {
            if (!apiList.get(index).getShowType().equals(StringDecoder.decode(new byte[]{}, 214))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only event type 1 acts, forwarding a click to the view registered for the source; obj and
     * other event types are ignored.
     */
    public void eventCallBack(final int source, int eventType, Object obj) {
        final AdCloseListener nativeView = nativeViewArray.get(source);
        if (eventType == 1) {
            nativeView.onClick();
        }
    }

    /** The ad data held, by slot index. */
    public SparseArray<BaseAdView> getNativeDataArray() {
        return nativeDataArray;
    }

    /**
     * Negative sources return null without a lookup.
     */
    public Object getNativeDataById(int source) {
        if (source >= 0) {
            return nativeDataArray.get(source);
        }
        return null;
    }

    public AdCloseListener getBaseNativeViewById(int source) {
        if (source >= 0) {
            return nativeViewArray.get(source);
        }
        return null;
    }

    /**
     * The first put for a source wins; later puts are ignored until the entry is removed. data
     * must be a BaseAdView or the cast throws.
     */
    public void putNativeData(int source, Object data) {
        if (source >= 0 && nativeDataArray.get(source) == null) {
            nativeDataArray.put(source, (BaseAdView) data);
        }
    }

    public void putBaseNativeView(int source, AdCloseListener nativeView) {
        if (source >= 0) {
            nativeViewArray.put(source, nativeView);
        }
    }

    public void removeBaseNativeView(int source) {
        if (source >= 0) {
            nativeViewArray.remove(source);
        }
    }

    /**
     * Unlike the other accessors there is no negative check; a missing or negative index just
     * takes the not-found log branch.
     */
    public void removeNativeData(int source) {
        Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 96));
        if (nativeDataArray.get(source) != null) {
            Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 207) + source + TextDecoder.decode(new byte[]{}, 139) + nativeDataArray.size());
            nativeDataArray.remove(source);
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 5) + nativeDataArray.size());
        } else {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 92) + source);
        }
    }


    /**
     * 为给定广告数据创建并显示嵌入式广告视图
     */
    public boolean openEmbeddedAd(BaseAdView base, PageBinder newParam) {
        // Unlike dispatchNativeAd, show runs at once; any Throwable, including a failed cast,
        // turns into false.
        try {
            AdSlot api = base.getController();
            show(api, newParam, new BannerAdManager(AppContext.getInstance().getApplication(), (VideoAdView) base));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }


    public void showNatSplash(final BaseAdView adAsset) {
        // 销毁上一个启屏广告

        if (nativeSplashView != null) {
            // Closed before replacing so the old view is not left open with no reference; if its
            // close callback clears the field, the next line sets it again.
            nativeSplashView.close();
        }
        final AdSlot api = adAsset.getController();
        nativeSplashView = new AdTracker(AppContext.getInstance().getApplication(), (VideoAdView) adAsset);

        // The splash path always uses AdManager's placeholder, so show never gets null page data
        // here.
        PageBinder playback = AdManager.getInstance().getPlaceholder(api);

        show(api, playback, nativeSplashView);
    }

}
