/*
 * Collects analytics events for the data SDK on one background thread. The static block starts a
 * HandlerThread and binds mHandler to its looper. Each create*Data call only wraps its arguments
 * in a ViewDataTask, ClickDataTask, BackDataTask or AntiDataTask and posts it, so the tasks run
 * one at a time, in posting order, away from the caller's thread. init fills a device header and
 * initializes DataSDK; startEvent renews the trace id, resets the plb queue and caches the header
 * that initHeader later stamps. The many short overloads only place their arguments into the
 * eight-slot forms and fill the other slots with null.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.decode.gamecenter.StringDecoder;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The default logger tag plus a decoded suffix; the same string also names the background
     * thread.
     */
    static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[]{}, 189);
    /**
     * Assigned once in the static block; every event task in this class is posted to it.
     */
    private static Handler mHandler = null;
    static PageBean pb = null;
    static EventBean eb = null;
    static PageBean lastPb = null;
    static HBean header = null;
    /**
     * Replaced by a new empty queue on each startEvent call, so this reference never points at an
     * earlier session's queue.
     */
    static ConcurrentLinkedQueue<PageBean> plb = null;
    private static HandlerThread sThread = new HandlerThread(TAG);
    /**
     * Kept as a string; setFuid sets it and initHeader copies it into the header.
     */
    private static String fuid = null;
    private static String appId = null;
    private static String gameVersion = null;
    private static String sdkJarVersion = null;
    /**
     * Defaults to 2; startEvent(int) overwrites it, and init and initHeader each read whatever
     * value is current when they run.
     */
    private static int sdkType = 2;

    static {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Builds an HBean from device, locale and version data, then initializes DataSDK with it. If
     * any setter throws, the Throwable is printed and the setters after it are skipped, so the
     * header reaches DataSDK partly filled.
     */
    public static void init(Application application, String devAppId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.a(new Object[]{application, devAppId, sdkJarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        HBean hBean = new HBean();
        try {
            // DataSDK logging follows the app's debug flag from DebugUtils.
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());
            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            StringBuilder sb = new StringBuilder();
            sb.append(rom.name());
            // A negative base version is left out; otherwise a decoded separator and the number
            // follow the ROM name. The next line adds a non-null version string the same way.
            sb.append(rom.getBaseVersion() < 0 ? "" : StringDecoder.decode(new byte[]{}, 90) + rom.getBaseVersion());
            sb.append(rom.getVersion() != null ? StringDecoder.decode(new byte[]{}, 12) + rom.getVersion() : "");
            hBean.setOs(sb.toString());
            Locale locale = application.getResources().getConfiguration().locale;
            hBean.setLang(locale.getLanguage());
            hBean.setRegion(locale.getCountry());
            // false and 0 ask for the short standard-time name (0 is TimeZone.SHORT), so the
            // daylight-saving form is never used.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, 0));
            // The identifiers are read from DeviceInfo's static fields at the moment init runs.
            hBean.setImeiMd5(DeviceInfo.imeiMd5);
            hBean.setImeiSha1(DeviceInfo.imeiSha1);
            hBean.setImeiSha2(DeviceInfo.imeiSha2);
            hBean.setUa(DeviceInfo.ua);
            hBean.setOaid(DeviceInfo.oaid);
            hBean.setDevAppId(devAppId);
            hBean.setSdkJarVersion(sdkJarVersion);
            hBean.setSdkServiceVersion(sdkServiceVersion);
            hBean.setClientVersion(clientVersion);
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 190) + application);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // The data SDK is initialized even when filling the header failed
            try {
                DataSDK.initDataSDK(application, hBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a reporting session: it renews the DataSDK trace id, gives plb a fresh empty queue
     * and caches the current DataSDK header. It must run before initHeader, because header starts
     * out null.
     */
    public static void startEvent() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    /**
     * Same as startEvent() but also stores the type for later headers; for example, startEvent(3)
     * makes initHeader write 3 instead of the default 2.
     */
    public static void startEvent(int sdkType) {
        if (PatchProxy.a(new Object[]{Integer.valueOf(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        ReportData.sdkType = sdkType;
    }

    /**
     * For example, a userId of 1001 is stored as "1001"; the value reaches the header only through
     * initHeader.
     */
    public static void setFuid(long userId) {
        if (PatchProxy.a(new Object[]{new Long(userId)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).a) {
            return;
        }
        fuid = String.valueOf(userId);
    }

    /**
     * Stamps the cached header with the current time in milliseconds, DeviceInfo.network, fuid and
     * sdkType. It needs startEvent to have run first, since header is only assigned there.
     */
    static void initHeader() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void createViewData(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        // Holds the class lock only while posting; the task itself runs later on the handler
        // thread without it.
        synchronized (ReportData.class) {
            if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
                return;
            }
            createViewData(str, str2, str3, str4, str5, str6, str7, null);
        }
    }

    /**
     * The full view form, where every other createViewData overload and createNoticeViewData end;
     * list may be null.
     */
    public static void createViewData(String str, String str2, String str3, String str4, String str5, String str6, String str7, List<ItemBean> list) {
        synchronized (ReportData.class) {
            if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7, list}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
                return;
            }
            mHandler.post(new ViewDataTask(str, str2, str3, str4, str5, str6, str7, list));
        }
    }

    /**
     * For example, createClickData("a", "b") posts "a" in the first slot, "b" in the third and
     * null everywhere else.
     */
    public static void createClickData(String str, String str2) {
        if (PatchProxy.a(new Object[]{str, str2}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(str, null, str2, null, null, null, null);
    }

    public static void createViewData(String str) {
        if (PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(str, null, null, null, null, null, null);
    }

    public static void createViewData(String str, String str2) {
        if (PatchProxy.a(new Object[]{str, str2}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // str2 goes to the third slot, not the second, which matches createClickData(str, str2)
        // and createBackData(str, str2).
        createViewData(str, null, str2, null, null, null, null);
    }

    public static void createViewData(String str, String str2, String str3) {
        if (PatchProxy.a(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(str, str2, str3, null, null, null, null);
    }

    public static void createNoticeViewData(String str, String str2, String str3, String str4) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Reorders its arguments, so createNoticeViewData(a, b, c, d) posts (a, b, d, null, null,
        // null, c): str4 lands in the third slot and str3 in the seventh.
        createViewData(str, str2, str4, null, null, null, str3);
    }

    public static void createViewData(String str, List<ItemBean> list) {
        if (PatchProxy.a(new Object[]{str, list}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // The list goes to the eighth slot and all seven strings after the first stay null.
        createViewData(str, null, null, null, null, null, null, list);
    }

    public static void createAntiData(String str, String str2, long value) {
        synchronized (ReportData.class) {
            if (PatchProxy.a(new Object[]{str, str2, new Long(value)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).a) {
                return;
            }
            // The AntiDataTask constructor takes value first, ahead of the two strings.
            mHandler.post(new AntiDataTask(value, str, str2));
        }
    }

    public static void createClickData(String str, String str2, String str3) {
        if (PatchProxy.a(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(str, str2, str3, null, null, null, null);
    }

    public static void createNoticeClickData(String str, String str2, String str3) {
        if (PatchProxy.a(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Uses the same slots as the three-string createClickData; nothing here treats notice
        // clicks differently.
        createClickData(str, str2, str3, null, null, null, null);
    }

    public static void createBackData(String str, String str2) {
        if (PatchProxy.a(new Object[]{str, str2}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(str, null, str2, null, null, null, null);
    }

    public static void createNoticeBackData(String str, String str2, String str3) {
        if (PatchProxy.a(new Object[]{str, str2, str3}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Uses the same slots as the seven-slot createBackData with str2 and str3 in the second
        // and third places.
        createBackData(str, str2, str3, null, null, null, null);
    }

    public static void createViewData(String str, String str2, String str3, String str4) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(str, str2, str3, str4, null, null, null);
    }

    public static void createClickData(String str, String str2, List<ItemBean> list) {
        if (PatchProxy.a(new Object[]{str, str2, list}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // str2 goes to the third slot and the list to the eighth, with nulls in between.
        createClickData(str, null, str2, null, null, null, null, list);
    }

    public static void createClickData(String str, String str2, String str3, String str4) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(str, str2, str3, str4, null, null, null);
    }

    public static void createClickData(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(str, str2, str3, str4, str5, str6, str7, null);
    }

    /**
     * The full click form that every createClickData overload and createNoticeClickData reach;
     * unlike the full view form it posts without taking the class lock.
     */
    public static void createClickData(String str, String str2, String str3, String str4, String str5, String str6, String str7, List<ItemBean> list) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7, list}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        mHandler.post(new ClickDataTask(str, str2, str3, str4, str5, str6, str7, list));
    }

    public static void createBackData(String str) {
        if (PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(str, null, null, null, null, null, null);
    }

    public static void createBackData(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(str, str2, str3, str4, str5, str6, str7, null);
    }

    /**
     * The full back form; every createBackData overload and createNoticeBackData end here, and it
     * posts without the class lock.
     */
    public static void createBackData(String str, String str2, String str3, String str4, String str5, String str6, String str7, List<ItemBean> list) {
        if (PatchProxy.a(new Object[]{str, str2, str3, str4, str5, str6, str7, list}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        mHandler.post(new BackDataTask(str, str2, str3, str4, str5, str6, str7, list));
    }
}
