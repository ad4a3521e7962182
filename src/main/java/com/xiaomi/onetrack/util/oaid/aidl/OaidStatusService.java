/*
 * Proxy for a remote status service reached through a binder passed to its constructor. getAaid
 * sends transaction 3, isSupported sends 2 and reset sends 6, each after writing an interface
 * token and then decoding the reply. Failures become default values rather than exceptions.
 * isTrackingLimited is answered locally without any call.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.codec.decoders.StringDecoder;
import stringprotect.runtime.internal.codec.decoders.PlaceholderHolder;

public interface OaidStatusService extends IInterface {
    String getAaid();

    boolean isSupported();

    boolean isTrackingLimited();

    void reset();

    abstract class OaidStatusStub extends Binder implements OaidStatusService {
        public static class OaidStatusProxy implements OaidStatusService {
            private IBinder remote;

            public OaidStatusProxy(IBinder paramIBinder) {
                this.remote = paramIBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getAaid()  {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // Stays null unless the reply string is read, so a failed transaction or a remote
                // exception returns null.
                String str = null;
                try {
                    parcel1.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 112));
                    this.remote.transact(3, parcel1, parcel2, 0);
                    parcel2.readException();
                    str = parcel2.readString();
                } catch (Throwable throwable) {
                    // failure yields null
                }
                // Recycling after the try covers both success and failure, since the catch never
                // rethrows.
                parcel2.recycle();
                parcel1.recycle();
                return str;
            }

            @Override
            public boolean isTrackingLimited()  {
                // Constant answer; no transaction is sent.
                return false;
            }

            @Override
            public boolean isSupported()  {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                // Defaults to false, and only a reply int of exactly 0 sets it true. For example,
                // a reply of 1 returns false.
                boolean z = false;
                try {
                    parcel1.writeInterfaceToken(PlaceholderHolder.decode(new byte[] {}, 159));
                    this.remote.transact(2, parcel1, parcel2, 0);
                    parcel2.readException();
                    // int i 成功为0
                    int i;
                    i = parcel2.readInt();
                    if (i == 0) {
                        parcel2.recycle();
                        parcel1.recycle();
                        z = true;
                    }
                } catch (Throwable throwable) {
                    parcel2.recycle();
                    parcel1.recycle();
                    throwable.printStackTrace();
                }
                return z;
            }

            @Override
            public void reset()  {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken(PlaceholderHolder.decode(new byte[]{}, 103));
                    // Transaction 6 sends no arguments, and its reply is checked only for a remote
                    // exception; no value is read.
                    this.remote.transact(6, parcel1, parcel2, 0);
                    parcel2.readException();
                } catch (Throwable throwable) {
                    // failure is ignored
                }
                parcel2.recycle();
                parcel1.recycle();
            }
        }
    }
}
