/*
 * Binder client for a remote service offering a support check and a string lookup. The proxy wraps
 * an IBinder and sends transaction code 1 for isSupported and 2 for getOaid. Each call is one
 * blocking transaction with its own pair of parcels.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;

public interface OaidSupplier extends IInterface {
    boolean isSupported();

    String getOaid();

    final class OaidSupplierProxy implements OaidSupplier {
        private IBinder remote;

        public OaidSupplierProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isSupported() {
            boolean isSupported = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.adData(new byte[]{}, 104));
                remote.transact(1, data, reply, 0);
                reply.readException();
                // The reply is read as an int in which 0 means supported; any other value, such as
                // 1, gives false.
                isSupported = reply.readInt() == 0;
            } catch (Throwable e) {
                // a failed call reports false
            }
            data.recycle();
            reply.recycle();
            return isSupported;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String ret = null;
            try {
                data.writeInterfaceToken(StringDecoder.adData(new byte[]{}, 140));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // Returns null when the transaction or the remote side fails: the exception is
                // printed but not passed to the caller, and both parcels are recycled after the
                // try either way.
                ret = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return ret;
        }
    }
}
