package com.almevex.plugin.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that hands a result XML string back across processes through getResultCallback.
 */
public interface IBloccoProcessServiceManagerCallback extends IInterface
{
  public static abstract class Stub extends Binder implements IBloccoProcessServiceManagerCallback
  {
    private static final String DESCRIPTOR = "com.almevex.plugin.process.IBloccoProcessServiceManagerCallback";
    /**
     * Transaction code 1; Proxy.transact and the case 1 branch of onTransact must agree on this
     * number.
     */
    static final int TRANSACTION_getResultCallback = 1;

    public Stub()
    {
      attachInterface(this, "com.almevex.plugin.process.IBloccoProcessServiceManagerCallback");
    }

    public static IBloccoProcessServiceManagerCallback asInterface(IBinder obj)
    {
      IBloccoProcessServiceManagerCallback _result;
      if (obj == null)
        _result = null;
      else {
        // An object in this same process is used directly; any other binder gets a Proxy that
        // marshals calls through Parcels.
        IInterface iin = obj.queryLocalInterface("com.almevex.plugin.process.IBloccoProcessServiceManagerCallback");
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
      default:
        _result = super.onTransact(code, data, reply, flags);
        break;
      // interface descriptor query
      case 1598968902:
        reply.writeString("com.almevex.plugin.process.IBloccoProcessServiceManagerCallback");
        break;
      case 1:
        // Rejects parcels whose token is not this interface, so transaction 1 cannot be read as
        // another interface's call.
        data.enforceInterface("com.almevex.plugin.process.IBloccoProcessServiceManagerCallback");
        // Arguments are read in the same order the Proxy writes them: token first, then the xml
        // string.
        String _arg0 = data.readString();
        getResultCallback(_arg0);
        // Written only after the call returns; an exception thrown by getResultCallback skips this
        // write.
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
        return "com.almevex.plugin.process.IBloccoProcessServiceManagerCallback";
      }

      public void getResultCallback(String xml)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.almevex.plugin.process.IBloccoProcessServiceManagerCallback");
          _data.writeString(xml);
          this.mRemote.transact(1, _data, _reply, 0);
          // Throws here any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels are recycled in finally, so a failing transact still returns them to the
          // pool.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  public abstract void getResultCallback(String paramString)
    throws RemoteException;
}
