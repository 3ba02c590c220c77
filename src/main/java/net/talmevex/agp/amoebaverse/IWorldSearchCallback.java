/*
 * Carries world search results back to the searcher across processes. onWorld delivers one world's
 * id, name, map id and three user counts, while onSearchNoHits carries only the interface token.
 * The Proxy sends both one-way, so the sender never waits for the receiver and gets no reply or
 * exception back. The receiver's Stub subclass gets both calls in onTransact.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for a world search: one onWorld per world found, or onSearchNoHits. Every call
 * is sent one-way.
 */
public interface IWorldSearchCallback extends IInterface {
	public abstract static class Stub extends Binder implements IWorldSearchCallback {
		private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IWorldSearchCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a local object is returned as it is, and anything else is
		 * wrapped in a Proxy.
		 */
		public static IWorldSearchCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IWorldSearchCallback))) {
				return (IWorldSearchCallback)iin;
			}
			return new IWorldSearchCallback.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * onWorld and onSearchNoHits take the first two codes, and sender and receiver must agree
		 * on them.
		 */
		static final int TRANSACTION_onWorld = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onSearchNoHits = IBinder.FIRST_CALL_TRANSACTION+1;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onWorld: {
				data.enforceInterface(DESCRIPTOR);
				// Reads an int, a string, then four bytes, in the order onWorld writes them. As a
				// one-way call, it writes no reply.
				int _arg0 = data.readInt();
				String _arg1 = data.readString();
				byte _arg2 = data.readByte();
				byte _arg3 = data.readByte();
				byte _arg4 = data.readByte();
				byte _arg5 = data.readByte();
				this.onWorld(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
				return true;
			}
			case TRANSACTION_onSearchNoHits: {
				data.enforceInterface(DESCRIPTOR);
				this.onSearchNoHits();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWorldSearchCallback {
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
			 * The map id and the three user counts each travel as a signed byte, so only values
			 * from -128 to 127 arrive unchanged. For example, a count of 200 cast to byte arrives
			 * as -56.
			 */
			public void onWorld(int id, String name, byte map_id, byte users_playing, byte users_total, byte users_server_max) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(id);
					_data.writeString(name);
					_data.writeByte(map_id);
					_data.writeByte(users_playing);
					_data.writeByte(users_total);
					_data.writeByte(users_server_max);
					// FLAG_ONEWAY with a null reply returns without waiting for the receiver to
					// handle the call.
					mRemote.transact(Stub.TRANSACTION_onWorld, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}

			/**
			 * Sends only the interface token, so the call itself is the whole message.
			 */
			public void onSearchNoHits() throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onSearchNoHits, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
	}

	public void onWorld(int id, String name, byte map_id, byte users_playing, byte users_total, byte users_server_max) throws RemoteException;
	public void onSearchNoHits() throws RemoteException;
}
