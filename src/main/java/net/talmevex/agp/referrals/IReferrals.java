/*
 * Marshals three calls between processes over Binder: registering and unregistering an
 * IReferralsCallback, and a check-in that carries no arguments. A caller gets an IReferrals from
 * asInterface, which yields either the local Stub subclass or a Proxy. Each Proxy method writes
 * the interface token and its arguments into a Parcel and sends it under a transaction code. The
 * remote Stub's onTransact reads them back in the same order and calls the implementation. Every
 * call is synchronous, and none of the three returns a value.
 */
package net.talmevex.agp.referrals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the referral check-in, and for registering IReferralsCallbacks.
 */
public interface IReferrals extends IInterface {
	public abstract static class Stub extends Binder implements IReferrals {
		/**
		 * Every Proxy writes this token first and onTransact checks it with enforceInterface, so
		 * both sides must agree on this string or calls fail with a SecurityException.
		 */
		private static final String DESCRIPTOR = "net.talmevex.agp.referrals.IReferrals";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder and the implementation itself when the binder lives in
		 * this process, so no Parcel is used. Any other binder is wrapped in a new Proxy.
		 */
		public static IReferrals asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IReferrals))) {
				return (IReferrals)iin;
			}
			return new IReferrals.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes are positional from FIRST_CALL_TRANSACTION, so client and service must be built
		 * with the same numbering; new calls go after statsCheckIn rather than between.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_statsCheckIn = IBinder.FIRST_CALL_TRANSACTION+2;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// A null binder written by the Proxy comes back as a null callback here, because
				// asInterface returns null for it.
				IReferralsCallback _arg0 = IReferralsCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IReferralsCallback _arg0 = IReferralsCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_statsCheckIn: {
				data.enforceInterface(DESCRIPTOR);
				this.statsCheckIn();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IReferrals {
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

			public void open(IReferralsCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					// Flags 0 make this a blocking call that waits for the reply; readException
					// then rethrows any exception the service reported.
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					// Both Parcels go back to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close(IReferralsCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void statsCheckIn() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_statsCheckIn, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void open(IReferralsCallback callback) throws RemoteException;
	public void close(IReferralsCallback callback) throws RemoteException;
	public void statsCheckIn() throws RemoteException;
}
