/*
 * Defines a Binder callback that carries connection results across processes: success with an
 * amoebacoins value, username and name, guest success, failure reasons and disconnection. The
 * nested Stub runs on the receiving side and turns incoming transactions into calls on its own
 * abstract methods. Proxy runs on the calling side and packs each call into a Parcel. Both sides
 * must agree on the descriptor, the transaction codes and the argument order in each Parcel. Every
 * call is one-way, so the caller never waits for the receiver and gets no reply.
 */
package net.talmevex.agp;

import android.os.IBinder;

public interface IConnectCallback extends android.os.IInterface {
	public static abstract class Stub extends android.os.Binder implements net.talmevex.agp.IConnectCallback {

		/**
		 * Proxy writes the descriptor as the interface token and onTransact checks it with
		 * enforceInterface, so a Parcel with a different token is rejected.
		 */
		private static final java.lang.String DESCRIPTOR = "net.talmevex.agp.IConnectCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub () {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object into an net.talmevex.agp.IConnectCallback interface,
		 * generating a proxy if needed.
		 */
		public static net.talmevex.agp.IConnectCallback asInterface (android.os.IBinder obj) {
			// A null binder yields null rather than a proxy.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds this Stub when the binder lives in the same process, so
			// calls reach it directly without parceling; otherwise a Proxy wraps the remote
			// binder.
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof net.talmevex.agp.IConnectCallback))) {
				return ((net.talmevex.agp.IConnectCallback)iin);
			}
			return new net.talmevex.agp.IConnectCallback.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder () {
			return this;
		}

		@Override
		public boolean onTransact (int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's descriptor query, which lets callers check which interface
			// the binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_connected: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read in the order Proxy wrote them: the long first, then the two
				// strings.
				final long _arg0 = data.readLong();
				final java.lang.String _arg1 = data.readString();
				final java.lang.String _arg2 = data.readString();
				this.connected(_arg0, _arg1, _arg2);
				return true;
			}
			case TRANSACTION_connectedAsGuest: {
				data.enforceInterface(DESCRIPTOR);
				final long _arg0 = data.readLong();
				this.connectedAsGuest(_arg0);
				return true;
			}
			case TRANSACTION_connectFailed: {
				data.enforceInterface(DESCRIPTOR);
				final byte _arg0 = data.readByte();
				this.connectFailed(_arg0);
				return true;
			}
			case TRANSACTION_connectAsGuestFailed: {
				data.enforceInterface(DESCRIPTOR);
				final byte _arg0 = data.readByte();
				this.connectAsGuestFailed(_arg0);
				return true;
			}
			case TRANSACTION_on_disconnected: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				this.on_disconnected(_arg0);
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements net.talmevex.agp.IConnectCallback {
			private android.os.IBinder mRemote;

			Proxy (android.os.IBinder remote) {
				this.mRemote = remote;
			}

			public android.os.IBinder asBinder () {
				return this.mRemote;
			}

			public java.lang.String getInterfaceDescriptor () {
				return DESCRIPTOR;
			}

			public void connected (long amoebacoins, java.lang.String username, java.lang.String name) throws android.os.RemoteException {
				final android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(amoebacoins);
					_data.writeString(username);
					_data.writeString(name);
					// FLAG_ONEWAY with a null reply Parcel makes transact return without waiting
					// for the receiver, so nothing thrown inside the receiver's connected comes
					// back here.
					this.mRemote.transact(Stub.TRANSACTION_connected, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					// Recycling in finally returns the Parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			public void connectedAsGuest (long amoebacoins) throws android.os.RemoteException {
				final android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(amoebacoins);
					this.mRemote.transact(Stub.TRANSACTION_connectedAsGuest, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			public void connectFailed (byte reason) throws android.os.RemoteException {
				final android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(reason);
					this.mRemote.transact(Stub.TRANSACTION_connectFailed, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			public void connectAsGuestFailed (byte reason) throws android.os.RemoteException {
				final android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(reason);
					this.mRemote.transact(Stub.TRANSACTION_connectAsGuestFailed, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			public void on_disconnected (int reason) throws android.os.RemoteException {
				final android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(reason);
					this.mRemote.transact(Stub.TRANSACTION_on_disconnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

		}

		/**
		 * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy share
		 * these constants, so inserting or reordering one shifts every later code on both sides.
		 */
		static final int TRANSACTION_connected = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_connectedAsGuest = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_connectFailed = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_connectAsGuestFailed = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_on_disconnected = (IBinder.FIRST_CALL_TRANSACTION + 4);
	}

	/**
	 * Called when a connection succeeds, with the amoebacoins value, the username and the name in
	 * that order.
	 */
	public void connected (long amoebacoins, java.lang.String username, java.lang.String name) throws android.os.RemoteException;

	public void connectedAsGuest (long amoebacoins) throws android.os.RemoteException;

	public void connectFailed (byte reason) throws android.os.RemoteException;

	public void connectAsGuestFailed (byte reason) throws android.os.RemoteException;

	/**
	 * Takes an int reason, unlike the byte reasons of the two failure callbacks.
	 */
	public void on_disconnected (int reason) throws android.os.RemoteException;
}
