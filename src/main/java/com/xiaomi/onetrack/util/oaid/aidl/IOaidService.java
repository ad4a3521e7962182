/*
 * Binder contract for a service that reports OAID and VAID strings, whether it is supported, and
 * per-package variants of both identifiers. Stub.onTransact is the receiving side: it maps
 * transaction codes onto the abstract methods and writes their results into the reply. Proxy2 is
 * the calling side and sends the same codes with the same argument layout. The codes must stay
 * paired on both sides: getOAID 1, getVAID 2, isSupported 3, getOAIDForPackage 4,
 * getVAIDForPackage 5. The proxy methods never throw and report failure as null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import obfuscation.runtime.support.strings.decoder.AltStringDecoder;
import obfuscation.runtime.support.strings.decoder.StringDecoder;

public interface IOaidService extends IInterface {

    String getOAID();

    String getVAID();

    boolean isSupported();

    String getOAIDForPackage(String packageName);

    String getVAIDForPackage(String packageName);

    abstract class Stub extends Binder implements IOaidService {

        /**
         * Returns null for a null binder. A same-process IOaidService registered under the
         * descriptor is used directly, and any other binder is wrapped in a Proxy2.
         */
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(StringDecoder.timer(new byte[]{}, 105));
            if (iIn == null || !(iIn instanceof IOaidService)) {
                return new Proxy2(obj);
            }
            return (IOaidService) iIn;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.timer(new byte[]{}, 84);
            switch (code) {
                // This case answers with the descriptor and does not check a token, so a client
                // can ask which interface the binder serves.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(descriptor);
                    return true;
                case 1:
                    data.enforceInterface(descriptor);
                    String _result = getOAID();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String _result2 = getVAID();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean result = isSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. The proxy treats
                    // any nonzero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // The package name is the only argument and is read right after the token,
                    // matching the proxy writing it immediately after writeInterfaceToken.
                    String _result3 = getOAIDForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String _result4 = getVAIDForPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Each method obtains a request and a reply parcel, writes the interface token, and calls
         * transact synchronously with flags 0. Both parcels are recycled in finally whether the
         * call succeeds or fails.
         */
        public static class Proxy2 implements IOaidService {

            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getOAID() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 23));
                        remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVAID() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken(AltStringDecoder.adData(new byte[]{}, 123));
                        remote.transact(2, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported() {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AltStringDecoder.adData(new byte[]{}, 142));
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                } catch (Throwable e) {
                    // a failed call is reported as unsupported
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getOAIDForPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken(AltStringDecoder.adData(new byte[]{}, 10));
                        _data.writeString(packageName);
                        remote.transact(4, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVAIDForPackage(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    try {
                        _data.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 113));
                        _data.writeString(packageName);
                        remote.transact(5, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
