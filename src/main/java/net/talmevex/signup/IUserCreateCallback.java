/*
 * Delivers the result of an account-creation request to the holder of this callback:
 * onCreateFailed with an int code, or onCreateSuccess with the username, hashed password and
 * Square value. Both calls are one-way, so the Proxy returns as soon as the Parcel is handed off,
 * and the receiving Stub's onTransact writes nothing into the reply. asInterface returns the local
 * Stub when the binder lives in this process and otherwise wraps it in Proxy.
 */
package net.talmevex.signup;

import android.os.IBinder;
import android.os.IInterface;

/**
 * アカウント作成 コールバックインターフェース
 *
 */
public interface IUserCreateCallback extends IInterface {

	public void onCreateFailed(int errno) throws android.os.RemoteException;
	public void onCreateSuccess( net.talmevex.agp.users.UserName username , net.talmevex.agp.SHA256 hashed_password , net.talmevex.agp.users.Square sqid ) throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder
	implements
	net.talmevex.signup.IUserCreateCallback {
		private static final java.lang.String DESCRIPTOR = "net.talmevex.signup.IUserCreateCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an net.talmevex.signup.IUserCreateCallback interface,
		 * generating a proxy if needed.
		 */
		public static net.talmevex.signup.IUserCreateCallback asInterface(android.os.IBinder obj)
		{
			// A null binder returns null rather than a Proxy, so callers must handle a missing
			// callback.
			if ((obj == null)) 
			{
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof net.talmevex.signup.IUserCreateCallback))) 
			{
				return ((net.talmevex.signup.IUserCreateCallback)iin);
			}
			return new net.talmevex.signup.IUserCreateCallback.Stub.Proxy(obj);
		}

		@Override public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			boolean _result = false;
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				_result = true;
				break;
			}
			case TRANSACTION_onCreateFailed:
			{
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				// No writeNoException follows, because the caller sent the call one-way with no
				// reply Parcel to read.
				this.onCreateFailed(_arg0);
				_result = true;
				break;
			}
			case TRANSACTION_onCreateSuccess:
			{
				data.enforceInterface(DESCRIPTOR);
				net.talmevex.agp.users.UserName _arg0;
				// Each of the three parcelables arrives behind an int flag, where 0 means null was
				// sent and no fields follow. The order username, hashed password, Square must
				// therefore match Proxy.onCreateSuccess exactly.
				if ((0!=data.readInt())) {
					_arg0 = net.talmevex.agp.users.UserName.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				net.talmevex.agp.SHA256 _arg1;
				if ((0!=data.readInt())) {
					_arg1 = net.talmevex.agp.SHA256.CREATOR.createFromParcel(data);
				}
				else {
					_arg1 = null;
				}
				net.talmevex.agp.users.Square _arg2;
				if ((0!=data.readInt())) {
					_arg2 = net.talmevex.agp.users.Square.CREATOR.createFromParcel(data);
				}
				else {
					_arg2 = null;
				}
				this.onCreateSuccess(_arg0, _arg1, _arg2);
				_result = true;
				break;
			}
			default:
			{
				_result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return _result;
		}

		private static class Proxy implements net.talmevex.signup.IUserCreateCallback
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

			@Override
			public void onCreateFailed( int errno ) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errno);
					// With FLAG_ONEWAY the sender does not block on the receiver, and a failure
					// inside the receiver's onCreateFailed does not come back as an exception
					// here.
					mRemote.transact(Stub.TRANSACTION_onCreateFailed, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			@Override
			public void onCreateSuccess( net.talmevex.agp.users.UserName username , net.talmevex.agp.SHA256 hashed_password , net.talmevex.agp.users.Square square )
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((username!=null)) {
						_data.writeInt(1);
						username.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((hashed_password!=null)) {
						_data.writeInt(1);
						hashed_password.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((square!=null)) {
						_data.writeInt(1);
						square.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					// Sent with a null reply Parcel. The data Parcel is recycled in finally
					// whether or not transact throws.
					mRemote.transact(Stub.TRANSACTION_onCreateSuccess, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
		/**
		 * onCreateFailed uses offset 0 and onCreateSuccess uses offset 1, and both ends must agree
		 * on these.
		 */
		static final int TRANSACTION_onCreateFailed = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onCreateSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

}
