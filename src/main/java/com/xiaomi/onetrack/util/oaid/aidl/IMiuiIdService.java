/*
 * Declares an OAID lookup and an availability check over Binder. The proxy sends transaction 1 to
 * a remote object for the OAID and transaction 2 for the check.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringcrypt.runtime.internal.decode.impl.StringDecoder;

/**
 * OAID相关接口
 */
public interface IMiuiIdService extends IInterface {

    /**
     * 获取OAID
     *
     * @return oaid
     */
    String getOaid();

    /**
     * OAID可用性判断
     *
     * @return true：可用，false 不可用
     */
    boolean isOaidEnabled();

    final class MiuiIdProxy implements IMiuiIdService{

        private IBinder remote;

        public MiuiIdProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            // Returns the string read from the reply, or null when transact or readException
            // throws; the finally block recycles both parcels either way.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 25));
                remote.transact(1, data, reply, 0);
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

        @Override
        public boolean isOaidEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 146));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // A reply integer of 0 is read as enabled and any other value as disabled; a
                // failed call returns the initial false, since every Throwable is ignored.
                result = reply.readInt() == 0;
            } catch (Throwable ignored) {
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }
    }
}
