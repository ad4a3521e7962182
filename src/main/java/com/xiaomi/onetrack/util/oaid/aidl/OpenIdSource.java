/*
 * Binder contract for a service with a single call that returns an open id string. The Stub
 * constructor attaches itself as the local implementation under a descriptor. asInterface, an
 * instance method here, returns a local OpenIdSource or wraps a remote binder in Proxy2, whose
 * getOpenId sends transaction 1 and reads one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscation.runtime.support.strings.decoder.AltStringDecoder;

public interface OpenIdSource extends IInterface {

    String getOpenId();

    abstract class Stub extends Binder implements OpenIdSource {

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return this object for the
            // given descriptor, so in-process callers skip parceling.
            attachInterface(this, AltStringDecoder.adData(new byte[]{}, 173));
        }

        /**
         * Returns null for a null binder. It returns the local object only if it implements
         * OpenIdSource, and otherwise a new Proxy2.
         */
        public OpenIdSource asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(AltStringDecoder.adData(new byte[]{}, 101));
            if (iInterface == null || !(iInterface instanceof OpenIdSource)) {
                return new Proxy2(binder);
            }

            return (OpenIdSource) iInterface;
        }
    }

    class Proxy2 implements OpenIdSource {
        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOpenId() {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result = null;
            try {
                parcel.writeInterfaceToken(AltStringDecoder.adData(new byte[]{}, 188));
                remote.transact(1, parcel, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                reply.recycle();
                parcel.recycle();
            }
            return result;
        }
    }
}
