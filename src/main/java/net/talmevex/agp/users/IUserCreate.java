/*
 * Defines a Binder service for account creation and its client-side Proxy. A client calls open to
 * register an IUserCreateCallback and close to drop it. create sends a name, a password digest, a
 * Square, an Email and a referrer id, and returns a boolean. All three calls are synchronous. Stub
 * writes a no-exception marker before any result, and Proxy reads that marker back with
 * readException, so an error raised by the service is rethrown to the caller. Each object argument
 * travels behind an int presence flag, in the same order on both sides.
 */
package net.talmevex.agp.users;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCreate extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IUserCreate
    {
        private static final String DESCRIPTOR = "net.talmevex.agp.users.IUserCreate";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering under the descriptor is what lets asInterface hand same-process callers
            // this object instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an net.talmevex.agp.users.IUserCreate interface,
         * generating a proxy if needed.
         */
        public static net.talmevex.agp.users.IUserCreate asInterface(IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A local object is returned only when it was attached under this exact descriptor and
            // also implements IUserCreate.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof net.talmevex.agp.users.IUserCreate))) {
                return ((net.talmevex.agp.users.IUserCreate)iin);
            }
            return new net.talmevex.agp.users.IUserCreate.Stub.Proxy(obj);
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
                // Reports the descriptor to a peer that asks which interface this binder speaks.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_open:
            {
                // Rejects parcels whose token was not written for this descriptor before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.IUserCreateCallback _arg0;
                // The callback arrives as a binder. asInterface turns it into a Proxy, or into the
                // caller's own object when it is local; a null binder becomes a null callback.
                _arg0 = net.talmevex.agp.users.IUserCreateCallback.Stub.asInterface(data.readStrongBinder());
                this.open(_arg0);
                // This marker must come first in the reply, because Proxy's readException consumes
                // it before reading anything else.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_close:
            {
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.IUserCreateCallback _arg0;
                _arg0 = net.talmevex.agp.users.IUserCreateCallback.Stub.asInterface(data.readStrongBinder());
                // For a remote caller asInterface builds a fresh Proxy on every call, so the
                // callback passed to close is a different object from the one given to open. Only
                // the underlying binder ties the two together.
                this.close(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_create:
            {
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.UserName _arg0;
                // Each object argument is decoded only when its flag is nonzero. A 0 flag means
                // the client passed null, and the implementation must accept null here.
                if ((0!=data.readInt())) {
                    _arg0 = net.talmevex.agp.users.UserName.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                net.talmevex.agp.SHA256 _arg1;
                if ((0!=data.readInt())) {
                    _arg1 = net.talmevex.agp.SHA256.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                net.talmevex.agp.users.Square _arg2;
                if ((0!=data.readInt())) {
                    _arg2 = net.talmevex.agp.users.Square.CREATOR.createFromParcel(data);
                } else {
                    _arg2 = null;
                }
                net.talmevex.agp.users.Email _arg3;
                if ((0!=data.readInt())) {
                    _arg3 = net.talmevex.agp.users.Email.CREATOR.createFromParcel(data);
                } else {
                    _arg3 = null;
                }
                long _arg4;
                // The referrer id is a bare long with no presence flag, so it can never arrive as
                // null.
                _arg4 = data.readLong();
                boolean _result = this.create(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                // The boolean result is encoded as 1 or 0 after the no-exception marker, in the
                // order Proxy reads them.
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements net.talmevex.agp.users.IUserCreate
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
            public void open(net.talmevex.agp.users.IUserCreateCallback callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // Flags 0 make this a blocking call: transact waits until the service has
                    // filled _reply.
                    mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    // Rethrows any exception the service recorded in the reply; otherwise it
                    // consumes the no-exception marker.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public void close(net.talmevex.agp.users.IUserCreateCallback callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public boolean create(net.talmevex.agp.users.UserName name, net.talmevex.agp.SHA256 password, net.talmevex.agp.users.Square sqid, net.talmevex.agp.users.Email email, long referer_id) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written as name, password, sqid, email, then referer_id. Stub
                    // reads them in exactly this order, so changing one side alone scrambles every
                    // later field.
                    if ((name!=null)) {
                        _data.writeInt(1);
                        name.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((password!=null)) {
                        _data.writeInt(1);
                        password.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((sqid!=null)) {
                        _data.writeInt(1);
                        sqid.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((email!=null)) {
                        _data.writeInt(1);
                        email.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    _data.writeLong(referer_id);
                    mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 the Stub writes.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    // Both parcels are recycled even on failure. _result is returned only when the
                    // try block completed, so it is always assigned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * These offsets must stay in step with the cases in onTransact and with any peer built
         * against them.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_create = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
    public void open(net.talmevex.agp.users.IUserCreateCallback callback) throws RemoteException;
    public void close(net.talmevex.agp.users.IUserCreateCallback callback) throws RemoteException;
    public boolean create(net.talmevex.agp.users.UserName name, net.talmevex.agp.SHA256 password, net.talmevex.agp.users.Square sqid, net.talmevex.agp.users.Email email, long referer_id) throws RemoteException;
}
