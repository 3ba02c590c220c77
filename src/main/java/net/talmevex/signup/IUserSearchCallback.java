/*
 * Reports a user search outcome across a Binder boundary, either as a found user id (a long) or as
 * an int error code. Proxy sends each outcome as a one-way transaction carrying the interface
 * token and one value. The receiving Stub's onTransact checks the token and calls the matching
 * method on its subclass. The method that runs is decided only by the transaction code, not by the
 * order of the switch cases.
 */
package net.talmevex.signup;

import android.os.IBinder;
import android.os.IInterface;

/**
 * ユーザー検索 コールバックインターフェース
 * 
 */
public interface IUserSearchCallback extends IInterface {

	public void onSearchResult( long user_id )
			throws android.os.RemoteException;

	public void onError( int errno )
			throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements
			net.talmevex.signup.IUserSearchCallback {
		private static final java.lang.String DESCRIPTOR = "net.talmevex.signup.IUserSearchCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * net.talmevex.signup.IUserSearchCallback interface, generating a
		 * proxy if needed.
		 */
		public static net.talmevex.signup.IUserSearchCallback asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// A binder from this process returns the Stub itself, so calls are direct; otherwise a
			// Proxy wraps it.
			if (((iin != null) && (iin instanceof net.talmevex.signup.IUserSearchCallback))) {
				return ((net.talmevex.signup.IUserSearchCallback) iin);
			}
			return new net.talmevex.signup.IUserSearchCallback.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			boolean _result = false;
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				_result = true;
				break;
			case TRANSACTION_onError:
				// enforceInterface rejects a Parcel whose token is not this descriptor before the
				// int is read.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onError(_arg0);
				_result = true;
				break;
			case TRANSACTION_onSearchResult:
				data.enforceInterface(DESCRIPTOR);
				// Read as a long to match the writeLong in Proxy.onSearchResult; reading a
				// different width would misread the value.
				long _arg0_result;
				_arg0_result = data.readLong();
				this.onSearchResult(_arg0_result);
				_result = true;
				break;
			default:
				_result = super.onTransact(code, data, reply, flags);
				break;
			}
			return _result;
		}

		private static class Proxy implements
				net.talmevex.signup.IUserSearchCallback {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onError(int errno)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errno);
					// Sent one-way with a null reply, so this returns without waiting and the
					// receiver's exceptions are not reported back.
					mRemote.transact(Stub.TRANSACTION_onError, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onSearchResult( long user_id ) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(user_id);
					mRemote.transact(Stub.TRANSACTION_onSearchResult, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}

		/**
		 * onError takes offset 0 and onSearchResult offset 1, even though the interface declares
		 * onSearchResult first; the codes come from these constants, not from declaration order.
		 */
		static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onSearchResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

}
