/*
 * Binder contract with one method, getResultCallback, which carries an XML string across
 * processes. Stub is the receiving side: asInterface returns the local object when one exists in
 * this process, and otherwise wraps the binder in a Proxy. Proxy writes the interface token and
 * the string into a Parcel, and Stub.onTransact reads them back in the same order.
 */
package com.almevex.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBloccoProcessServiceManagerCallback extends IInterface
{
  public static abstract class Stub extends Binder implements IBloccoProcessServiceManagerCallback
  {
    /**
     * Both sides must use this exact string, because enforceInterface rejects parcels carrying a
     * different token.
     */
    private static final String DESCRIPTOR = "com.almevex.plugin.process.IBloccoProcessServiceManagerCallback";
    /**
     * This transaction code must match on the proxy and stub sides.
     */
    static final int TRANSACTION_getResultCallback = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBloccoProcessServiceManagerCallback asInterface(IBinder obj)
    {
      IBloccoProcessServiceManagerCallback _result;
      if (obj == null)
        _result = null;
      else {
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        // When no same-process object is registered under the descriptor, calls go through a Proxy
        // over the raw binder.
        if ((iin == null) || (!(iin instanceof IBloccoProcessServiceManagerCallback)))
          _result = new Proxy(obj);
        else {
          _result = (IBloccoProcessServiceManagerCallback)iin;
        }
      }
      return _result;
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean _result = true;
      switch (code)
      {
      // Placing the default label first does not change dispatch, since Java matches on the case
      // values. Unknown codes fall back to Binder's handling.
      default:
        _result = super.onTransact(code, data, reply, flags);
        break;
      // interface descriptor query
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        break;
      case TRANSACTION_getResultCallback:
        // The read order here must mirror the write order in Proxy.getResultCallback: token first,
        // then the string.
        data.enforceInterface(DESCRIPTOR);
        String _arg0 = data.readString();
        getResultCallback(_arg0);
        // This is the last case, so it needs no break. A success marker is written so that the
        // caller's readException returns normally.
        reply.writeNoException();
      }

      return _result;
    }

    private static class Proxy
      implements IBloccoProcessServiceManagerCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      public void getResultCallback(String xml)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(xml);
          // Flags of 0 make the call synchronous, so it blocks until the remote onTransact
          // finishes.
          this.mRemote.transact(TRANSACTION_getResultCallback, _data, _reply, 0);
          // An exception written by the remote side is rethrown here.
          _reply.readException();
        } finally {
          // Both parcels are recycled even when transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  public abstract void getResultCallback(String xml)
    throws RemoteException;
}
