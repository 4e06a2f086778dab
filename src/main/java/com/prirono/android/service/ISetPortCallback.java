/*
 * Defines the port callback as a binder interface with the same Stub and Proxy layout.
 * Proxy.setPort writes the token and the port as one int, then calls transact synchronously.
 * Stub.onTransact checks the token, reads the int back and calls the implementation's setPort.
 * Callers in the same process get the Stub itself and skip parcels.
 */
package com.prirono.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which StreamService tells a bound app the client's local port. Written
 * as the aidl tool writes an interface.
 */
public interface ISetPortCallback extends IInterface {
  void setPort(int port) throws RemoteException;

  abstract class Stub extends Binder implements ISetPortCallback {
    /**
     * The token written by Proxy and checked in onTransact. It differs from the service's
     * descriptor, so a call meant for one interface is rejected by the other.
     */
    private static final String DESCRIPTOR = "com.prirono.android.service.ISetPortCallback";
    static final int TRANSACTION_setPort = IBinder.FIRST_CALL_TRANSACTION;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** The callback behind a binder: the object itself in this process, else a proxy. */
    public static ISetPortCallback asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof ISetPortCallback) return (ISetPortCallback) local;
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_setPort:
          data.enforceInterface(DESCRIPTOR);
          // Reads the int that Proxy.setPort wrote after the token. No range check is made, so any
          // int reaches setPort.
          setPort(data.readInt());
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements ISetPortCallback {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void setPort(int port) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(port);
          // Blocks the calling thread until the callback's setPort returns.
          remote.transact(TRANSACTION_setPort, data, reply, 0);
          // Rethrows an exception that the callback side wrote into the reply.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
