/*
 * Defines a one-way Binder callback for search outcomes. onError carries an int and onSearchResult
 * carries a single long id per call. Proxy writes the interface token and then the single
 * primitive argument. Stub.onTransact checks the token, reads that one value and calls the
 * abstract method. Neither call has presence flags or a reply, because both arguments are
 * primitives and both calls are one-way.
 */
package net.talmevex.agp.users;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserSearchCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IUserSearchCallback
    {
        private static final String DESCRIPTOR = "net.talmevex.agp.users.IUserSearchCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaching under the descriptor is what lets queryLocalInterface find this object for
            // same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an net.talmevex.agp.users.IUserSearchCallback interface,
         * generating a proxy if needed.
         */
        public static net.talmevex.agp.users.IUserSearchCallback asInterface(IBinder obj)
        {
            // Returns null for a null binder, so a caller passing no callback gets no interface.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof net.talmevex.agp.users.IUserSearchCallback))) {
                return ((net.talmevex.agp.users.IUserSearchCallback)iin);
            }
            // A binder from another process gets wrapped so each method call becomes a
            // transaction.
            return new net.talmevex.agp.users.IUserSearchCallback.Stub.Proxy(obj);
        }
        public IBinder asBinder()
        {
            return this;
        }
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                // Replies with the descriptor when a peer asks which interface this is.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onError:
            {
                // The token check runs before the int is read, so a foreign parcel is rejected
                // instead of yielding a bogus error code.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                this.onError(_arg0);
                return true;
            }
            case TRANSACTION_onSearchResult:
            {
                data.enforceInterface(DESCRIPTOR);
                long _arg0;
                // The id is read as a long to match Proxy's writeLong; reading it as an int would
                // misalign the parcel.
                _arg0 = data.readLong();
                this.onSearchResult(_arg0);
                return true;
            }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements net.talmevex.agp.users.IUserSearchCallback
        {
            private IBinder mRemote;
            Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            public IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            public void onError(int errno) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errno);
                    // One-way with a null reply parcel, so this returns without waiting and
                    // receiver-side exceptions are lost.
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            public void onSearchResult(long id) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One id per transaction; the receiver gets one onSearchResult call for each
                    // id sent.
                    _data.writeLong(id);
                    mRemote.transact(Stub.TRANSACTION_onSearchResult, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
        /**
         * onError is code FIRST_CALL_TRANSACTION and onSearchResult is the next code; both sides
         * must agree on them.
         */
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onSearchResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
    public void onError(int errno) throws RemoteException;
    public void onSearchResult(long id) throws RemoteException;
}
