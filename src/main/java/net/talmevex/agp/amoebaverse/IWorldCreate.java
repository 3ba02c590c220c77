/*
 * Requests the creation of a world across processes. A client registers an IWorldCreateCallback
 * with open, calls create with the world's settings, and removes the callback with close. The
 * booleans from open and create come back directly once the service replies; the callback
 * interface carries an error byte and a world id. Stub.asInterface picks the local object or a
 * Proxy, and onTransact on the service side unpacks each Parcel in the order the Proxy packed it.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for creating a world; the result reaches the IWorldCreateCallbacks.
 */
public interface IWorldCreate extends IInterface {
	public abstract static class Stub extends Binder implements IWorldCreate {
		private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IWorldCreate";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local IWorldCreate is returned as it is, and anything else
		 * is wrapped in a Proxy.
		 */
		public static IWorldCreate asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IWorldCreate))) {
				return (IWorldCreate)iin;
			}
			return new IWorldCreate.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * These codes are shared by Proxy and onTransact and numbered by position, so both sides
		 * must agree on the order.
		 */
		static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_create = IBinder.FIRST_CALL_TRANSACTION+1;
		static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION+2;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				IWorldCreateCallback _arg0 = IWorldCreateCallback.Stub.asInterface(data.readStrongBinder());
				boolean _result = this.open(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_create: {
				data.enforceInterface(DESCRIPTOR);
				// Arguments are read as byte, string, byte, int flag, double and double. This must
				// mirror the Proxy's writes exactly, because a Parcel holds values by position
				// only and a mismatch misreads every later value.
				byte _arg0 = data.readByte();
				String _arg1 = data.readString();
				byte _arg2 = data.readByte();
				// The boolean travels as an int, and any nonzero value counts as true.
				boolean _arg3 = (0 != data.readInt());
				double _arg4 = data.readDouble();
				double _arg5 = data.readDouble();
				boolean _result = this.create(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				reply.writeNoException();
				reply.writeInt(((_result)) ? (1) : (0));
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				IWorldCreateCallback _arg0 = IWorldCreateCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWorldCreate {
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

			public boolean open(IWorldCreateCallback callback) throws RemoteException {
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
			 * Example: create(1, "Room", 2, true, lon, lat) writes 1, "Room", 2, the int 1, then
			 * longitude before latitude. The stub reads them back in that order as _arg0 to _arg5.
			 */
			public boolean create(byte type, String name, byte map, boolean useGps, double longitude, double latitude) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(type);
					_data.writeString(name);
					_data.writeByte(map);
					_data.writeInt(((useGps)) ? (1) : (0));
					_data.writeDouble(longitude);
					_data.writeDouble(latitude);
					// Blocks until the service returns. readException rethrows a service-side
					// exception before the result int is read.
					mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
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
			 * close returns nothing but still waits for the reply, so an exception from the
			 * service reaches the caller.
			 */
			public void close(IWorldCreateCallback callback) throws RemoteException {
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

	public boolean open(IWorldCreateCallback callback) throws RemoteException;
	public boolean create(byte type, String name, byte map, boolean useGps, double longitude, double latitude) throws RemoteException;
	public void close(IWorldCreateCallback callback) throws RemoteException;
}
