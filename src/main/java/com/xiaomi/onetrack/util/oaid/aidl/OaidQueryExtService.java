/*
 * Client side of a binder interface that asks another process for an identifier string.
 * asInterface turns an IBinder into an OaidQueryExtService: it returns the local object when the
 * binder belongs to this process, and otherwise wraps it in OaidQueryExtProxy. The proxy's
 * queryIds marshals three strings, sends transaction 1 and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.codec.decoders.StringDecoder;
import stringprotect.runtime.internal.codec.decoders.PlaceholderHolder;

public interface OaidQueryExtService extends IInterface {

    abstract class OaidQueryExtStub extends Binder implements OaidQueryExtService {
        public static OaidQueryExtService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            // queryLocalInterface gives a non-null result only when the binder was attached in
            // this process under the same descriptor, and then calls skip parceling entirely.
            IInterface iInterface = paramIBinder.queryLocalInterface(PlaceholderHolder.decode(new byte[]{}, 104));
            return iInterface != null && iInterface instanceof OaidQueryExtService ? (OaidQueryExtService) iInterface : new OaidQueryExtService.OaidQueryExtStub.OaidQueryExtProxy(paramIBinder);
        }

        public static class OaidQueryExtProxy implements OaidQueryExtService {
            public IBinder remote;

            public OaidQueryExtProxy(IBinder paramIBinder) {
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
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 215));
                    parcel1.writeString(paramString1);
                    parcel1.writeString(paramString2);
                    parcel1.writeString(paramString3);
                    this.remote.transact(1, parcel1, parcel2, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply. That exception and any transact failure end in the catch, so the
                    // caller receives null instead.
                    parcel2.readException();
                    return parcel2.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // The finally block runs on both the success return and the null return, so
                    // each parcel goes back to the pool exactly once.
                    parcel1.recycle();
                    parcel2.recycle();
                }
                return null;
            }
        }
    }
}
