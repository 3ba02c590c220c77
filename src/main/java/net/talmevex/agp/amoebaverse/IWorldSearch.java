/*
 * Runs a world search across processes. A client registers an IWorldSearchCallback with open,
 * calls find with a type, an options byte and a position, and removes the callback with close. The
 * callback interface has onWorld for a world and onSearchNoHits for none. Only the booleans from
 * open and find come back directly, after the service replies. Each Proxy method packs a Parcel
 * that the matching onTransact case unpacks in the same order.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for searching worlds; the results reach the IWorldSearchCallbacks.
 */
public interface IWorldSearch extends IInterface {
	public abstract static class Stub extends Binder implements IWorldSearch {
		private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IWorldSearch";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local IWorldSearch is returned as it is, and anything else
		 * is wrapped in a Proxy.
		 */
		public static IWorldSearch asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IWorldSearch))) {
				return (IWorldSearch)iin;
			}
			return new IWorldSearch.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * These codes are shared by Proxy and onTransact and numbered by position, so reordering
		 * the methods on one side alone breaks the calls.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_find = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+2;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				// A null binder becomes a null callback for the implementation.
				IWorldSearchCallback _arg0 = IWorldSearchCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.open(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_find: {
				data.enforceInterface(DESCRIPTOR);
				// Reads the type and options bytes, then longitude and latitude, matching find's
				// writes. Because a Parcel holds values by position, reordering either side would
				// swap the coordinates without raising any error.
				byte _arg0 = data.readByte();
				byte _arg1 = data.readByte();
				double _arg2 = data.readDouble();
				double _arg3 = data.readDouble();
				boolean _result = this.find(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IWorldSearchCallback _arg0 = IWorldSearchCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWorldSearch {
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

			public boolean open(IWorldSearchCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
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
			 * Example: find(t, o, 12.5, 55.7) writes the two bytes, then 12.5 as longitude and
			 * 55.7 as latitude. The stub reads these as _arg2 and _arg3.
			 */
			public boolean find(byte type, byte options, double longitude, double latitude) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(type);
					_data.writeByte(options);
					_data.writeDouble(longitude);
					_data.writeDouble(latitude);
					// Blocks until the service replies. A service exception is rethrown by
					// readException before the result is read.
					mRemote.transact(Stub.TRANSACTION_find, _data, _reply, 0);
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
			 * close waits for the reply even though it returns nothing, so a service-side
			 * exception still reaches the caller.
			 */
			public void close(IWorldSearchCallback callback) throws RemoteException {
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
		}
	}

	public boolean open(IWorldSearchCallback callback) throws RemoteException;
	public boolean find(byte type, byte options, double longitude, double latitude) throws RemoteException;
	public void close(IWorldSearchCallback callback) throws RemoteException;
}
