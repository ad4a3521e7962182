/*
 * Binder client for a remote service that returns one string: the proxy wraps an IBinder and turns
 * each getOaid call into one blocking transaction with code 3.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscation.runtime.strings.codec.decoder.StringDecoder;

public interface OaidService extends IInterface {
    String getOaid();

    final class OaidServiceProxy implements OaidService {
        private IBinder remote;

        public OaidServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String ret = null;
            try {
                data.writeInterfaceToken(StringDecoder.adData(new byte[]{}, 189));
                remote.transact(3, data, reply, 0);
                // readException rethrows an error reported by the remote side. That error, like a
                // transport failure, ends in the catch and gives a null result, and the parcels
                // are recycled on both paths.
                reply.readException();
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
