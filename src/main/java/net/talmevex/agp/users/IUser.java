/*
 * Carries four calls for user profiles across processes over Binder: registering and unregistering
 * an IUserCallback, looking up a user by a long id, and setting a profile from three bytes and
 * four strings. asInterface gives callers either the local Stub subclass or a Proxy. The Proxy
 * writes the token and arguments into a Parcel and sends them synchronously. On the service side,
 * onTransact reads them back field by field in the same order before calling the implementation.
 * lookup and set answer with a boolean sent as an int.
 */
package net.talmevex.agp.users;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for looking up a user's Info and setting one's own; the Info reaches
 * the IUserCallbacks.
 */
public interface IUser extends IInterface {
	public abstract static class Stub extends Binder implements IUser {
		/**
		 * Token checked by enforceInterface at the start of every call case in onTransact.
		 */
		private static final String DESCRIPTOR = "net.talmevex.agp.users.IUser";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IUser asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IUser))) {
				return (IUser)iin;
			}
			return new IUser.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so lookup is
		 * FIRST_CALL_TRANSACTION+2; both sides must share this numbering.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_lookup = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_set = IBinder.FIRST_CALL_TRANSACTION+3;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				IUserCallback _arg0 = IUserCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IUserCallback _arg0 = IUserCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_lookup: {
				data.enforceInterface(DESCRIPTOR);
				// The uid crosses as a full 64-bit long, so ids above the int range are kept.
				long _arg0 = data.readLong();
				boolean _result = this.lookup(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_set: {
				data.enforceInterface(DESCRIPTOR);
				// The seven arguments have no names or tags on the wire, only their order: three
				// bytes then four strings, exactly as Proxy.set writes them. Swapping two
				// arguments of the same type on either side would silently exchange their values.
				byte _arg0 = data.readByte();
				byte _arg1 = data.readByte();
				byte _arg2 = data.readByte();
				// Each string may be null; writeString and readString carry null through.
				String _arg3 = data.readString();
				String _arg4 = data.readString();
				String _arg5 = data.readString();
				String _arg6 = data.readString();
				boolean _result = this.set(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUser {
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

			public void open(IUserCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close(IUserCallback callback) throws RemoteException {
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

			public boolean lookup(long uid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(uid);
					mRemote.transact(Stub.TRANSACTION_lookup, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Each byte holds only -128 to 127, so an int that a caller narrows to byte wraps; for
			 * example, an age of 200 cast to byte arrives as -56.
			 */
			public boolean set(byte sqid, byte gender, byte age, String favoriteGames, String favoriteMusic, String interests, String location) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(sqid);
					_data.writeByte(gender);
					_data.writeByte(age);
					_data.writeString(favoriteGames);
					_data.writeString(favoriteMusic);
					_data.writeString(interests);
					_data.writeString(location);
					mRemote.transact(Stub.TRANSACTION_set, _data, _reply, 0);
					_reply.readException();
					// Nonzero reads as true, matching the 1 or 0 that onTransact writes.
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

	/**
	 * Methods a service implements by extending Stub; the Proxy has identical signatures.
	 */
	public void open(IUserCallback callback) throws RemoteException;
	public void close(IUserCallback callback) throws RemoteException;
	public boolean lookup(long uid) throws RemoteException;
	public boolean set(byte sqid, byte gender, byte age, String favoriteGames, String favoriteMusic, String interests, String location) throws RemoteException;
}
