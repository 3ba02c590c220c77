/*
 * Defines the binder contract by which a client registers and unregisters an IAwardsCallback with
 * the awards service. Stub is the service side: onTransact unpacks each call's parcel and
 * dispatches to open or close. Proxy is the client side; it packs the same fields in the same
 * order and waits for the reply. asInterface picks between the two, returning the local object
 * when the binder lives in the same process.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAwards extends IInterface {
	public boolean open(IAwardsCallback callback) throws RemoteException;
	public void close(IAwardsCallback callback) throws RemoteException;

	public abstract static class Stub extends Binder implements IAwards {
	    /**
	     * This is the interface token that Proxy writes and enforceInterface checks; both sides
	     * must use the same string.
	     */
	    private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IAwards";

	    public Stub() {
	    	// attachInterface lets queryLocalInterface find this object for callers in the same
	    	// process.
	    	attachInterface(this, DESCRIPTOR);
	    }
	    
	    /**
	     * A null binder gives null. A binder from this process gives the Stub itself, so calls
	     * skip parceling. Any other binder is wrapped in a Proxy.
	     */
	    public static IAwards asInterface(IBinder obj) {
	        if (obj == null) {
	            return null;
	        }
	        IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin != null)) && ((iin instanceof IAwards))) {
	            return (IAwards)iin;
	        }
	        return new IAwards.Stub.Proxy(obj);
	    }
	    
	    @Override
	    public IBinder asBinder() {
	        return this;
	    }
	    
	    /**
	     * The codes start at FIRST_CALL_TRANSACTION. Proxy and onTransact must agree on them, so
	     * renumbering a method means changing both sides.
	     */
	    static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
	    static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
	    
	    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {
	        switch (code)
	        {
	            // INTERFACE_TRANSACTION is the framework's query for the descriptor.
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	            case TRANSACTION_open: {
                    data.enforceInterface(DESCRIPTOR);
                    IAwardsCallback _arg0;
                    // A null binder from the client becomes a null callback, which the service's
                    // open answers with false.
                    _arg0 = net.talmevex.agp.amoebaverse.IAwardsCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.open(_arg0);
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0, and Proxy reads any nonzero value as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
	            }
	            case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    IAwardsCallback _arg0;
                    _arg0 = net.talmevex.agp.amoebaverse.IAwardsCallback.Stub.asInterface(data.readStrongBinder());
                    this.close(_arg0);
                    reply.writeNoException();
                    return true;
	            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
	    }
	    
	    private static class Proxy implements net.talmevex.agp.amoebaverse.IAwards {
	        private IBinder mRemote;
	        Proxy(IBinder remote) {
	            mRemote = remote;
	        }
	        public IBinder asBinder() {
	            return mRemote;
	        }
	        public String getInterfaceDescriptor() {
	            return DESCRIPTOR;
	        }
	        public boolean open(IAwardsCallback callback) throws RemoteException {
	            android.os.Parcel _data = android.os.Parcel.obtain();
	            android.os.Parcel _reply = android.os.Parcel.obtain();
	            boolean _result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
	                // Flag 0 makes the call synchronous, and readException rethrows any exception
	                // the service wrote into the reply.
	                mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
	                _reply.readException();
	                _result = (0!=_reply.readInt());
	            } finally {
	                // Both parcels go back to the pool in finally, even when transact throws.
	                _reply.recycle();
	                _data.recycle();
	            }
	            return _result;
	        }
	        public void close(IAwardsCallback callback) throws RemoteException {
	            android.os.Parcel _data = android.os.Parcel.obtain();
	            android.os.Parcel _reply = android.os.Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
	                mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	        }
	    }

	}
}
