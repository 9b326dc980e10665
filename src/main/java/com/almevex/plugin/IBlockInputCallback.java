/*
 * Defines a Binder callback with one method that hands a string from one process to another. Proxy
 * is the calling side: it writes the interface token and the string into a Parcel and sends
 * transaction code 1. Stub is the receiving side: onTransact checks the token, reads the string,
 * calls the implementation's getResultCallback and then writes an empty success reply. asInterface
 * returns the local object when caller and callee share a process, and otherwise wraps the binder
 * in a Proxy.
 */
package com.almevex.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ARG Format 데이터를 사용할 때 사용되는 callback 함수
 */
public interface IBlockInputCallback extends IInterface {
    public abstract class Stub extends Binder implements IBlockInputCallback {
        /**
         * Both sides must use this same token, because enforceInterface rejects a parcel written
         * with a different one.
         */
        private static final String DESCRIPTOR = "com.almevex.plugin.IBlockInputCallback";
        static final int TRANSACTION_getResultCallback = 1;

        private static class Proxy implements IBlockInputCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void getResultCallback(String serializableItemXML) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serializableItemXML);
                    // Flag 0 makes the call synchronous: it blocks until the remote side replies,
                    // and readException then rethrows any exception the remote side reported.
                    this.mRemote.transact(TRANSACTION_getResultCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering here lets queryLocalInterface return this object, so calls within the
            // same process skip the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IBlockInputCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IBlockInputCallback)) {
                return new Proxy(obj);
            }
            return (IBlockInputCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getResultCallback:
                    data.enforceInterface(DESCRIPTOR);
                    getResultCallback(data.readString());
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query with the same token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void getResultCallback(String serializableItemXML) throws RemoteException;
}
