/*
 * Defines the binder contract for opening and closing a world by its id. It carries an
 * IEndpointCallback through which the service hands back that world's interfaces. Stub.onTransact
 * reads the world id and then the callback binder, and calls open or close. Proxy writes them in
 * that order and waits for the reply, reading open's boolean as a nonzero int. asInterface returns
 * the local Stub for same-process callers and a Proxy otherwise.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEndpoint extends IInterface {
	public abstract static class Stub extends Binder implements IEndpoint {
	    /**
	     * Proxy writes this token and enforceInterface checks it; a mismatch rejects the call.
	     */
	    private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IEndpoint";
	    
	    public Stub() {
	    	attachInterface(this, DESCRIPTOR);
	    }
	    
	    public static IEndpoint asInterface(IBinder obj) {
	        if (obj == null) {
	            // A null binder gives null rather than a Proxy.
	            return null;
	        }
	        IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin != null)) && ((iin instanceof IEndpoint))) {
	            return (IEndpoint)iin;
	        }
	        return new IEndpoint.Stub.Proxy(obj);
	    }
	    
	    @Override
	    public IBinder asBinder() {
	        return this;
	    }
	    
	    
	    /**
	     * Both sides must use the same codes, so adding a call means appending a new offset here
	     * and a case in onTransact.
	     */
	    static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
	    static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
	    
	    
	    
	    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {
	        switch (code)
	        {
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	            case TRANSACTION_open: {
	                    data.enforceInterface(DESCRIPTOR);
	                    int _arg0;
	                    // The world id is read before the callback binder, so Proxy must write
	                    // them in that order.
	                    _arg0 = data.readInt();
	                    IEndpointCallback _arg1;
	                    // A missing binder becomes a null callback, which AmoebaverseEndpoint's
	                    // open rejects with false.
	                    _arg1 = net.talmevex.agp.amoebaverse.IEndpointCallback.Stub.asInterface(data.readStrongBinder());
	                    boolean result = this.open(_arg0, _arg1);
	                    reply.writeNoException();
	                    reply.writeInt((result) ? (1) : (0));
	                    return true;
	            }
	            case TRANSACTION_close: {
	                    data.enforceInterface(DESCRIPTOR);
	                    int _arg0;
	                    _arg0 = data.readInt();
	                    IEndpointCallback _arg1;
	                    _arg1 = net.talmevex.agp.amoebaverse.IEndpointCallback.Stub.asInterface(data.readStrongBinder());
	                    // close returns nothing, so only the exception status goes back.
	                    this.close(_arg0, _arg1);
	                    reply.writeNoException();
	                    return true;
	            }
            }
            return super.onTransact(code, data, reply, flags);
	    }
	    
	    private static class Proxy implements net.talmevex.agp.amoebaverse.IEndpoint {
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
	        public boolean open(int world_id, IEndpointCallback callback) throws RemoteException {
	            android.os.Parcel _data = android.os.Parcel.obtain();
	            android.os.Parcel _reply = android.os.Parcel.obtain();
	            boolean result;
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeInt(world_id);
	                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
	                // The call blocks until the service's open returns, including any endpoint
	                // creation that open performs.
	                mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
	                _reply.readException();
	                result = (0!=_reply.readInt());
	            }
	            finally {
	                // Both parcels are recycled in finally, even when transact or readException
	                // throws.
	                _reply.recycle();
	                _data.recycle();
	            }
	            return result;
	        }
	        public void close(int world_id, IEndpointCallback callback) throws RemoteException {
	            android.os.Parcel _data = android.os.Parcel.obtain();
	            android.os.Parcel _reply = android.os.Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeInt(world_id);
	                _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
	                mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
	                _reply.readException();
	            }
	            finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	        }
	    }
	}

	/**
	 * AmoebaverseEndpoint's stub implements both calls; its open returns false for world id 0 or a
	 * null callback.
	 */
	public boolean open(int world_id, IEndpointCallback callback) throws RemoteException;
	public void close(int world_id, IEndpointCallback callback) throws RemoteException;
}
