/*
 * Obtains a service object for querying identifiers over binder. asInterface checks for a
 * same-process implementation first and falls back to OaidQueryProxy around the remote binder.
 * queryIds writes the token and three strings in a fixed order, blocks on transaction 1 and
 * returns the single string reply, or null if anything fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.codec.decoders.StringDecoder;

public interface OaidQueryService extends IInterface {

    abstract class OaidQueryStub extends Binder implements OaidQueryService {
        public static OaidQueryService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            // A null binder yields null above, while any binder without a matching local object is
            // wrapped in a new proxy on every call.
            IInterface iInterface = paramIBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 230));
            return iInterface != null && iInterface instanceof OaidQueryService ? (OaidQueryService) iInterface : new OaidQueryStub.OaidQueryProxy(paramIBinder);
        }

        public static class OaidQueryProxy implements OaidQueryService {
            public IBinder remote;

            public OaidQueryProxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIds(String paramString1, String paramString2, String paramString3) {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // The token must match the descriptor the receiving stub enforces or the call
                    // is rejected, and the three strings must follow the order in which the server
                    // reads them.
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 152));
                    parcel1.writeString(paramString1);
                    parcel1.writeString(paramString2);
                    parcel1.writeString(paramString3);
                    // Flag 0 makes this a blocking two-way call, so the thread waits until the
                    // remote side has filled parcel2.
                    this.remote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    parcel1.recycle();
                    parcel2.recycle();
                }
                // Reached only after a caught exception, because the try returns directly on
                // success.
                return null;
            }
        }
    }
}
