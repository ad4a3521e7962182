/*
 * Binds the manufacturer's identifier service, waits up to three seconds for its binder, then
 * reads the OAID through a proxy chosen by maker. serviceIntent picks the Intent and readOaid
 * picks the proxy, both keyed by the same lowercased maker string. A maker added only to
 * serviceIntent falls to readOaid's default proxy. A failure, timeout or unsupported maker yields
 * an empty string.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IMiuiIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;
import com.xiaomi.onetrack.util.oaid.aidl.OaidTokenService;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Reads the OAID from the device maker's identifier service, bound over Binder. */
public class ServiceOaidHelper {
    private static final String TAG = "ServiceOaidHelper";
    private static final long BIND_TIMEOUT_MS = 3000;

    public String getOaid(Context context) {
        String maker = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Intent intent = serviceIntent(maker);
        // The connection is delivered on the main thread, so it can only be awaited from another one.
        if (intent == null || Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        // The queue holds one item: the first binder is kept and any later offer is dropped.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // This runs on the main thread and hands the binder to the waiting worker thread
                // through the queue.
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // A false return means no matching service was found or the binding was refused, so
            // there is nothing to wait for.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            // poll returns null if no connection arrives within 3000 ms, and that becomes an empty
            // result.
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return binder == null ? "" : readOaid(maker, binder);
        } catch (Exception e) {
            Logger2.w(TAG, "vendor OAID service failed", e);
            return "";
        } finally {
            // Unbinds on every path after the bind attempt, timeout included.
            context.unbindService(connection);
        }
    }

    private static Intent serviceIntent(String maker) {
        switch (maker) {
            // Makers that share one service are listed as fall-through cases.
            case "huawei":
            case "honor":
                return new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
            case "samsung":
                return new Intent().setClassName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService");
            case "asus":
                return new Intent("com.asus.msa.action.ACCESS_DID").setComponent(new ComponentName(
                        "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
            case "lenovo":
            case "motorola":
                return new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            default:
                return null;
        }
    }

    private static String readOaid(String maker, IBinder binder) {
        // Each case wraps the binder in the proxy for that service's interface. The first
        // fall-through makers of serviceIntent reach the default case.
        switch (maker) {
            case "samsung":
                return new IMiuiIdService.MiuiIdProxy(binder).getOaid();
            case "asus":
                return new IDeviceIdService.DeviceIdProxy(binder).getOaid();
            case "lenovo":
            case "motorola":
                return IOaidService.Stub.asInterface(binder).getOAID();
            default:
                return new OaidTokenService.OaidTokenProxy(binder).getIdentifier();
        }
    }
}
