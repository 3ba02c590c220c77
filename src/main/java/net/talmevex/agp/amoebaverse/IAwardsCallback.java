/*
 * Defines the one-way binder callback through which the awards service tells a client about an
 * earned award, giving its id and chip count. Stub decodes the int and then the long and calls
 * onAward in the client. Proxy encodes them in that order and sends without waiting.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAwardsCallback extends IInterface {
	public void onAward(final int awardId, final long chips) throws RemoteException;
	public abstract static class Stub extends Binder implements IAwardsCallback {
	    private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IAwardsCallback";
	
	    public Stub() {
	    	attachInterface(this, DESCRIPTOR);
	    }
	    
	    /**
	     * Returns the local object for a same-process binder and a Proxy otherwise; a null binder
	     * gives null.
	     */
	    public static IAwardsCallback asInterface(IBinder obj) {
	        if (obj == null) {
	            return null;
	        }
	        IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin != null)) && ((iin instanceof IAwardsCallback))) {
	            return (IAwardsCallback)iin;
	        }
	        return new IAwardsCallback.Stub.Proxy(obj);
	    }
	    
	    @Override
	    public IBinder asBinder() {
	        return this;
	    }
	    
	    
	    static final int TRANSACTION_onAward = IBinder.FIRST_CALL_TRANSACTION;
	    
	    
	    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	    {
	        switch (code)
	        {
	            case INTERFACE_TRANSACTION:
	            {
	                reply.writeString(DESCRIPTOR);
	                return true;
	            }
	            // No reply is written because the call arrives one-way and the caller has nothing
	            // to read.
	            case TRANSACTION_onAward: {
	                    data.enforceInterface(DESCRIPTOR);
	                    int _arg0;
	                    _arg0 = data.readInt();
	                    long _arg1;
	                    _arg1 = data.readLong();
	                    this.onAward(_arg0, _arg1);
	                    return true;
	            }
            }
            return super.onTransact(code, data, reply, flags);
	    }
	    
	    private static class Proxy implements net.talmevex.agp.amoebaverse.IAwardsCallback {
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
	        public void onAward(final int awardId, final long chips) throws RemoteException {
	            android.os.Parcel _data = android.os.Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // The int must come before the long to match the reads in onTransact.
	                _data.writeInt(awardId);
	                _data.writeLong(chips);
	                // FLAG_ONEWAY with a null reply returns at once, so the service never blocks
	                // on a slow client and never sees exceptions thrown inside onAward.
	                mRemote.transact(Stub.TRANSACTION_onAward, _data, null, android.os.IBinder.FLAG_ONEWAY);
	            } finally {
	                _data.recycle();
	            }
	        }
	    }
	}
}
