/*
 * Marshals five calls to the server connection across processes over Binder. Callers get the local
 * Stub subclass or a Proxy from asInterface. The Proxy writes the interface token and arguments
 * into a Parcel and sends it synchronously under a fixed code. The service's onTransact reads the
 * same fields back in order and calls the implementation. connect and connectAsGuest each take a
 * callback and return a boolean sent as an int, while open, close and disconnect return nothing.
 */
package net.talmevex.signup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the game server connection: connect as a user or a guest, and
 * register IConnectCallback observers of its outcome and of disconnects.
 */
public interface IConnect extends IInterface {
	public abstract static class Stub extends Binder implements IConnect {
		/**
		 * Every Proxy call writes this token first, and onTransact checks it with enforceInterface
		 * before reading arguments.
		 */
		private static final String DESCRIPTOR = "net.talmevex.signup.IConnect";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same-process binders yield the implementation directly, skipping Parcels. Other binders
		 * are wrapped in a Proxy, and null gives null.
		 */
		public static IConnect asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IConnect))) {
				return (IConnect)iin;
			}
			return new IConnect.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Here connect and connectAsGuest take the first two codes and open and close follow,
		 * unlike the other interfaces of this program, where open is FIRST_CALL_TRANSACTION. A
		 * caller must use a Proxy from this same file for the codes to line up.
		 */
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_connectAsGuest = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION+4;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_connect: {
				data.enforceInterface(DESCRIPTOR);
				// Username, then password, then the callback binder, in the order Proxy.connect
				// writes them; a null callback arrives as null.
				String _arg0 = data.readString();
				String _arg1 = data.readString();
				IConnectCallback _arg2 = IConnectCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.connect(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// Writes 1 for true and 0 for false, after the no-exception marker that the Proxy
				// reads first.
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_connectAsGuest: {
				data.enforceInterface(DESCRIPTOR);
				IConnectCallback _arg0 = IConnectCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.connectAsGuest(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				IConnectCallback _arg0 = IConnectCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IConnectCallback _arg0 = IConnectCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_disconnect: {
				data.enforceInterface(DESCRIPTOR);
				this.disconnect();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IConnect {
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

			public boolean connect(String uname, String password, IConnectCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(uname);
					// Either string may be null; writeString and readString carry null through.
					_data.writeString(password);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					// Blocks until the service returns from connect; readException then rethrows
					// anything the service reported.
					mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					// Recycled in finally, so both pooled Parcels return even when transact
					// throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean connectAsGuest(IConnectCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_connectAsGuest, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void open(IConnectCallback callback) throws RemoteException {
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

			public void close(IConnectCallback callback) throws RemoteException {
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

			public void disconnect() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
					// disconnect carries no arguments and no result, so only the exception marker
					// is read back.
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
	 * Methods a service implements by extending Stub; each Proxy method mirrors one of them.
	 */
	public boolean connect(String uname, String password, IConnectCallback callback) throws RemoteException;
	public boolean connectAsGuest(IConnectCallback callback) throws RemoteException;
	public void open(IConnectCallback callback) throws RemoteException;
	public void close(IConnectCallback callback) throws RemoteException;
	public void disconnect() throws RemoteException;
}
