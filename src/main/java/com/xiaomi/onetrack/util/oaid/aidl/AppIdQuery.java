/*
 * Calling-side binder plumbing for a remote service that returns one string identifier for a given
 * SDK id, authorization string and package name. Stub.asInterface turns an IBinder into an
 * AppIdQuery. Proxy2.getIdentifier sends the three strings as transaction 1 and reads back a
 * single string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscation.runtime.support.strings.decoder.StringDecoder;

public interface AppIdQuery extends IInterface {

    abstract class Stub extends Binder implements AppIdQuery {

        /**
         * A null binder gives null. A local object registered under the descriptor is returned
         * directly only when it implements AppIdQuery. Every other binder is wrapped in a new
         * Proxy2, so later calls cross the process boundary.
         */
        public static AppIdQuery asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(StringDecoder.timer(new byte[]{}, 160));
            if (iIn == null || !(iIn instanceof AppIdQuery)) {
                return new Proxy2(obj);
            }
            return (AppIdQuery) iIn;
        }

        public static class Proxy2 implements AppIdQuery {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The strings go after the interface token in the order sdkId, authorization,
             * packageName, and the receiving side must read them in that order. Any exception,
             * including a remote one rethrown by readException, is printed and turned into null.
             * Both parcels are recycled on every path.
             */
            public String getIdentifier(String sdkId, String authorization, String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 134));
                    _data.writeString(sdkId);
                    _data.writeString(authorization);
                    _data.writeString(packageName);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
            }
        }
    }
}
