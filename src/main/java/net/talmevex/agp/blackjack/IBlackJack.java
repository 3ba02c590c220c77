/*
 * Carries a player's blackjack moves at one table across processes. A client gets an IBlackJack
 * from Stub.asInterface, registers an IBlackJackCallback with open, and removes it with close. It
 * plays through ready with a bet, hit, stay, double_down, split and the two nudges. Every call is
 * two-way: the Proxy blocks in transact until the service replies, rethrows any service exception,
 * and for each move reads back a boolean sent as an int. The service side extends Stub, and
 * onTransact routes each code to the matching method.
 */
package net.talmevex.agp.blackjack;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the blackjack moves at one table, and for registering
 * IBlackJackCallbacks.
 */
public interface IBlackJack extends IInterface {
	/**
	 * A subclass implements the nine methods, and its instance is the binder that clients reach.
	 */
	public abstract static class Stub extends Binder implements IBlackJack {
		private static final String DESCRIPTOR = "net.talmevex.agp.blackjack.IBlackJack";

		public Stub() {
			// Registering the descriptor lets queryLocalInterface return this object, so callers
			// in the same process skip the Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local IBlackJack is returned as it is, and anything else is
		 * wrapped in a Proxy.
		 */
		public static IBlackJack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IBlackJack))) {
				return (IBlackJack)iin;
			}
			return new IBlackJack.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * There are nine codes, numbered by position from FIRST_CALL_TRANSACTION and shared by
		 * Proxy and onTransact. Adding a method at the end keeps the earlier codes, while
		 * inserting one shifts every code after it.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_ready = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_hit = IBinder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_stay = IBinder.FIRST_CALL_TRANSACTION+4;
		static final int TRANSACTION_double_down = IBinder.FIRST_CALL_TRANSACTION+5;
		static final int TRANSACTION_split = IBinder.FIRST_CALL_TRANSACTION+6;
		static final int TRANSACTION_ready_nudge = IBinder.FIRST_CALL_TRANSACTION+7;
		static final int TRANSACTION_turn_nudge = IBinder.FIRST_CALL_TRANSACTION+8;

		/**
		 * Each case checks the interface token, reads its arguments in the Proxy's order, runs the
		 * method, and writes no-exception followed by any result.
		 */
		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// A null binder becomes a null callback for open and close.
				IBlackJackCallback _arg0 = IBlackJackCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IBlackJackCallback _arg0 = IBlackJackCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_ready: {
				data.enforceInterface(DESCRIPTOR);
				// The bet is read as an int exactly as the Proxy wrote it. No range check happens
				// here, so a zero or negative bet reaches the implementation unchanged.
				int _arg0 = data.readInt();
				boolean _result = this.ready(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_hit: {
				data.enforceInterface(DESCRIPTOR);
				// hit, stay, double_down, split and ready_nudge carry nothing beyond the token.
				// Each reply is no-exception followed by 1 for true or 0 for false.
				boolean _result = this.hit();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_stay: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.stay();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_double_down: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.double_down();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_split: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.split();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_ready_nudge: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.ready_nudge();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_turn_nudge: {
				data.enforceInterface(DESCRIPTOR);
				// The seat index is read as a plain int with no bounds check here.
				int _arg0 = data.readInt();
				boolean _result = this.turn_nudge(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			}
			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBlackJack {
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

			/**
			 * open returns nothing but still waits for the reply, so a failure in the service
			 * surfaces here as an exception.
			 */
			public void open(IBlackJackCallback c) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((c != null)) ? (c.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close(IBlackJackCallback c) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((c != null)) ? (c.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Example: ready(50) writes the token and then 50, and blocks until the service
			 * replies. It returns true when the reply's int is 1 and false when it is 0; any
			 * nonzero int counts as true.
			 */
			public boolean ready(int bet) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(bet);
					mRemote.transact(Stub.TRANSACTION_ready, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * This pattern repeats for every argument-free move: token only, a blocking transact,
			 * readException, then the boolean.
			 */
			public boolean hit() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_hit, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean stay() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stay, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean double_down() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_double_down, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean split() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_split, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean ready_nudge() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_ready_nudge, _data, _reply, 0);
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
			 * seat_index is written as an int without checks.
			 */
			public boolean turn_nudge(int seat_index) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(seat_index);
					mRemote.transact(Stub.TRANSACTION_turn_nudge, _data, _reply, 0);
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

	/**
	 * The service implements these methods and the Proxy forwards them. Each may throw
	 * RemoteException when a call cannot cross the process boundary, for example when the
	 * service's process has died.
	 */
	public void open(IBlackJackCallback c) throws RemoteException;
	public void close(IBlackJackCallback c) throws RemoteException;
	public boolean ready(int bet) throws RemoteException;
	public boolean hit() throws RemoteException;
	public boolean stay() throws RemoteException;
	public boolean double_down() throws RemoteException;
	public boolean split() throws RemoteException;
	public boolean ready_nudge() throws RemoteException;
	public boolean turn_nudge(int seat_index) throws RemoteException;
}
