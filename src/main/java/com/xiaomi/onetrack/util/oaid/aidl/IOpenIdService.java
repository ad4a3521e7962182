/*
 * Defines a Binder interface for OAID, VAID, AAID and sub-OID lookups and a tracking-limit flag,
 * with an abstract stub that serves it and a proxy that calls it remotely. Callers turn a binder
 * into an IOpenIdService through asInterface. The stub's onTransact and the proxy agree on
 * transaction codes 1 to 5, one per method in declaration order. Codes 4 and 5 carry one string
 * argument, and the boolean travels as an int.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stringcrypt.runtime.internal.decode.impl.ByteDecoder;
import stringcrypt.runtime.internal.decode.impl.StringDecoder;

public interface IOpenIdService extends IInterface {

    /** Return OAID */
    public String getOaid() ;

    /** Return VAID */
    public String getVaid() ;

    /** Return whether tracking is limited */
    public boolean isTrackLimited() ;

    /** Return AAID for the given package */
    public String getAaid(String packageName) ;

    /** Return the sub OID of the given type */
    public String getSubOid(String type) ;


    public abstract class OpenIdStub extends Binder implements IOpenIdService {

        /**
         * A null binder yields null. A binder whose local interface for the descriptor is already
         * an IOpenIdService is returned directly, with no Binder round trip. Any other binder is
         * wrapped in a new OpenIdProxy.
         */
        public static IOpenIdService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iinterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 97));
                return (IOpenIdService)(iinterface != null && iinterface instanceof IOpenIdService?(IOpenIdService)iinterface : new OpenIdStub.OpenIdProxy(binder));
            }
        }

        /**
         * For codes 1 to 5 it checks the caller's interface token against the descriptor, which
         * throws on a mismatch, and calls the matching abstract method. It writes a no-exception
         * header before the result, the order that readException on the proxy side expects.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = StringDecoder.decode(new byte[]{}, 104);
            switch(code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String packageName = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(packageName);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String vaid = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(vaid);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean flag = this.isTrackLimited();
                    reply.writeNoException();
                    // true is written as 1 and false as 0, which the proxy reads back with a
                    // nonzero test.
                    reply.writeInt(flag?1:0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // For codes 4 and 5 the single string argument is read after the token, in the
                    // same order the proxy writes it.
                    String result = data.readString();
                    String aaid = this.getAaid(result);
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String result1 = data.readString();
                    String suboid = this.getSubOid(result1);
                    reply.writeNoException();
                    reply.writeString(suboid);
                    return true;
                case 1598968902:
                    // This code is answered with the descriptor alone, without enforcing an
                    // interface token.
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not listed go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the interface: each method writes the interface token and any argument,
         * sends the matching code synchronously with flags 0, then reads the reply.
         */
        public static class OpenIdProxy implements IOpenIdService {
            private IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return null;
            }

            public String getOaid() {
                // Only Exception is caught, so an Error from the transaction reaches the caller.
                // On an Exception the stack trace is printed and null is returned, and the finally
                // block still recycles both parcels.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken(ByteDecoder.decode(new byte[]{}, 188));
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Object noResult = null;
                    return (String)noResult;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Same exchange as getOaid but with code 2, so the stub dispatches it to getVaid.
             */
            public String getVaid() {
                String result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(ByteDecoder.decode(new byte[]{}, 97));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Object noResult = null;
                    return (String)noResult;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public boolean isTrackLimited() {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean result = false;
                try {
                    _data.writeInterfaceToken(ByteDecoder.decode(new byte[]{}, 77));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // A nonzero reply means tracking is limited, which matches the stub writing 1
                    // for true.
                    result = _reply.readInt() != 0;
                } catch (Throwable ignored) {
                    // any failure reports tracking as not limited
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public String getAaid(String packageName) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken(ByteDecoder.decode(new byte[]{}, 175));
                    // The package name is written right after the token, where the stub's case 4
                    // reads it before calling getAaid.
                    _data.writeString(packageName);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Object noResult = null;
                    return (String)noResult;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            public String getSubOid(String type) {
                String result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 202));
                    // Same layout as getAaid, using code 5; the type string is the only argument
                    // and the reply is a single string.
                    _data.writeString(type);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    Object noResult = null;
                    return (String)noResult;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
