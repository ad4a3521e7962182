/*
 * Counts and times the event names passed to trackEvent and sendRateLimited, and sends named
 * events through dispatch to TextSizeLogger and Analytics. trackEvent advances eventCount and
 * sendCount, checks for bursts in callTimes, lets reportState send milestone events, then writes a
 * 2 into the outcomes ring, while recordTimedEvent writes a 1. Code touching the ring synchronizes
 * on the outcomes array. Once six slots hold 2, reportInit fires and the ring is cleared.
 */
package app.ads.manager.tracking;

import android.text.TextUtils;

import com.talmetec.Analytics;
import com.gnoibl.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.registry.cache.base.singleton.Singleton;
import app.ads.core.base.log.Logger2;
import ad.lifecycle.TextSizeLogger;
import app.util.text.codec.strings.ByteDecoder;
import app.util.text.codec.strings.StringDecoder;

public class ActivityLifecycleDelegate extends Singleton {

    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final ActivityLifecycleDelegate INSTANCE = new ActivityLifecycleDelegate();

    public static ActivityLifecycleDelegate getInstance() {
        return INSTANCE;
    }

    // Timestamps of the most recent trackEvent calls, at most nine.
    public ArrayList<Long> callTimes = new ArrayList<>();

    public void reportState() {
        // A milestone is sent only when a counter equals the listed value exactly. Both counters
        // are only ever incremented in this class, so each milestone is sent at most once.
        switch (eventCount) {
            case 20:
                send(StringDecoder.decode(new byte[]{}, 158));
                break;
            case 30:
                send(StringDecoder.decode(new byte[]{}, 242));
                break;
            case 40:
                send(StringDecoder.decode(new byte[]{}, 175));
                break;
            case 50:
                send(ByteDecoder.decode(new byte[]{}, 101));
                break;
        }
        switch (sendCount) {
            case 10:
                send(ByteDecoder.decode(new byte[]{}, 23));
                break;
            case 20:
                send(StringDecoder.decode(new byte[]{}, 213));
                break;
            case 30:
                send(StringDecoder.decode(new byte[]{}, 47));
                break;
        }
    }

    // Ring of the last 16 outcomes: 1 from recordTimedEvent, 2 from trackEvent.
    public final int[] outcomes = new int[16];

    public int outcomeCount, trackedOutcomes, windowCount, eventCount, sendCount;
    public long windowStart;

    /**
     * Null or empty names are rejected. The name is lowercased, so the three substring checks
     * ignore case, and a name containing any of them is not trackable.
     */
    public final boolean isTrackable(String eventName) {
        if (TextUtils.isEmpty(eventName)) return false;
        String eventNameLowercase = eventName.toLowerCase();
        return !eventNameLowercase.contains(StringDecoder.decode(new byte[]{}, 75))
                && !eventNameLowercase.contains(StringDecoder.decode(new byte[]{}, 166))
                && !eventNameLowercase.contains(ByteDecoder.decode(new byte[]{}, 214));
    }

    public final void reportInit() {
        send(StringDecoder.decode(new byte[]{}, 101));
        Logger2.record(ByteDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 253));
    }

    public void recordTimedEvent(String eventName) {
        if (!isTrackable(eventName)) return;
        synchronized (outcomes) {
            Logger2.append(ByteDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{117, 100, 97, 52, 48, 97, 88, 75, 117, 79, 117, 68, 55, 74, 117, 55, 109, 55, 118, 89, 116, 78, 50, 43, 49, 90, 84, 54, 110, 115, 50, 108, 121, 114, 51, 43, 107, 101, 83, 75, 47, 111, 50, 116, 107, 76, 65, 61, 10}, 212) + outcomeCount + StringDecoder.decode(new byte[]{}, 217) + trackedOutcomes);
            // The slot is outcomeCount % 16, so outcomeCount 17 writes slot 1. Replacing a 2 with
            // a 1 lowers trackedOutcomes, which keeps it equal to the number of 2s in the ring.
            int c = outcomeCount % 16;
            if (outcomes[c] == 2) {
                trackedOutcomes--;
            }
            outcomes[outcomeCount % 16] = 1;
            outcomeCount++;
        }
    }

    public final void sendRateNotice() {
        send(ByteDecoder.decode(new byte[]{}, 5));
        Logger2.record(StringDecoder.decode(new byte[]{}, 82), ByteDecoder.decode(new byte[]{}, 123));
    }

    public void sendRateLimited(String name) {
        if (!isTrackable(name)) return;

        Logger2.append(ByteDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 86) + windowCount + ByteDecoder.decode(new byte[]{}, 229) + windowStart);

        // Counts calls inside a 60000 window; more than 100 of them trigger sendRateNotice.
        long timeNow = DeviceInfo.getElapsedRealtime();
        long timeDiff = timeNow - windowStart;
        // A negative difference means the elapsed clock is behind windowStart, so the window
        // restarts. With windowStart 0 and now 60001, the count resets before this call is
        // counted.
        if (timeDiff > 60000 || timeDiff < 0) {
            windowStart = DeviceInfo.getElapsedRealtime();
            windowCount = 0;
        }
        windowCount++;
        // The 101st call in one window sends the notice and starts a fresh window with a count of
        // 0.
        if (windowCount > 100) {
            windowStart = DeviceInfo.getElapsedRealtime();
            windowCount = 0;
            sendRateNotice();
        }
    }

    public void trackEvent(String name) {
        eventCount++;
        // name must be non-null, since equals is called on it before any isTrackable check.
        if (name.equals(ByteDecoder.decode(new byte[]{}, 88))) {
            sendCount++;
        }

        // The first nine calls only record their times.
        if (callTimes.size() < 9) {
            callTimes.add(DeviceInfo.getElapsedRealtime());
        } else if (callTimes.size() == 9) {
            // Nine calls within 180 of the oldest one are reported as a burst.
            if (DeviceInfo.getElapsedRealtime() - callTimes.get(0) <= 180) {
                callTimes.clear();
                send(StringDecoder.decode(new byte[]{}, 49));
            } else {
                // Too slow for a burst: the oldest time is dropped, so the list keeps the last
                // nine calls.
                callTimes.remove(0);
                callTimes.add(DeviceInfo.getElapsedRealtime());
            }
        }
        // Runs on every call after the counters change, including calls whose names are not
        // trackable.
        reportState();
        if (isTrackable(name)) {
            synchronized (outcomes) {
                Logger2.append(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 4) + outcomeCount + ByteDecoder.decode(new byte[]{}, 19) + trackedOutcomes);
                int c = outcomeCount % 16;
                // trackedOutcomes only rises when the slot does not already hold 2. Writing 2 over
                // an existing 2 leaves the count unchanged.
                if (outcomes[c] != 2) {
                    trackedOutcomes++;
                }
                outcomes[outcomeCount % 16] = 2;
                outcomeCount++;

                Logger2.append(ByteDecoder.decode(new byte[]{}, 221), ByteDecoder.decode(new byte[]{}, 161) + outcomeCount + ByteDecoder.decode(new byte[]{}, 80) + trackedOutcomes);
                // Six 2s among the last sixteen outcomes trigger reportInit, and the count then
                // restarts from an empty ring.
                if (trackedOutcomes >= 6) {
                    reportInit();

                    outcomeCount = 0;
                    trackedOutcomes = 0;
                    // outcomes is final, so copying a fresh zero array over it clears all 16 slots
                    // in place.
                    System.arraycopy(new int[16], 0, outcomes, 0, outcomes.length);
                }
            }
        }
    }

    /**
     * A null params map makes dispatch take the TextSizeLogger.log branch.
     */
    public void send(String name) {
        dispatch(name, null);
    }

    public void sendWithParams(Map<String, String> params) {
        dispatch(ByteDecoder.decode(new byte[]{}, 17), params);
        Logger2.record(StringDecoder.decode(new byte[]{}, 23), ByteDecoder.decode(new byte[]{}, 176));
    }

    /**
     * params is copied into a new HashMap, so Analytics always receives a non-null map. Only
     * exceptions from the copy or from Analytics are swallowed; TextSizeLogger runs outside the
     * try.
     */
    public void dispatch(String name, Map<String, String> params) {

        if (params != null) {
            TextSizeLogger.send(name, params);
        } else {
            TextSizeLogger.log(name);
        }
        try {
            HashMap<String, String> rawParams = new HashMap<>();
            if (params != null) rawParams.putAll(params);
            Analytics.logEventMap(name, rawParams);
        } catch (Exception ignored) {
        }
    }

}
