/*
 * Defines a one-call binder interface with the usual Stub and Proxy pair. A caller in another
 * process holds a Proxy, which writes the interface token and both callback binders into a parcel
 * and calls transact. On the service side, Stub.onTransact checks the token, turns each binder
 * back into a callback and calls the implementation. Callers in the same process get the Stub
 * itself from asInterface, so no parcel is used.
 */
package com.prirono.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of StreamService: a bound app hands in the callbacks that get the client's
 * port and its shutdown. Written as the aidl tool writes an interface.
 */
public interface IPrironoService extends IInterface {
  void startPrironoClient(ISetPortCallback portCb, IErrorCallback errorCb) throws RemoteException;

  abstract class Stub extends Binder implements IPrironoService {
    private static final String DESCRIPTOR = "com.prirono.android.service.IPrironoService";
    /**
     * Both sides must use the same code. FIRST_CALL_TRANSACTION is the first code open to
     * user-defined calls.
     */
    static final int TRANSACTION_startPrironoClient = IBinder.FIRST_CALL_TRANSACTION;

    public Stub() {
      // Makes queryLocalInterface on this binder return this object, which is how asInterface
      // skips the proxy within one process.
      attachInterface(this, DESCRIPTOR);
    }

    /** The service behind a binder: the object itself in this process, else a proxy. */
    public static IPrironoService asInterface(IBinder obj) {
      if (obj == null) return null;
      IInterface local = obj.queryLocalInterface(DESCRIPTOR);
      if (local instanceof IPrironoService) return (IPrironoService) local;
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
        case TRANSACTION_startPrironoClient:
          // Rejects a call whose leading token is not this descriptor, which is the token the
          // proxy writes first.
          data.enforceInterface(DESCRIPTOR);
          // The binders are read in the order the proxy wrote them. A null binder comes back as a
          // null callback.
          ISetPortCallback portCb = ISetPortCallback.Stub.asInterface(data.readStrongBinder());
          IErrorCallback errorCb = IErrorCallback.Stub.asInterface(data.readStrongBinder());
          startPrironoClient(portCb, errorCb);
          // Marks success, so the proxy's readException returns normally.
          reply.writeNoException();
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IPrironoService {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void startPrironoClient(ISetPortCallback portCb, IErrorCallback errorCb) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null callback travels as a null binder.
          data.writeStrongBinder(portCb != null ? portCb.asBinder() : null);
          data.writeStrongBinder(errorCb != null ? errorCb.asBinder() : null);
          // Flags 0 make the call synchronous, so transact blocks until onTransact has filled
          // reply.
          remote.transact(TRANSACTION_startPrironoClient, data, reply, 0);
          reply.readException();
        } finally {
          // Both parcels came from obtain and go back to the pool here, even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
