/*
 * Declares an OAID lookup over Binder, plus a client proxy that runs it against a remote service
 * object.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringcrypt.runtime.internal.decode.impl.StringDecoder;

/**
 * 获取OAID接口
 */
public interface IDeviceIdService extends IInterface {

    /**
     * 获取OAID
     *
     * @return oaid
     */
    String getOaid();

    final class DeviceIdProxy implements IDeviceIdService {

        private IBinder remote;

        public DeviceIdProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            // Sends transaction code 3 with only the interface token and reads back a string. Any
            // failure, including a remote exception rethrown by readException, is printed and
            // gives null. Both parcels are recycled in every case.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 32));
                remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }
    }
}
