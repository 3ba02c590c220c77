/*
 * Carries the result of a world creation back across processes as an error byte and a world id.
 * The Proxy sends onCreateWorldResult one-way, so the side that reports it never blocks on the
 * receiver and learns of no failure there. The receiver's Stub subclass gets the call in
 * onTransact.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for a world creation; every call is sent one-way.
 */
public interface IWorldCreateCallback extends IInterface {
	public abstract static class Stub extends Binder implements IWorldCreateCallback {
		private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IWorldCreateCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IWorldCreateCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IWorldCreateCallback))) {
				return (IWorldCreateCallback)iin;
			}
			return new IWorldCreateCallback.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		static final int TRANSACTION_onCreateWorldResult = IBinder.FIRST_CALL_TRANSACTION;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onCreateWorldResult: {
				data.enforceInterface(DESCRIPTOR);
				// Reads the byte and then the int, matching the Proxy's write order. A one-way
				// call has no reply to write.
				byte _arg0 = data.readByte();
				int _arg1 = data.readInt();
				this.onCreateWorldResult(_arg0, _arg1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWorldCreateCallback {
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

			public void onCreateWorldResult(byte error, int wid) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(error);
					_data.writeInt(wid);
					// With FLAG_ONEWAY and a null reply parcel, transact queues the call and
					// returns at once.
					mRemote.transact(Stub.TRANSACTION_onCreateWorldResult, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
	}

	public void onCreateWorldResult(byte error, int wid) throws RemoteException;
}
