/*
 * Marshals ten table calls across processes over Binder. Callers obtain an ITable through
 * asInterface and then call the Proxy. The Proxy writes the interface token and any argument into
 * a Parcel, sends it synchronously under a fixed code, and decodes the reply. The Stub side reads
 * the same fields in the same order and dispatches to the abstract methods that a service
 * implements. Registering and unregistering an ITableCallback and leave return nothing; say, the
 * seat calls, typing, away and back each return a boolean that travels as an int.
 */
package net.talmevex.agp.table;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for the table actions of one world: seating, chat and status, and for
 * registering ITableCallbacks.
 */
public interface ITable extends IInterface {
	public abstract static class Stub extends Binder implements ITable {
		/**
		 * Written first by every Proxy call and checked by enforceInterface in onTransact, so a
		 * parcel built for another interface is refused before any argument is read.
		 */
		private static final String DESCRIPTOR = "net.talmevex.agp.table.ITable";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Hands back the object itself when the binder belongs to this process, which skips
		 * marshalling. Any other binder is wrapped in a Proxy, and null gives null.
		 */
		public static ITable asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof ITable))) {
				return (ITable)iin;
			}
			return new ITable.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each code is its offset from FIRST_CALL_TRANSACTION, so open is FIRST_CALL_TRANSACTION
		 * and back is FIRST_CALL_TRANSACTION+9. Renumbering, or inserting a code in the middle,
		 * makes a Proxy built against one list reach a different method on a service built against
		 * the other.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_leave = IBinder.FIRST_CALL_TRANSACTION+2;
		static final int TRANSACTION_say = IBinder.FIRST_CALL_TRANSACTION+3;
		static final int TRANSACTION_join_table = IBinder.FIRST_CALL_TRANSACTION+4;
		static final int TRANSACTION_leave_table = IBinder.FIRST_CALL_TRANSACTION+5;
		static final int TRANSACTION_startTyping = IBinder.FIRST_CALL_TRANSACTION+6;
		static final int TRANSACTION_stopTyping = IBinder.FIRST_CALL_TRANSACTION+7;
		static final int TRANSACTION_away = IBinder.FIRST_CALL_TRANSACTION+8;
		static final int TRANSACTION_back = IBinder.FIRST_CALL_TRANSACTION+9;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Replies with the descriptor to the framework's interface query, without the token
			// check that the other cases make.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				ITableCallback _arg0 = ITableCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				ITableCallback _arg0 = ITableCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_leave: {
				data.enforceInterface(DESCRIPTOR);
				// leave carries one int and, unlike the other table actions, returns nothing, so
				// only the no-exception marker is written back.
				int _arg0 = data.readInt();
				this.leave(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_say: {
				data.enforceInterface(DESCRIPTOR);
				// A null text from the caller arrives here as null, since writeString and
				// readString carry null through.
				String _arg0 = data.readString();
				boolean _result = this.say(_arg0);
				reply.writeNoException();
				// Booleans travel as ints, 1 for true and 0 for false. They are written after the
				// no-exception marker because the Proxy reads the marker first.
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_join_table: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.join_table();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_leave_table: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.leave_table();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_startTyping: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.startTyping();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_stopTyping: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.stopTyping();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_away: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.away();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_back: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.back();
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			}
			// Unknown codes fall through to Binder, which handles the framework's own transactions
			// and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side of ITable: mRemote is the binder of another process, and each method turns
		 * one call into one blocking transaction.
		 */
		private static class Proxy implements ITable {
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

			public void open(ITableCallback c) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Null is sent as a null binder, which the Stub turns back into null through
					// asInterface.
					_data.writeStrongBinder(((c != null)) ? (c.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					// Rethrows on this thread any exception the service wrote into the reply,
					// before anything else is read from it.
					_reply.readException();
				}
				finally {
					// Parcels are pooled; recycling both in finally returns them even when
					// transact throws RemoteException.
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close(ITableCallback c) throws RemoteException {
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

			public void leave(int id) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					mRemote.transact(Stub.TRANSACTION_leave, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean say(String text) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(text);
					mRemote.transact(Stub.TRANSACTION_say, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int reads as true, matching the 1 or 0 that onTransact writes;
					// for example, a reply of 1 makes say return true.
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				// _result is assigned only inside try, so reaching this return means the reply was
				// read without an exception.
				return _result;
			}

			public boolean join_table() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_join_table, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean leave_table() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_leave_table, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean startTyping() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_startTyping, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean stopTyping() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopTyping, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean away() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_away, _data, _reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean back() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_back, _data, _reply, 0);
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
	 * These are the methods a service implements by extending Stub. Each Proxy method has the same
	 * signature, so callers cannot tell a local object from a remote one.
	 */
	public void open(ITableCallback c) throws RemoteException;
	public void close(ITableCallback c) throws RemoteException;
	public void leave(int id) throws RemoteException;
	public boolean say(String text) throws RemoteException;
	public boolean join_table() throws RemoteException;
	public boolean leave_table() throws RemoteException;
	public boolean startTyping() throws RemoteException;
	public boolean stopTyping() throws RemoteException;
	public boolean away() throws RemoteException;
	public boolean back() throws RemoteException;
}
