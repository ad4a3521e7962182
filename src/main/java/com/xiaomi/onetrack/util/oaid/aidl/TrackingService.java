/*
 * Calling-side binder contract for a tracking service that exposes a guid, an enabled flag, a
 * reset action and a support check. Proxy2 performs the remote calls. Each call writes an
 * interface token and transacts synchronously with its own code: getGuid 3, isTrackingEnabled 2,
 * reset 6. A failure becomes a default value instead of an exception. isSupported answers false
 * without contacting the service.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscation.runtime.support.strings.decoder.StringDecoder;

public interface TrackingService extends IInterface {

    void reset();

    boolean isTrackingEnabled();

    boolean isSupported();

    String getGuid();

    abstract class Stub extends Binder implements TrackingService {

        public static class Proxy2 implements TrackingService {
            private IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getGuid() {
                String guid = null;
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 211));
                    remote.transact(3, parcel, reply, 0);
                    reply.readException();
                    guid = reply.readString();
                } catch (Throwable e) {
                    // a failed call yields no guid
                } finally {
                    reply.recycle();
                    parcel.recycle();
                    return guid;
                }
            }

            @Override
            public boolean isTrackingEnabled() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    parcel.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 221));
                    remote.transact(2, parcel, reply, 0);
                    reply.readException();
                    // the service answers 0 when tracking is enabled
                    result = reply.readInt() == 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public void reset() {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 135));
                    remote.transact(6, parcel, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                    // failures are ignored
                }
                reply.recycle();
                parcel.recycle();
            }

        }
    }
}
