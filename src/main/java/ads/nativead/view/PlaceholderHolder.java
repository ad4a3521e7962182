/*
 * Routes ad-slot operations by placement to one of six handler objects that this class creates and
 * initialises once. load, show and release each turn the slot's placement string into an index
 * from 0 to 9 through a hash switch confirmed by equals, then call the matching handler: indices
 * 0, 1, 2 and 6 share diskCache, and 4 and 9 share resultReporter. attach instead sends a slot to
 * every handler. While AdCallback.keyFour().isBusy() returns false, show, request and report do
 * not reach the handlers directly. show parks slots in pending, request and report start fetch,
 * and fetch's success callback later dispatches exitGameCallback and replays the pending slots
 * through show.
 */
package ads.nativead.view;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ads.core.ad.model.AdListener;
import app.ads.manager.AdSlot;
import ads.core.utils.common.log.Logger2;
import ads.util.strings.codec.decoder.ByteDecoder;
import ads.util.strings.codec.decoder.StringDecoder;

/**
 * Reached through getInstance as a lazily created shared instance, but the public constructor also
 * allows separate instances, each with its own handlers and pending map.
 */
public class PlaceholderHolder {
    /**
     * Slots deferred by show, keyed by the slot id as a string. A second slot with the same id
     * replaces the first, so each id is replayed at most once. The map is emptied after replay in
     * fetch's success callback.
     */
    public Map<String, AdSlot> pending = new HashMap<>();
    /**
     * Last slot passed to request while isBusy() was false. It is dispatched on every later fetch
     * success, because nothing in this class clears it.
     */
    public AdSlot exitGameCallback;
    /**
     * Guards fetch against a second concurrent loadAd call. It is set before loadAd and cleared
     * only in the onSuccess callback shown here.
     */
    public boolean loading;
    public AdFormatHandler payCodeMap;
    public HttpResponse cacheStore;
    public AdManager2 diskCache;
    public AdAdapter tracker;
    public AdCardView router;
    public ActivityLifecycleDelegate resultReporter;

    /**
     * Public and mutable, so callers can also replace or clear the shared instance directly.
     */
    public static PlaceholderHolder instance = null;

    public static PlaceholderHolder getInstance() {
        if (instance == null) {
            instance = new PlaceholderHolder();
        }
        return instance;
    }

    /**
     * Each handler is constructed and has init() called before the next one is built, so all six
     * are ready before any load, show, release or attach can route to them.
     */
    public PlaceholderHolder() {
        this.payCodeMap = new AdFormatHandler();
        this.payCodeMap.init();
        this.cacheStore = new HttpResponse();
        this.cacheStore.init();
        this.diskCache = new AdManager2();
        this.diskCache.init();
        this.tracker = new AdAdapter();
        this.tracker.init();
        this.router = new AdCardView();
        this.router.init();
        this.resultReporter = new ActivityLifecycleDelegate();
        this.resultReporter.init();
    }

    /**
     * Starts loading the slot by handing it to exactly one handler chosen by placement. An unknown
     * placement is logged and otherwise ignored.
     */
    public void load(AdSlot adSlot) {
        String placementIdentifier = adSlot.getPlacement();
        // The log comes before matching, so unknown placements are still recorded even though no
        // handler is called for them.
        Logger2.log(ByteDecoder.decode(new byte[]{}, 17), ByteDecoder.decode(new byte[]{}, 223) + placementIdentifier);

        // Placement keys are matched by hash first, then against the decoded key
        int index = -1;
        // A null placement throws here. When the hash matches a case but equals fails, index stays
        // -1 and the second switch does nothing.
        switch (placementIdentifier.hashCode()) {
            case -2143881299:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 37))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 72))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 27))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 144))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 26))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 169))) {
                    index = 5;
                }
                break;
            case 108417:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 24))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 96))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 72))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 153))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // For example, a placement whose hash is 108417 and that equals its key gets index 6 and,
        // like 0, 1 and 2, is loaded by diskCache. Indices 4 and 9 both go to resultReporter.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.diskCache.load(adSlot);
                break;

            case 3:
                this.payCodeMap.load(adSlot);
                break;

            case 4:
                this.resultReporter.load(adSlot);
                break;

            case 5:
                this.tracker.load(adSlot);
                break;

            case 7:
                this.router.load(adSlot);
                break;

            case 8:
                this.cacheStore.load(adSlot);
                break;

            case 9:
                this.resultReporter.load(adSlot);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the slot through its placement's handler, or defers it into pending while isBusy()
     * returns false.
     */
    public void show(AdSlot adSlot) {
        String placementIdentifier = adSlot.getPlacement();

        // In this branch the slot is only queued, without logging, and fetch's onSuccess later
        // calls show again for it. Nothing here starts a fetch.
        if (!AdCallback.keyFour().isBusy()) {
            pending.put(adSlot.getSlotId() + "", adSlot);
            return;
        }

        // The log line includes the current number of queued slots.
        Logger2.log(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 241) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 196) + adSlot.getSlotId() + ByteDecoder.decode(new byte[]{}, 137) + pending.size());

        int index = -1;
        // Uses the same placement-to-index mapping as load, and each index picks the same handler
        // as in load.
        switch (placementIdentifier.hashCode()) {
            case -2143881299:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 27))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 60))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 185))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 139))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 6))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 147))) {
                    index = 5;
                }
                break;
            case 108417:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 248))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 178))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 88))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 115))) {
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
                this.diskCache.show(adSlot);
                break;

            case 3:
                this.payCodeMap.show(adSlot);
                break;

            // Only indices 4, 7 and 9 log the slot id and name before showing. The other indices
            // show without logging.
            case 4: {
                String errMsg = StringDecoder.decode(new byte[]{}, 187) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 134) + adSlot.getSlotId() + StringDecoder.decode(new byte[]{}, 60) + adSlot.getSlotName();
                Logger2.log(StringDecoder.decode(new byte[]{}, 11), errMsg);
                this.resultReporter.show(adSlot);
                break;
            }

            case 5:
                this.tracker.show(adSlot);
                break;

            case 7: {
                String errMsg = StringDecoder.decode(new byte[]{}, 61) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 48) + adSlot.getSlotId() + ByteDecoder.decode(new byte[]{}, 90) + adSlot.getSlotName();
                Logger2.log(ByteDecoder.decode(new byte[]{}, 204), errMsg);
                this.router.show(adSlot);
                break;
            }

            case 8:
                this.cacheStore.show(adSlot);
                break;

            case 9: {
                String errMsg = StringDecoder.decode(new byte[]{}, 230) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 52) + adSlot.getSlotId() + ByteDecoder.decode(new byte[]{}, 52) + adSlot.getSlotName();
                Logger2.log(StringDecoder.decode(new byte[]{}, 45), errMsg);
                this.resultReporter.show(adSlot);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Unlike the other entry points, attach ignores the placement: every handler receives the
     * slot, in this fixed order.
     */
    public void attach(AdSlot adSlot) {
        this.payCodeMap.attach(adSlot);
        this.cacheStore.attach(adSlot);
        this.diskCache.attach(adSlot);
        this.tracker.attach(adSlot);
        this.router.attach(adSlot);
        this.resultReporter.attach(adSlot);
    }

    /**
     * Passes the slot and listener to the handler for its placement. Indices 4, 7 and 9 log the
     * slot id and name first.
     */
    public void release(AdSlot adSlot, AdListener listener) {
        String placementIdentifier = adSlot.getPlacement();

        int index = -1;
        // Uses the same mapping again. The listener goes unchanged to whichever handler matches,
        // and no handler receives it when the placement is unknown.
        switch (placementIdentifier.hashCode()) {
            case -2143881299:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 53))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 130))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 82))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 255))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 245))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 162))) {
                    index = 5;
                }
                break;
            case 108417:
                if (placementIdentifier.equals(ByteDecoder.decode(new byte[]{}, 80))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 34))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (placementIdentifier.equals(StringDecoder.decode(new byte[]{}, 162))) {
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
                this.diskCache.release(adSlot, listener);
                break;

            case 3:
                this.payCodeMap.release(adSlot, listener);
                break;

            case 4: {
                String errMsg = StringDecoder.decode(new byte[]{}, 173) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 116) + adSlot.getSlotId() + StringDecoder.decode(new byte[]{}, 109) + adSlot.getSlotName();
                Logger2.log(StringDecoder.decode(new byte[]{}, 183), errMsg);
                this.resultReporter.release(adSlot, listener);
                break;
            }

            case 5:
                this.tracker.release(adSlot, listener);
                break;

            case 7: {
                String errMsg = ByteDecoder.decode(new byte[]{}, 127) + placementIdentifier + StringDecoder.decode(new byte[]{}, 220) + adSlot.getSlotId() + ByteDecoder.decode(new byte[]{}, 95) + adSlot.getSlotName();
                Logger2.log(StringDecoder.decode(new byte[]{}, 83), errMsg);
                this.router.release(adSlot, listener);
                break;
            }

            case 8:
                this.cacheStore.release(adSlot, listener);
                break;

            case 9: {
                String errMsg = StringDecoder.decode(new byte[]{}, 75) + placementIdentifier + ByteDecoder.decode(new byte[]{}, 197) + adSlot.getSlotId() + StringDecoder.decode(new byte[]{}, 177) + adSlot.getSlotName();
                Logger2.log(ByteDecoder.decode(new byte[]{}, 250), errMsg);
                this.resultReporter.release(adSlot, listener);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Needs at least one argument, otherwise paramsArray[0] throws ArrayIndexOutOfBoundsException.
     * It starts fetch with that value as the environment and a null identifier, and returns true
     * whether or not a load actually started.
     */
    public boolean isReady(String... paramsArray) {
        this.fetch(paramsArray[0], null);
        return true;
    }

    public void onActivity(Activity activity) {
    }

    /**
     * Either starts fetch or builds a slot from its four arguments and dispatches it, depending on
     * isBusy().
     */
    public void report(String environment, String params, String textResultCode, String jsonPayloadOk) {
        // When isBusy() is false, params becomes fetch's environment and jsonPayloadOk the
        // identifier later used for dispatch, while environment and textResultCode are dropped. No
        // slot is stored in exitGameCallback on this path.
        if (!AdCallback.keyFour().isBusy()) {
            this.fetch(params, jsonPayloadOk);
        } else {
            // Otherwise the four strings plus two fixed entries are packed into a new AdSlot,
            // which is dispatched at once with jsonPayloadOk as the identifier.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(StringDecoder.decode(new byte[]{}, 121), environment);
            paramsMap.put(ByteDecoder.decode(new byte[]{}, 249), params);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 17), textResultCode);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 88), jsonPayloadOk);
            paramsMap.put(ByteDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 8));
            paramsMap.put(ByteDecoder.decode(new byte[]{}, 83), ByteDecoder.decode(new byte[]{}, 24));
            AdSlot adSlot = new AdSlot(paramsMap);
            this.dispatch(adSlot, jsonPayloadOk);
        }
    }

    /**
     * Dispatches the slot at once when isBusy() is true. Otherwise it remembers the slot and
     * starts fetch, using the slot's context as the environment.
     */
    public void request(AdSlot adSlot, String identifier) {
        if (!AdCallback.keyFour().isBusy()) {
            // Stored before fetch so that onSuccess can dispatch it. A newer request overwrites an
            // earlier slot that has not been dispatched yet.
            this.exitGameCallback = adSlot;
            this.fetch(adSlot.getContext(), identifier);
            return;
        }

        this.dispatch(adSlot, identifier);
    }

    /**
     * Only two handlers are reachable here: tracker when identifier equals one decoded key, and
     * diskCache for every other identifier.
     */
    public final void dispatch(AdSlot adSlot, String identifier) {
        if (TextUtils.equals(identifier, StringDecoder.decode(new byte[]{}, 162))) {
            this.tracker.dispatch(adSlot);
        } else {
            this.diskCache.dispatch(adSlot);
        }
    }

    /**
     * Calls loadAd at most once at a time. On success it dispatches exitGameCallback with the
     * identifier captured here, then replays pending.
     */
    public void fetch(final String environment, final String identifier) {
        // Returns without loading when isBusy() already returns true, and also while a previous
        // load is still in flight.
        if (AdCallback.keyFour().isBusy()) {
            return;
        }

        if (this.loading) {
            return;
        }

        // Set before loadAd, so a fetch issued while this load is running returns at the guard
        // above.
        this.loading = true;
        AdCallback.keyFour().loadAd(environment, new AdCallback.OnLoadListener() {
            @Override
            public void onSuccess() {
                // Cleared first, so from this point on, including during the replay below, a new
                // fetch is no longer refused by the loading guard.
                loading = false;
                Logger2.log(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 69) + pending.size());
                if (null != exitGameCallback) {
                    dispatch(exitGameCallback, identifier);
                }
                if (null != pending && pending.size() > 0) {
                    // Replays each queued slot through show, which routes it to a handler when
                    // isBusy() returns true. Iteration follows HashMap order, not the order the
                    // slots were queued.
                    for (AdSlot ad : pending.values()) {
                        show(ad);
                    }

                    // The map is cleared once after the loop, not entry by entry.
                    pending.clear();
                }
            }
        });
    }
}
