package app.ads.core.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.plugin.loader.AdSlot;
import ad.plugin.loader.OverlayManager;
import app.ad.video.BaseAdView;
import app.ads.core.view.nativead.NativeAdController;
import app.ads.manager.PageBinder;

/**
 * The native ads' manager: the one dispatcher, and what it asks about the ad data it holds (by slot
 * index) and about the page an ad goes on when none is given (over the Activity in front).
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private final NativeAdController controller = new NativeAdController();

    public static AdManager getInstance() {
        return instance;
    }

    public NativeAdController getController() {
        return controller;
    }

    public BaseAdView getAdAsset(AdSlot slot) {
        return (BaseAdView) controller.getNativeDataById(slot.getSource());
    }

    /** The slot of the ad held at this index, which the game is told of when its embedded ad closes. */
    public AdSlot getCustomCallback(int source) {
        BaseAdView data = (BaseAdView) controller.getNativeDataById(source);
        return data == null ? null : data.getController();
    }

    public PageBinder getPlaceholder(AdSlot slot) {
        return OverlayManager.getInstance();
    }

    /** The slots of the ads held under one tag. */
    public List<AdSlot> getCallbackList(String tid) {
        List<AdSlot> slots = new ArrayList<>();
        for (int i = 0; i < controller.getNativeDataArray().size(); i++) {
            AdSlot slot = controller.getNativeDataArray().valueAt(i).getController();
            if (TextUtils.equals(slot.getTag(), tid)) {
                slots.add(slot);
            }
        }
        return slots;
    }
}
