/*
 * Defines a Binder interface with one callback that carries a boolean result and a message, using
 * the standard Stub/Proxy pattern. Stub is the receiving side. Its asInterface returns the local
 * object when the binder is in the same process and otherwise wraps it in Proxy. Its onTransact
 * unpacks an incoming call and invokes getResultCallback. Proxy is the sending side: it writes the
 * interface token, the boolean as an int and then the message. Stub must read these in the same
 * order.
 */
package com.almevex.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBloccoEventCallback extends IInterface {
	public abstract void getResultCallback(boolean bResult, String msg)
			throws RemoteException;
	abstract class Stub extends Binder implements IBloccoEventCallback {
		private static final String DESCRIPTOR = "com.almevex.plugin.IBloccoEventCallback";
		/**
		 * Transaction code for the only method; Proxy and onTransact must agree on it.
		 */
		static final int TRANSACTION_getResultCallback = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			// Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
			// object when caller and callee share a process.
			attachInterface(this, DESCRIPTOR);
		}

		public static com.almevex.plugin.IBloccoEventCallback asInterface(
				android.os.IBinder obj) {
			com.almevex.plugin.IBloccoEventCallback results = null;
			if (obj == null) {
				results = null;
			} else {
				android.os.IInterface iin = obj
						.queryLocalInterface(DESCRIPTOR);
				if ((iin != null)
						&& ((iin instanceof com.almevex.plugin.IBloccoEventCallback))) {
					results = (com.almevex.plugin.IBloccoEventCallback) iin;
				} else {
					// The binder belongs to another process, so calls are marshalled through a
					// Proxy.
					results = new Proxy(obj);
				}
			}
			return results;
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			boolean returnValue = true;
			switch (code) {
				case INTERFACE_TRANSACTION:
					// Answers the framework's descriptor query with the interface name.
					reply.writeString(DESCRIPTOR);
					break;
				case TRANSACTION_getResultCallback:
					// Checks the token Proxy wrote first and throws SecurityException on a
					// mismatch, before any argument is read.
					data.enforceInterface(DESCRIPTOR);
					// Any nonzero int counts as true, matching Proxy's 1 and 0.
					final boolean _arg0 = data.readInt() != 0;
					final String _arg1 = data.readString();
					this.getResultCallback(_arg0, _arg1);
					// Writing no exception lets the caller's readException return normally.
					reply.writeNoException();
					break;
				default:
					// Unrecognised codes go to Binder's default handling, which reports them as
					// not handled.
					returnValue = super.onTransact(code, data, reply, flags);
					break;
			}
			return returnValue;
		}

		private static class Proxy implements com.almevex.plugin.IBloccoEventCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void getResultCallback(boolean bResult, String msg)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					// The token must come before the arguments because the receiving side checks
					// it first.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(((bResult) ? (1) : (0)));
					_data.writeString(msg);
					// Flags 0 make the call synchronous, so this blocks until the remote method
					// returns.
					mRemote.transact(Stub.TRANSACTION_getResultCallback, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	};
}
