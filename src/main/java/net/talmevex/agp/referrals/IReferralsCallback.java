/*
 * Defines a one-way binder callback that carries a referral count across processes. Stub sits on
 * the receiving side and Proxy on the calling side. Proxy writes the interface token and the count
 * into a parcel and sends it with the one-way flag. Stub.onTransact checks the token, reads the
 * int back and calls onNewReferrals on the local implementation. asInterface returns the local
 * object when the binder lives in the same process, and otherwise wraps the binder in a Proxy.
 */
package net.talmevex.agp.referrals;

import android.os.IBinder;

public interface IReferralsCallback extends android.os.IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements net.talmevex.agp.referrals.IReferralsCallback
	{
		/**
		 * Written as the interface token by Proxy and checked by onTransact, so both sides must
		 * use this exact string.
		 */
		private static final java.lang.String DESCRIPTOR = "net.talmevex.agp.referrals.IReferralsCallback";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an net.talmevex.agp.referrals.IReferralsCallback interface,
		 * generating a proxy if needed.
		 */
		public static net.talmevex.agp.referrals.IReferralsCallback asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			// A non-null result means the binder belongs to this process, so calls skip the parcel
			// round trip.
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof net.talmevex.agp.referrals.IReferralsCallback))) {
				return ((net.talmevex.agp.referrals.IReferralsCallback)iin);
			}
			return new net.talmevex.agp.referrals.IReferralsCallback.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the framework's descriptor query with this interface's name.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onNewReferrals:
				{
					// Throws if the caller's token does not match DESCRIPTOR, so a parcel meant
					// for another interface is rejected before the int is read.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.onNewReferrals(_arg0);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		private static class Proxy implements net.talmevex.agp.referrals.IReferralsCallback
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			/**
			 * Sent with FLAG_ONEWAY and no reply parcel, so the call returns without waiting, and
			 * errors raised by the receiver do not come back here.
			 */
			@Override public void onNewReferrals(int count) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(count);
					mRemote.transact(Stub.TRANSACTION_onNewReferrals, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					// The parcel is recycled in finally so it is returned to the pool even when
					// transact throws.
					_data.recycle();
				}
			}
		}
		/**
		 * The first code in the user range, matched by the switch in onTransact.
		 */
		static final int TRANSACTION_onNewReferrals = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}
	public void onNewReferrals(int count) throws android.os.RemoteException;
}
