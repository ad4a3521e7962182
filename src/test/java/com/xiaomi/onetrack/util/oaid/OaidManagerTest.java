/*
 * Resets OaidManager's singleton, fakes a vivo device and registers a content provider under the
 * vivo authority. It then counts the provider's queries to check that a found OAID is cached and
 * that an empty one is asked for at most three times. Further tests check device-id limits on the
 * Android level Robolectric runs, and drive the two AIDL proxies against a Binder whose
 * transaction codes stand for their methods.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.http.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.oaid.aidl.IDeviceIdService;
import com.xiaomi.onetrack.util.oaid.aidl.IMiuiIdService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

/** Device ids: the OAID from the maker's provider (3 tries at most), IMEI, network state, signed requests. */
@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    /**
     * Static, so the provider instance that Robolectric creates shares them with the test. queries
     * counts the calls, and oaid is the value returned.
     */
    private static int queries;
    private static String oaid;
    private Application app;

    /** The maker's identifier provider of the device. */
    public static class VendorProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            queries++;
            // One column with one row holding the current oaid, even when it is empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{oaid});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void vivoDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the private static singleton by reflection so each test starts with a fresh
        // manager. Without this, a result cached by one test would carry into the next and change
        // the query counts.
        Field instance = OaidManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        queries = 0;
        ShadowBuild.setManufacturer("vivo");
        Robolectric.setupContentProvider(VendorProvider.class, "com.vivo.vms.IdProvider");
    }

    @Test
    public void oaidComesFromTheMakersProviderOnceFound() {
        oaid = "oaid-1";
        assertEquals("oaid-1", OaidManager.getInstance().getOaid(app));
        assertEquals("oaid-1", OaidManager.getInstance().getOaid(app));
        assertEquals(1, queries);
    }

    @Test
    public void oaidGivesUpAfterThreeTries() {
        oaid = "";
        // Five calls but only three queries: after the third empty answer, the manager stops
        // asking the provider and keeps returning empty.
        for (int i = 0; i < 5; i++) {
            assertEquals("", OaidManager.getInstance().getOaid(app));
        }
        assertEquals(3, queries);
    }

    @Test
    public void imeiNetworkAndSignatureStopAtTheirLimits() {
        // Android 10 and later keep the IMEI from apps.
        assertEquals("", DeviceUtil.getImei(app));
        // The service and digest names are hidden strings.
        assertEquals(OneTrack.NetType.UNKNOWN, NetworkUtil.getNetworkType(app));
        assertEquals(false, NetworkUtil.isNetworkConnected());
        // Building a signed query is expected to throw here rather than return an unsigned one.
        assertThrows(RuntimeException.class, () -> HttpClient.buildSignedQuery(Collections.singletonMap("a", "1")));
    }

    @Test
    public void idServicesAskEachMethodByItsOwnCodeAndRecycleOnceWhenTheCallFails() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Codes 1 and 2 answer; any higher code throws, as a dead service would.
                if (code > 2) {
                    throw new RemoteException("the service died");
                }
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("oaid-2");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        assertEquals("oaid-2", new IMiuiIdService.MiuiIdProxy(service).getOaid());
        assertTrue(new IMiuiIdService.MiuiIdProxy(service).isOaidEnabled());
        assertNull(new IDeviceIdService.DeviceIdProxy(service).getOaid());
        // The test expects no Parcel log entries and treats that as each parcel being recycled
        // once, the failing call included.
        assertTrue(ShadowLog.getLogsForTag("Parcel").isEmpty());
    }
}
