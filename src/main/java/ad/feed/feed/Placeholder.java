package ad.feed.feed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.feed.mimo.ClassLookup;
import ad.loader.loader.feed.feed.StringDecoder;
import ad.loader.loader.feed.feed.TextDecoder;
import ad.plugin.loader.AdSlot;
import ad.plugin.loader.feed.util.Logger2;

public class Placeholder {
    public static Placeholder instance;
    public Map<String, AdSlot> adSlots = new HashMap<>();
    public AdSlot pendingSlot;
    public AdHandler bannerHandler;
    public AdEvent nativeHandler;
    public BannerAdManager bannerManager;
    public CloseListener closeListener;
    public AdCardView cardView;
    public AdTracker interstitialHandler;
    public boolean bound;

    public Placeholder() {
        bannerHandler = new AdHandler();
        bannerHandler.init();
        nativeHandler = new AdEvent();
        nativeHandler.init();
        bannerManager = new BannerAdManager();
        bannerManager.init();
        closeListener = new CloseListener();
        closeListener.init();
        cardView = new AdCardView();
        cardView.init();
        interstitialHandler = new AdTracker();
        interstitialHandler.init();
    }

    public static Placeholder getInstance() {
        if (instance == null) {
            instance = new Placeholder();
        }
        return instance;
    }

    public void onEvent(AdSlot adSlot, Placeholder placeholder) {
        String action = adSlot.getAction();
        // the action is matched against the decoded names by hash first, then by equality
        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(StringDecoder.decode(new byte[]{}, 195))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(TextDecoder.decode(new byte[]{}, 63))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(StringDecoder.decode(new byte[]{}, 170))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(StringDecoder.decode(new byte[]{}, 6))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(StringDecoder.decode(new byte[]{}, 168))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(TextDecoder.decode(new byte[]{}, 138))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(StringDecoder.decode(new byte[]{}, 220))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(StringDecoder.decode(new byte[]{}, 247))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                bannerManager.onEvent(adSlot, placeholder);
                break;
            case 3:
                bannerHandler.show(adSlot, placeholder);
                break;
            case 4: {
                String message = StringDecoder.decode(new byte[]{}, 166) + action + StringDecoder.decode(new byte[]{}, 102) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 140) + adSlot.getTitle();
                String logon = StringDecoder.decode(new byte[]{}, 38);
                Logger2.log(logon, message);
                interstitialHandler.startTracking(adSlot, placeholder);
                break;
            }
            case 5:
                closeListener.onClose(adSlot, placeholder);
                break;
            case 7: {
                String message = StringDecoder.decode(new byte[]{}, 33) + action + StringDecoder.decode(new byte[]{}, 223) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 2) + adSlot.getTitle();
                String logon = StringDecoder.decode(new byte[]{}, 113);
                Logger2.log(logon, message);
                cardView.render(adSlot, placeholder);
                break;
            }
            case 8:
                nativeHandler.load(adSlot, placeholder);
                break;
            case 9: {
                String message = TextDecoder.decode(new byte[]{}, 157) + action + TextDecoder.decode(new byte[]{}, 131) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 34) + adSlot.getTitle();
                String logon = TextDecoder.decode(new byte[]{}, 181);
                Logger2.log(logon, message);
                interstitialHandler.startTracking(adSlot, placeholder);
                break;
            }
            default:
                break;
        }
    }

    public void refreshSlot(AdSlot adSlot) {
        String action = adSlot.getAction();
        if (!ClassLookup.getInstance().isHost()) {
            adSlots.put("" + adSlot.getId(), adSlot);
            return;
        }
        String message = StringDecoder.decode(new byte[]{}, 114) + action + StringDecoder.decode(new byte[]{}, 233) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 206) + adSlots.size();
        String logon = TextDecoder.decode(new byte[]{}, 238);
        Logger2.log(logon, message);

        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(TextDecoder.decode(new byte[]{}, 170))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(TextDecoder.decode(new byte[]{}, 152))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(StringDecoder.decode(new byte[]{}, 14))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(StringDecoder.decode(new byte[]{}, 240))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(StringDecoder.decode(new byte[]{}, 45))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(StringDecoder.decode(new byte[]{}, 152))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(TextDecoder.decode(new byte[]{}, 111))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(TextDecoder.decode(new byte[]{}, 141))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(TextDecoder.decode(new byte[]{}, 224))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                bannerManager.onRefresh(adSlot);
                break;
            case 3:
                bannerHandler.hide(adSlot);
                break;
            case 4: {
                String topMessage = StringDecoder.decode(new byte[]{}, 101) + action + StringDecoder.decode(new byte[]{}, 167) + adSlot.getId() + StringDecoder.decode(new byte[]{}, 17) + adSlot.getTitle();
                String topLogon = StringDecoder.decode(new byte[]{}, 173);
                Logger2.log(topLogon, topMessage);
                interstitialHandler.update(adSlot);
                break;
            }
            case 5:
                closeListener.dismiss(adSlot);
                break;
            case 7: {
                String cardMessage = TextDecoder.decode(new byte[]{}, 170) + action + TextDecoder.decode(new byte[]{}, 158) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 132) + adSlot.getTitle();
                String cardLogon = StringDecoder.decode(new byte[]{}, 199);
                Logger2.log(cardLogon, cardMessage);
                cardView.update(adSlot);
                break;
            }
            case 8:
                nativeHandler.reset(adSlot);
                break;
            case 9: {
                String appMessage = StringDecoder.decode(new byte[]{}, 113) + action + StringDecoder.decode(new byte[]{}, 9) + adSlot.getId() + TextDecoder.decode(new byte[]{}, 117) + adSlot.getTitle();
                String appLogon = StringDecoder.decode(new byte[]{}, 233);
                Logger2.log(appLogon, appMessage);
                interstitialHandler.update(adSlot);
                break;
            }
            default:
                break;
        }
    }

    public void onActivity(Activity _activity) {
    }

    public void fanOut(AdSlot slot) {
        bannerHandler.register(slot);
        nativeHandler.prepare(slot);
        bannerManager.onSlotChanged(slot);
        closeListener.attach(slot);
        cardView.bind(slot);
        interstitialHandler.attach(slot);
    }

    public final void handleSlot(AdSlot adSlot, String _type) {
        if (TextUtils.equals(_type, TextDecoder.decode(new byte[]{}, 248))) {
            closeListener.onClick(adSlot);
            return;
        }
        bannerManager.handleSlot(adSlot);
    }

    public void requestAdWithMeta(String Key, String Key1, String SlothApi, String Type) {
        if (!ClassLookup.getInstance().isHost()) {
            requestAd(Key1, Type);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put(TextDecoder.decode(new byte[]{}, 79), Key);
        map.put(StringDecoder.decode(new byte[]{}, 169), Key1);
        map.put(TextDecoder.decode(new byte[]{}, 2), SlothApi);
        map.put(TextDecoder.decode(new byte[]{}, 181), Type);
        map.put(TextDecoder.decode(new byte[]{}, 133), TextDecoder.decode(new byte[]{}, 242));
        map.put(TextDecoder.decode(new byte[]{}, 93), TextDecoder.decode(new byte[]{}, 27));

        AdSlot slot = new AdSlot(map);
        handleSlot(slot, Type);
    }

    public void addSlot(AdSlot adSlot, String _type) {
        if (!ClassLookup.getInstance().isHost()) {
            pendingSlot = adSlot;
            requestAd(adSlot.getSlotId(), _type);
            return;
        }
        handleSlot(adSlot, _type);
    }

    public boolean applyTextLayout(String... params) {
        requestAd(params[0], null);
        return true;
    }

    public void requestAd(String appKey, final String extra) {
        if (ClassLookup.getInstance().isHost()) {
            return;
        }
        if (bound) {
            return;
        }
        bound = true;
        ClassLookup.getInstance().loadAd(appKey, new ClassLookup.StringDecoder() {
            @Override
            public void onSuccess() {
                bound = false;
                String message = StringDecoder.decode(new byte[]{}, 239) + adSlots.size();
                String logon = TextDecoder.decode(new byte[]{}, 251);
                Logger2.log(logon, message);
                if (pendingSlot != null) {
                    handleSlot(pendingSlot, extra);
                }
                if (adSlots != null && adSlots.size() > 0) {
                    for (AdSlot adSlot : adSlots.values()) {
                        refreshSlot(adSlot);
                    }
                    adSlots.clear();
                }
            }
        });
    }

    public void handleClose(AdSlot adSlot) {
        String action = adSlot.getAction();
        String message = TextDecoder.decode(new byte[]{}, 43) + action;
        String logon = StringDecoder.decode(new byte[]{}, 183);
        Logger2.log(logon, message);
        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(StringDecoder.decode(new byte[]{}, 10))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (action.equals(StringDecoder.decode(new byte[]{}, 76))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (action.equals(TextDecoder.decode(new byte[]{}, 113))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (action.equals(TextDecoder.decode(new byte[]{}, 154))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (action.equals(StringDecoder.decode(new byte[]{}, 201))) {
                    index = 5;
                }
                break;
            case 108417:
                if (action.equals(TextDecoder.decode(new byte[]{}, 231))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (action.equals(StringDecoder.decode(new byte[]{}, 153))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (action.equals(StringDecoder.decode(new byte[]{}, 154))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (action.equals(TextDecoder.decode(new byte[]{}, 59))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                bannerManager.onHide(adSlot);
                break;
            case 3:
                bannerHandler.refresh(adSlot);
                break;
            case 4:
                interstitialHandler.stopTracking(adSlot);
                break;
            case 5:
                closeListener.hide(adSlot);
                break;
            case 7:
                cardView.detach(adSlot);
                break;
            case 8:
                nativeHandler.dismiss(adSlot);
                break;
            case 9:
                interstitialHandler.stopTracking(adSlot);
                break;
            default:
                break;
        }
    }
}
