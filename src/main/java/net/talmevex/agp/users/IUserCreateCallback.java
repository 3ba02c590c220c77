/*
 * Defines a one-way Binder callback through which the account-creation service reports an outcome.
 * onCreateFailed carries one int code. onCreateSuccess carries a UserName, a SHA256 digest and a
 * Square, each behind an int presence flag. Proxy writes a token and then the arguments.
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the abstract
 * method. No reply is expected for either call.
 */
package net.talmevex.agp.users;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserCreateCallback extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IUserCreateCallback
    {
        private static final String DESCRIPTOR = "net.talmevex.agp.users.IUserCreateCallback";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaching under the descriptor lets asInterface return this object directly when
            // sender and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an net.talmevex.agp.users.IUserCreateCallback interface,
         * generating a proxy if needed.
         */
        public static net.talmevex.agp.users.IUserCreateCallback asInterface(IBinder obj)
        {
            // A null binder gives a null callback rather than a Proxy around nothing.
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof net.talmevex.agp.users.IUserCreateCallback))) {
                return ((net.talmevex.agp.users.IUserCreateCallback)iin);
            }
            // Any other binder is wrapped in a new Proxy, so two calls with the same remote binder
            // produce two distinct objects.
            return new net.talmevex.agp.users.IUserCreateCallback.Stub.Proxy(obj);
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
                // Lets a peer confirm which interface this binder implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onCreateFailed:
            {
                // Throws when the token does not match, so a parcel built for another interface is
                // not read as a failure code.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                // The code is passed through as read; no range or meaning is checked here.
                _arg0 = data.readInt();
                this.onCreateFailed(_arg0);
                return true;
            }
            case TRANSACTION_onCreateSuccess:
            {
                data.enforceInterface(DESCRIPTOR);
                net.talmevex.agp.users.UserName _arg0;
                // A 0 flag means the sender passed null for this argument and no body follows.
                // Each of the three arguments has its own flag.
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
                // No reply is written, because both callbacks are sent one-way with a null reply
                // parcel.
                this.onCreateSuccess(_arg0, _arg1, _arg2);
                return true;
            }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        private static class Proxy implements net.talmevex.agp.users.IUserCreateCallback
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
            public void onCreateFailed(int rc) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(rc);
                    // One-way: transact returns at once, and a failure inside the receiver's
                    // onCreateFailed is not reported back.
                    mRemote.transact(Stub.TRANSACTION_onCreateFailed, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            public void onCreateSuccess(net.talmevex.agp.users.UserName name, net.talmevex.agp.SHA256 password, net.talmevex.agp.users.Square sqid) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Order is name, password, sqid, matching the reads in onTransact. Moving one
                    // write without its read shifts every later field.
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
                    // Sent one-way like onCreateFailed, so the sender cannot learn whether the
                    // callback ran.
                    mRemote.transact(Stub.TRANSACTION_onCreateSuccess, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
        /**
         * onCreateFailed is code FIRST_CALL_TRANSACTION and onCreateSuccess is the next code. Both
         * sides must use the same numbering.
         */
        static final int TRANSACTION_onCreateFailed = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onCreateSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
    public void onCreateFailed(int rc) throws RemoteException;
    public void onCreateSuccess(net.talmevex.agp.users.UserName name, net.talmevex.agp.SHA256 password, net.talmevex.agp.users.Square sqid) throws RemoteException;
}
