/*
 * Parses a JSON string into a queue of pop-up entries and shows them one at a time in a
 * non-cancelable dialog, highest priority first. parseAds fills the id-keyed map and a descending
 * priority array once per instance, guarded by the started flag. loadNext dismisses any open
 * dialog, takes the first priority, finds the matching entry, removes it from the map and the
 * array, and applies that entry's display rule using values stored through JsonUtil under keys
 * built from the entry id. Entries whose rule says not to show are skipped by calling loadNext
 * again. Entries that pass are shown one second later by showDialog, whose button either exits the
 * app or moves on to the next entry.
 */
package app.core.model.settings.store;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;
import app.core.sdk.ads.ui.SdkManager;
import app.core.sdk.bridge.ClassLookup;
import app.core.sdk.bridge.tracking.TrackerRegistry;
import app.core.sdk.bridge.tracking.api.ActivityTracker;
import app.core.sdk.bridge.util.JsonUtil;
import app.core.sdk.bridge.util.Logger2;
import app.core.sdk.bridge.util.MainHandler;
import app.core.sdk.bridge.util.MainThreadPoster;

public class Placeholder {
    /**
     * Entries keyed by an id string read from each JSON item; loadNext removes each entry as it is
     * taken, so hasAds turns false once the map is empty.
     */
    public HashMap<String, AdInfo> application = new HashMap<>();
    /**
     * Holds priorities in parse order after parsing; loadNext rebuilds it from requestCount, after
     * which it holds only the priorities not yet taken.
     */
    public List<Integer> loadAd = new ArrayList<>();
    /**
     * Priorities sorted in descending order by parseAds; each loadNext drops index 0 and rebuilds
     * the array from the rest.
     */
    public Integer[] requestCount;
    public Object[] adSlots;
    /**
     * Set at the end of parseAds even when the input is empty or has no marker, so any later JSON
     * passed in is never parsed.
     */
    public boolean started;
    /**
     * The dialog currently on screen; loadNext dismisses it before choosing the next entry.
     */
    public Dialog bannerViews;
    public TextView startPulseAnimation;
    public TextView displayCount;
    public Button bindAd;
    public static String titleView = StringDecoder.decode(new byte[]{}, 159);

    /**
     * The entry chosen by the latest loadNext; the posted runnables read it through getDecoder
     * when they run, so they see whatever entry was chosen last.
     */
    public AdInfo applyTextLayout;

    /**
     * Created on the first getInstance call and reused after that.
     */
    public static Placeholder descView;

    public static Placeholder getInstance() {

        if (descView == null) {
            descView = new Placeholder();
        }
        return descView;
    }

    /**
     * Does nothing when no tracker is registered.
     */
    public static void showAd(Context context, HashMap<String, String> params) {

        ActivityTracker tracker = TrackerRegistry.tracker;

        if (tracker != null)
            tracker.show(context, TextDecoder.decode(new byte[]{}, 133), params);
    }

    /**
     * Casts each element in place; a non-Integer element throws ClassCastException, and an empty
     * array gives an empty result.
     */
    public Integer[] toIntegers(Object itemsList[]) {
        Integer[] adsPriority = new Integer[itemsList.length];
        for (int i = 0; i < itemsList.length; i++) {
            adsPriority[i] = (Integer) itemsList[i];
        }
        return adsPriority;
    }

    // Removes all app tasks, finishes the current activity and exits the process.
    public final void close() {

        // Without a current activity there is no ActivityManager, so both the task loop and the
        // finish are skipped and only the process exit runs.
        Activity activity = ClassLookup.getInstance().getActivity();
        ActivityManager am = activity == null ? null
                : (ActivityManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 187));

        // getAppTasks needs API level 21, so on older devices only the activity is finished.
        if (Build.VERSION.SDK_INT >= 21 && am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null) {

                for (ActivityManager.AppTask task : tasks) {
                    Logger2.log(titleView, TextDecoder.decode(new byte[]{}, 192) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }

        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        // Ends the process whatever happened above.
        System.exit(0);
    }

    public final void parseAds(String json) {

        // Parsing happens at most once per instance; later calls return here.
        if(started)return;
        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jAds = new JSONObject(json);
                AdInfo webResponse;
                    String response = jAds.toString();
                // The entries are read only when the serialized object contains this marker text;
                // otherwise nothing is added, but started is still set.
                if (response.contains(StringDecoder.decode(new byte[]{56, 74, 47, 52, 107, 102, 43, 120, 51, 113, 114, 68, 111, 77, 85, 61, 10}, 156))) {
                    JSONArray jArray = jAds.optJSONObject(StringDecoder.decode(new byte[]{}, 148)).optJSONArray(StringDecoder.decode(new byte[]{}, 208));
                    Logger2.log(titleView, TextDecoder.decode(new byte[]{}, 252) + jArray.length());
                    for (int ii = 0; ii < jArray.length(); ii++) {
                        webResponse = new AdInfo();
                        JSONObject jObj = jArray.optJSONObject(ii);

                        webResponse.setTitle(jObj.optString(StringDecoder.decode(new byte[]{}, 243), TextDecoder.decode(new byte[]{}, 34)));

                        webResponse.setDesc(jObj.optString(TextDecoder.decode(new byte[]{}, 65), ""));

                        webResponse.setUrl(jObj.optString(TextDecoder.decode(new byte[]{}, 178), TextDecoder.decode(new byte[]{}, 87)));

                        // Numeric fields arrive as strings and go through Integer.parseInt; a
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // handler does not catch, so started stays false.
                        webResponse.setPriority(Integer.parseInt(jObj.optString(TextDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 206))));

                        int btnStyle = Integer.parseInt(jObj.optString(StringDecoder.decode(new byte[]{}, 31),
                                TextDecoder.decode(new byte[]{}, 24)));
                        webResponse.setCode(btnStyle);

                        // The button type is read only for code 1003; for other codes setType is
                        // never called.
                        if (btnStyle == 1003) {
                            int btnPost = Integer.parseInt(jObj.optString(TextDecoder.decode(new byte[]{}, 38),
                                    StringDecoder.decode(new byte[]{}, 114)));

                            webResponse.setType(btnPost);
                        }

                        int btnStyleimage = Integer.parseInt(jObj.optString(TextDecoder.decode(new byte[]{}, 193),
                                StringDecoder.decode(new byte[]{}, 169)));
                        webResponse.setIcon(btnStyleimage);

                        // A repeated id replaces the earlier entry in the map, while its priority
                        // is still appended below, so the priority list can be longer than the
                        // map.
                        application.put(jObj.optString(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 237)), webResponse);

                        // These appended values are what gets sorted and later matched against
                        // each entry's getPriority.
                        loadAd.add(Integer.parseInt(jObj.optString(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 26))));
                    }
                    adSlots = loadAd.toArray();
                    requestCount = toIntegers(adSlots);
                    Logger2.log(titleView, TextDecoder.decode(new byte[]{}, 181) + adSlots.length + StringDecoder.decode(new byte[]{}, 188) + requestCount.length);
                    // Sort priorities in descending order
                    for (int ii = 0; ii < requestCount.length - 1; ii++) {
                        for (int jj = ii + 1; jj < requestCount.length; jj++) {
                            if (requestCount[ii] < requestCount[jj]) {
                                int sort = requestCount[ii];
                                requestCount[ii] = requestCount[jj];
                                requestCount[jj] = sort;
                            }
                        }
                    }
                }

            } catch (JSONException j) {
                j.printStackTrace();
            }
        }
        started = true;
    }

    public boolean hasAds(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jAds = new JSONObject(json);
                // Returns true only when the marker is present and at least one entry is still
                // waiting; this is what ends the loadNext chain.
                if (jAds.toString().contains(TextDecoder.decode(new byte[]{}, 16))) {
                    return !application.isEmpty();
                }
            } catch (JSONException j) {
                j.printStackTrace();
            }
        } else {
            Logger2.warn(titleView, TextDecoder.decode(new byte[]{}, 28));
        }
        return false;
    }

    // Shows the highest-priority remaining entry, depending on its display rule.
    public void loadNext(String json) {
        // Dismissing first means at most one of these dialogs is kept open when loadNext moves on.
        if (bannerViews != null) {
            bannerViews.dismiss();
        }

        // After the first call this returns at once, so the queue comes from the first JSON only.
        parseAds(json);
        if (hasAds(json)) {
            if (requestCount.length > 0) {
                loadAd = new ArrayList<>(Arrays.asList(requestCount));
                applyTextLayout = null;
                // Scans the whole map; when several entries share the top priority, whichever
                // comes last in HashMap iteration order is chosen.
                for (Map.Entry<String, AdInfo> val : application.entrySet()) {
                    if (val.getValue().getPriority() == loadAd.get(0)) {
                        applyTextLayout = val.getValue();
                    }
                }
                Logger2.log(titleView, StringDecoder.decode(new byte[]{}, 163) + loadAd);
                // The top priority is consumed even when no entry matched it, so an unmatched
                // priority is simply skipped.
                loadAd.remove(0);
                if (applyTextLayout != null) application.remove(applyTextLayout.getId());
                // Example: with [5, 3, 2], the entry with priority 5 is chosen and the array
                // becomes [3, 2].
                requestCount = toIntegers(loadAd.toArray());
                Logger2.log(titleView, StringDecoder.decode(new byte[]{}, 172) + requestCount);
                if (applyTextLayout != null) {
                    Logger2.log(titleView, TextDecoder.decode(new byte[]{}, 118) + applyTextLayout.getId() + StringDecoder.decode(new byte[]{}, 247) + applyTextLayout.getCode());
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // The code selects the rule: 1001 shows once ever, 1002 once per day,
                            // and 1003 up to the entry's show limit.
                            switch (getDecoder(Placeholder.this).getCode()) {
                                case 1001:
                                    // A stored flag marks the entry as shown; if the flag is
                                    // already set, the entry is skipped and the next one is tried.
                                    if (!JsonUtil.isEqual(getTitle(), TextDecoder.decode(new byte[]{}, 246) + getDecoder(Placeholder.this).getId(), false)) {
                                        JsonUtil.putString(getTitle(), StringDecoder.decode(new byte[]{}, 122) + getDecoder(Placeholder.this).getId(), true);
                                        // The dialog appears 1000 ms after the flag is written.
                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(getDecoder(Placeholder.this), json);
                                            }

                                        }, 1000L);
                                    } else {
                                        loadNext(json);
                                    }
                                    break;
                                case 1002:
                                    // -1 means no day has been stored yet for this entry.
                                    int getDate = JsonUtil.getInt(getTitle(), TextDecoder.decode(new byte[]{}, 85) + getDecoder(Placeholder.this).getId(), -1);
                                    final int currentDay = Calendar.getInstance().get(
                                            Calendar.DAY_OF_YEAR);
                                    // Only the day-of-year number is stored and compared, so day
                                    // 45 of any year matches a stored 45.
                                    if ((getDate != -1) && (getDate == currentDay)) {
                                        loadNext(json);
                                    } else {
                                        JsonUtil.putInt(getTitle(), TextDecoder.decode(new byte[]{}, 86) + getDecoder(Placeholder.this).getId(), currentDay);
                                        Logger2.log(getTitle(), StringDecoder.decode(new byte[]{}, 104)
                                                + JsonUtil.getInt(getTitle(), StringDecoder.decode(new byte[]{}, 181), 0));

                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(getDecoder(Placeholder.this), json);
                                            }
                                        }, 1000L);
                                    }
                                    break;
                                case 1003:
                                    // Counts times shown so far, starting at 0.
                                    int showedTime = JsonUtil.getInt(getTitle(), StringDecoder.decode(new byte[]{}, 252) + getDecoder(Placeholder.this).getId(), 0);

                                    // With a limit of 3, calls at counts 0, 1 and 2 show the
                                    // dialog and store 1, 2 and 3; at 3 the entry is skipped.
                                    if (showedTime < getDecoder(Placeholder.this).getShowLimit()) {
                                        showedTime++;
                                        JsonUtil.putInt(getTitle(), TextDecoder.decode(new byte[]{}, 164) + getDecoder(Placeholder.this).getId(), showedTime);
                                        Logger2.log(getTitle(), TextDecoder.decode(new byte[]{}, 133) + JsonUtil.getInt(getTitle(), TextDecoder.decode(new byte[]{}, 249) + getDecoder(Placeholder.this).getId(), 0));

                                        MainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                showDialog(getDecoder(Placeholder.this), json);
                                            }
                                        }, 1000L);
                                    } else {
                                        loadNext(json);
                                    }
                                    break;

                                // Any other code neither shows a dialog nor calls loadNext, so the
                                // chain stops at this entry.
                                default:
                                    break;
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Static accessors let the anonymous runnables and listeners read the current dialog and
     * entry.
     */
    public static Dialog getDialog(Placeholder download) {

        return download.bannerViews;
    }

    public static AdInfo getDecoder(Placeholder download) {

        return download.applyTextLayout;
    }

    public static void close(Placeholder act) {

        act.close();
    }

    /**
     * Used both as the storage name for JsonUtil and as the log tag.
     */
    public static String getTitle() {

        return titleView;
    }

    public void showDialog(AdInfo decoder, final String json) {
        final AdInfo ad = decoder;
        final Activity activity = ClassLookup
                .getInstance().getActivity();
        if (activity != null) {
            // isDestroyed needs API level 17; on older levels, or for a finishing activity,
            // nothing is shown and the chain stops.
            if (Build.VERSION.SDK_INT >=17 && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                HashMap<String, String> params = new HashMap<>();
                // Reports the display to the tracker with the entry id before the dialog is built.
                params.put(StringDecoder.decode(new byte[]{}, 13), ad.getId());
                params.put(TextDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 131));
                showAd(activity, params);

                SdkManager.getInstance().show(activity);

                bannerViews = new Dialog(activity, R.style.dpn);
                // Neither back nor an outside touch closes the dialog, so the button is the only
                // way out.
                bannerViews.setCancelable(false);
                bannerViews.setCanceledOnTouchOutside(false);
                RelativeLayout inflate;
                // Layout mode 0 picks one layout and any other value picks the other; both must
                // provide the ids looked up below.
                if(SdkManager.getInstance().getLayoutMode() == 0){
                    inflate = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.kqj, null);
                } else{
                    inflate = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.ux, null);
                }
                startPulseAnimation = (TextView) inflate.findViewById(R.id.qet);
                displayCount = (TextView) inflate.findViewById(R.id.zzw);
                bindAd = (Button) inflate.findViewById(R.id.h74);
                startPulseAnimation.setText(ad.getTitle());
                displayCount.setText(ad.getDesc());
                startPulseAnimation.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Types other than 1 or 2 keep whatever button text the layout defines.
                if (ad.getType() == 1) {
                    bindAd.setText(R.string.c1g);
                } else if (ad.getType() == 2) {
                    bindAd.setText(R.string.yo1);
                }
                bindAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 exits the app; type 2 shows the next entry; any other type only
                        // closes this dialog and the queue stops.
                        if (ad.getType() == 1) {
                            close(Placeholder.this);
                        } else if (ad.getType() == 2) {
                            loadNext(json);
                        }
                        getDialog(Placeholder.this).cancel();
                    }
                });

                // -1 is MATCH_PARENT, so the inflated root fills the dialog window.
                bannerViews.setContentView(inflate, new FrameLayout.LayoutParams(-1, -1));
                LinearLayout container = (LinearLayout) inflate.findViewById(R.id.ll_container);
                // -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT.
                RelativeLayout.LayoutParams cardViewParams = new RelativeLayout.LayoutParams(-1, -2);
                cardViewParams.height = -2;
                // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centers the container in the
                // root.
                cardViewParams.addRule(13);
                container.setLayoutParams(cardViewParams);
                bannerViews.show();
            }
        }
    }

}
