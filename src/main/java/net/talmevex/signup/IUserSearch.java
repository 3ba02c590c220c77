/*
 * Carries three calls across a Binder connection: open and close with a callback, and search with
 * a user name. asInterface hands back a local Stub subclass directly, or else a Proxy. The Proxy
 * writes each call into a Parcel, led by the interface token and its transaction code, and sends
 * it through transact. Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the subclass's method and writes the reply that the Proxy reads back.
 */
package net.talmevex.signup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.talmevex.agp.users.UserName;

/**
 * Binder interface for looking up a user id by name; the result reaches the
 * IUserSearchCallbacks.
 */
public interface IUserSearch extends IInterface {
	public abstract static class Stub extends Binder implements IUserSearch {
		/**
		 * Every Proxy call writes this as its interface token and enforceInterface checks it in
		 * onTransact, so both ends must carry the same string.
		 */
		private static final String DESCRIPTOR = "net.talmevex.signup.IUserSearch";

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface in asInterface
			// finds it in the same process and no Proxy is made.
			attachInterface(this, DESCRIPTOR);
		}

		public static IUserSearch asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IUserSearch))) {
				return (IUserSearch)iin;
			}
			// A binder with no local IUserSearch under the descriptor is wrapped, so its calls go
			// through transact.
			return new IUserSearch.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION, so open, close and search take offsets 0, 1
		 * and 2; a peer using other numbers would reach the wrong method.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_search = IBinder.FIRST_CALL_TRANSACTION+2;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				IUserSearchCallback _arg0 = IUserSearchCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IUserSearchCallback _arg0 = IUserSearchCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_search: {
				data.enforceInterface(DESCRIPTOR);
				UserName _arg0 = null;
				// The Proxy writes 0 before a null name and 1 before a parcelled one, so this flag
				// decides whether a UserName follows.
				if (0 != data.readInt()) {
					_arg0 = UserName.CREATOR.createFromParcel(data);
				}
				boolean _result = this.search(_arg0);
				reply.writeNoException();
				// The boolean travels as an int; the Proxy reads any non-zero value as true.
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUserSearch {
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

			public void open(IUserSearchCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					// Rethrows an exception that the Stub side wrote into the reply; after
					// writeNoException nothing is thrown.
					_reply.readException();
				}
				finally {
					// Both parcels are recycled in finally, also when transact or readException
					// throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close(IUserSearchCallback callback) throws RemoteException {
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

			public boolean search(UserName name) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (name != null) {
						_data.writeInt(1);
						name.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_search, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	public void open(IUserSearchCallback callback) throws RemoteException;
	public void close(IUserSearchCallback callback) throws RemoteException;
	public boolean search(UserName name) throws RemoteException;
}
