/*
 * Carries connection outcome notifications across a Binder boundary: a Proxy packs each call into
 * a Parcel and sends it one-way, and the receiving Stub's onTransact unpacks it by transaction
 * code and calls the matching abstract method that a Stub subclass implements. asInterface chooses
 * between the local Stub and a new Proxy. Both sides must use the same transaction codes and must
 * write and read arguments in the same order, because nothing else in the Parcel identifies the
 * fields. No method returns data, so no reply is ever written.
 */
package net.talmevex.signup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectCallback extends IInterface {

	void connected(long userID, String sessionID, String hashed_password)
			throws RemoteException;

	void connectedAsGuest(long userID) throws RemoteException;

	void connectFailed(byte errCode) throws RemoteException;

	void connectAsGuestFailed(byte errCode) throws RemoteException;

	void on_disconnected(int reason) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IConnectCallback {
		/**
		 * Each code is FIRST_CALL_TRANSACTION plus a fixed offset per method. The Proxy sends
		 * these codes and onTransact dispatches on them, so renumbering only one side routes calls
		 * to the wrong method.
		 */
		static final int TRANSACTION_connected = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_connectedAsGuest = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_connectFailed = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_connectAsGuestFailed = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_on_disconnected = IBinder.FIRST_CALL_TRANSACTION + 4;
		/**
		 * Every Proxy call writes this as the interface token, and enforceInterface checks it
		 * before any argument is read. It is also the answer to INTERFACE_TRANSACTION.
		 */
		private static final String DESCRIPTOR = "net.talmevex.signup.IConnectCallback";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IConnectCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// When the binder belongs to this process, this returns its own Stub, so calls skip
			// parceling; otherwise a Proxy wraps the remote binder. A null input gives null.
			IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IConnectCallback))) {
				return (IConnectCallback) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			boolean tmpResult = false;
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				tmpResult = true;
				break;
			case TRANSACTION_connected:
				// Reads the long and then the two strings, in the same order Proxy.connected
				// writes them.
				data.enforceInterface(DESCRIPTOR);
				long _arg0 = data.readLong();
				String _arg1 = data.readString();
				String _arg2 = data.readString();
				connected(_arg0, _arg1, _arg2);
				tmpResult = true;
				break;
			case TRANSACTION_connectedAsGuest:
				data.enforceInterface(DESCRIPTOR);
				long _arg0_1 = data.readLong();
				connectedAsGuest(_arg0_1);
				tmpResult = true;
				break;
			case TRANSACTION_connectFailed:
				data.enforceInterface(DESCRIPTOR);
				byte _arg0_2 = data.readByte();
				connectFailed(_arg0_2);
				tmpResult = true;
				break;
			case TRANSACTION_connectAsGuestFailed:
				data.enforceInterface(DESCRIPTOR);
				byte _arg0_3 = data.readByte();
				connectAsGuestFailed(_arg0_3);
				tmpResult = true;
				break;
			case TRANSACTION_on_disconnected:
				data.enforceInterface(DESCRIPTOR);
				int _arg0_4 = data.readInt();
				on_disconnected(_arg0_4);
				tmpResult = true;
				break;
			default:
				// Unknown codes fall through to Binder's default handling, which returns false for
				// codes it does not recognise.
				tmpResult = super.onTransact(code, data, reply, flags);
			}
			return tmpResult;
		}

		private static class Proxy implements IConnectCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void connected(long userID, String sessionID,
					String hashed_password) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(userID);
					_data.writeString(sessionID);
					_data.writeString(hashed_password);
					// FLAG_ONEWAY with a null reply means transact returns without waiting for the
					// receiver, so an exception thrown by the receiver's connected is not seen
					// here.
					mRemote.transact(TRANSACTION_connected, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					// The Parcel is recycled in finally so the pooled Parcel is returned even when
					// transact throws.
					_data.recycle();
				}
			}

			@Override
			public void connectedAsGuest(long userID) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(userID);
					mRemote.transact(TRANSACTION_connectedAsGuest, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void connectFailed(byte errCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(errCode);
					mRemote.transact(TRANSACTION_connectFailed, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void connectAsGuestFailed(byte errCode)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(errCode);
					mRemote.transact(TRANSACTION_connectAsGuestFailed, _data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void on_disconnected(int reason) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(reason);
					mRemote.transact(TRANSACTION_on_disconnected, _data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

		}
	}

}
