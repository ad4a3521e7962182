/*
 * Binder interface for fetching one identifier string from another process. OaidTokenStub
 * registers itself under a descriptor in its constructor, and its asInterface returns that local
 * object or wraps a remote binder in OaidTokenProxy. The proxy's getIdentifier sends transaction 1
 * with only the interface token and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import stringprotect.runtime.internal.codec.decoders.StringDecoder;
import stringprotect.runtime.internal.codec.decoders.PlaceholderHolder;

public interface OaidTokenService extends IInterface {
    String getIdentifier();

    abstract class OaidTokenStub extends Binder implements OaidTokenService {
        public OaidTokenStub() {
            // attachInterface pairs this object with the descriptor, so queryLocalInterface on it
            // returns this object instead of null. asInterface here is an instance method, so a
            // stub must already exist to call it.
            attachInterface(this, StringDecoder.decode(new byte[]{}, 47));
        }

        // 类型转换
        public OaidTokenService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface iInterface = paramIBinder.queryLocalInterface(PlaceholderHolder.decode(new byte[]{}, 8));
            if (iInterface == null || !(iInterface instanceof OaidTokenService)) {
                return new OaidTokenProxy(paramIBinder);
            }
            return (OaidTokenService) iInterface;
        }
    }

    class OaidTokenProxy implements OaidTokenService {
        private IBinder remote;

        public OaidTokenProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getIdentifier() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                // No arguments follow the token, so the request parcel holds only the interface
                // header.
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 148));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            return result;
        }
    }
}
