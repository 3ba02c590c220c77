/*
 * Defines a one-way Binder callback that hands an Info or a User object from one side of an IPC
 * link to the other. On the sending side, Proxy packs each call into a Parcel after an interface
 * token and a presence flag. On the receiving side, Stub.onTransact checks the token, rebuilds the
 * object through its CREATOR and calls the abstract onInfo or onUser. Proxy and Stub must agree on
 * the transaction codes, the token and the field order.
 */
package net.talmevex.agp.users;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IUserCallback
    {
        private static final String DESCRIPTOR = "net.talmevex.agp.users.IUserCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // return it directly, so callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an net.talmevex.agp.users.IUserCallback interface,
         * generating a proxy if needed.
         */
        public static net.talmevex.agp.users.IUserCallback asInterface(IBinder obj)
        {
            // A null binder yields a null interface, so callers must check the result before use.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof net.talmevex.agp.users.IUserCallback))) {
                return ((net.talmevex.agp.users.IUserCallback)iin);
            }
            // The binder lives in another process, so it is wrapped in a Proxy that turns each
            // method call into a transaction.
            return new net.talmevex.agp.users.IUserCallback.Stub.Proxy(obj);
        }
        public IBinder asBinder()
        {
            return this;
        }
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            // Answers a peer that asks which interface this binder implements, using the same
            // descriptor string that the tokens carry.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onInfo:
            {
                // Checks the token that Proxy wrote with writeInterfaceToken and throws on a
                // mismatch, so a parcel built for another interface is never decoded.
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.objects.Info _arg0;
                // The leading int is a presence flag. 0 means the sender passed null and no body
                // follows; any other value means an Info body comes next.
                if ((0!=data.readInt())) {
                    _arg0 = net.talmevex.agp.users.objects.Info.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                // Nothing is written to reply because the Proxy sends this call one-way and passes
                // no reply parcel.
                this.onInfo(_arg0);
                return true;
            }
            case TRANSACTION_onUser:
            {
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.objects.User _arg0;
                if ((0!=data.readInt())) {
                    _arg0 = net.talmevex.agp.users.objects.User.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onUser(_arg0);
                return true;
            }
            }
            // Codes this interface does not know fall through to Binder's default handling, which
            // returns false for them.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements net.talmevex.agp.users.IUserCallback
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
            public void onInfo(net.talmevex.agp.users.objects.Info info) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info!=null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // exceptions thrown in the receiver's onInfo never reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onInfo, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
            public void onUser(net.talmevex.agp.users.objects.User user) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((user!=null)) {
                        _data.writeInt(1);
                        user.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onUser, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION. Reordering them changes which method a
         * peer using the old numbering reaches.
         */
        static final int TRANSACTION_onInfo = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onUser = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
    public void onInfo(net.talmevex.agp.users.objects.Info info) throws RemoteException;
    public void onUser(net.talmevex.agp.users.objects.User user) throws RemoteException;
}
