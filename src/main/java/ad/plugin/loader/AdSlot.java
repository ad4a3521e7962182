package ad.plugin.loader;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * One ad request of the game: its parameters (id, action, title, the ad network's placement id, tag,
 * ad id) and what became of it. Each ad format names the placement id in its own way (slot id, ad
 * unit id, position id, banner id); they are one value. Every outcome sets the status and is reported
 * as an {@link Event}: to the log, and with the placement id to the listener the game sets.
 */
public class AdSlot {
    public static final String KEY_ID = "id";
    public static final String KEY_ACTION = "action";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SLOT_ID = "slotId";
    public static final String KEY_TAG = "tag";
    public static final String KEY_AD_ID = "adId";
    /** How a native ad shows (its view kind), its message type, and the group it shows with. */
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_MESSAGE_TYPE = "messageType";
    public static final String KEY_VIDEO = "video";
    /** The layout a self-drawn native ad view takes (its style). */
    public static final String KEY_LAYOUT_TYPE = "layoutType";
    /** The image a styled native banner's close button takes. */
    public static final String KEY_IMAGE_URL = "imageUrl";

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_SHOWN = 2;
    public static final int STATUS_CLOSED = 3;
    public static final int STATUS_FAILED = 4;

    private static final String TAG = "AdSlot";

    public enum Event {
        LOAD, READY, SHOW, EXPOSE, CLICK, CLOSE, REWARD, FAIL
    }

    /** The three reports of a slot that has no index when its native ad view closes. */
    public enum ReportEvent {
        PRIMARY, SECONDARY, TERTIARY
    }

    /** Told of each ad's outcome: the placement id and the event. */
    public interface Listener {
        void onEvent(String slotId, Event event);
    }

    private static Listener listener;

    private final HashMap<String, String> params;
    /** What a native ad view reports with its show (commit sends them). */
    private final HashMap<String, String> reportParams = new HashMap<>();
    private int status = STATUS_LOADING;

    public AdSlot(HashMap<String, String> params) {
        this.params = params;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    /** Reports an outcome of the slot whose placement id is given. */
    public static void report(String tag, Event event, String slotId) {
        report(tag, event, slotId, null);
    }

    private static void report(String tag, Event event, String slotId, String detail) {
        Log.i(TAG, tag + " " + event + " " + slotId + (detail == null ? "" : " " + detail));
        Listener l = listener;
        if (l != null) {
            l.onEvent(slotId, event);
        }
    }

    private String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getId() {
        String id = get(KEY_ID);
        return TextUtils.isEmpty(id) ? 0 : Integer.parseInt(id);
    }

    public String getAction() {
        return get(KEY_ACTION);
    }

    public String getTitle() {
        return get(KEY_TITLE);
    }

    public String getTag() {
        return get(KEY_TAG);
    }

    public String getAdId() {
        return get(KEY_AD_ID);
    }

    public String getSlotId() {
        return get(KEY_SLOT_ID);
    }

    public String getAdUnitId() {
        return getSlotId();
    }

    public String getPosId() {
        return getSlotId();
    }

    public String getBannerId() {
        return getSlotId();
    }

    /** A slot's index, under the names the native ad views and their dispatcher use. */
    public int getSource() {
        return getId();
    }

    public int getType() {
        return getId();
    }

    public int getAdType() {
        return getId();
    }

    /** The native ad kind the dispatcher opens: the slot's action, as the router names it. */
    public String getOpenType() {
        return getAction();
    }

    public String getOpenTypeDesc() {
        return getSlotId();
    }

    public String getCallbackId() {
        return getAdId();
    }

    public String getShowType() {
        return get(KEY_SHOW_TYPE);
    }

    public int getMessageType() {
        String type = get(KEY_MESSAGE_TYPE);
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public String getImageUrl() {
        return get(KEY_IMAGE_URL);
    }

    public int getLayoutType() {
        String type = get(KEY_LAYOUT_TYPE);
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public boolean isVideoAd() {
        return Boolean.parseBoolean(get(KEY_VIDEO));
    }

    /** A delay (ms) set for the slot under the key, or -1. */
    public int getDelay(String key) {
        String delay = get(key);
        return TextUtils.isEmpty(delay) ? -1 : Integer.parseInt(delay);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        return get(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putReport(String key, String value) {
        reportParams.put(key, value);
    }

    public void requestAd(String key, String value) {
        putReport(key, value);
    }

    public String getReportData() {
        return reportParams.toString();
    }

    /** A native ad view is laid out: its show is reported with what was put for it. */
    public void commit() {
        report(STATUS_SHOWN, Event.SHOW, getReportData());
    }

    public void clear() {
        reportParams.clear();
    }

    public void destroy() {
        reset();
    }

    public void track(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }

    /** Another view of the same ad (a group of two) was closed. */
    public void notifyClosed(AdSlot other) {
        report(getTag(), Event.CLOSE, getSlotId(), "with " + other.getSlotId());
    }

    public static void report(String tag, ReportEvent event, String data) {
        Log.i(TAG, tag + " " + event + " " + data);
    }

    public int getStatus() {
        return status;
    }

    private void report(int status, Event event, String detail) {
        this.status = status;
        report(getTag(), event, getSlotId(), detail);
    }

    public void onLoaded() {
        report(STATUS_LOADED, Event.LOAD, null);
    }

    public void markLoaded() {
        onLoaded();
    }

    public void onReady() {
        report(status, Event.READY, null);
    }

    public void notifyReady() {
        onReady();
    }

    /** An answer to a load came back. */
    public void onLoadStart() {
        Log.i(TAG, "loaded " + getSlotId());
    }

    public void onShown() {
        report(STATUS_SHOWN, Event.SHOW, null);
    }

    public void markShown() {
        onShown();
    }

    public void onShow() {
        onShown();
    }

    public void onExpose() {
        report(status, Event.EXPOSE, null);
    }

    /** The banner is in place and older ones are recycled. */
    public void onShowComplete() {
        Log.i(TAG, "shown " + getSlotId());
    }

    /** A handler took the slot. */
    public void onSlotHandled() {
        Log.i(TAG, "handled " + getSlotId());
    }

    public void onClicked() {
        report(status, Event.CLICK, null);
    }

    public void markClicked() {
        onClicked();
    }

    public void onClick() {
        onClicked();
    }

    public void onRewarded() {
        report(status, Event.REWARD, null);
    }

    public void onClosed() {
        report(STATUS_CLOSED, Event.CLOSE, null);
    }

    public void onClose() {
        onClosed();
    }

    public void onDismissed() {
        onClosed();
    }

    /** The splash ended, its close or failure reported already: the slot is done, with no report of its own. */
    public void release() {
        status = STATUS_CLOSED;
    }

    /** The shown ad was closed. */
    public void refresh() {
        onClosed();
    }

    /** The slot's ad is gone: it may load again. */
    public void reset() {
        status = STATUS_LOADING;
    }

    public void onFailed(String tag, String message, String code, String detail) {
        report(STATUS_FAILED, Event.FAIL, tag + " " + message + " " + code + " " + detail);
    }

    public void onFail(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }

    public void onLoadFailed(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }

    public void report(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }

    public void reportError(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }

    public void reportLoadError(String tag, String message, String code, String detail) {
        onFailed(tag, message, code, detail);
    }
}
