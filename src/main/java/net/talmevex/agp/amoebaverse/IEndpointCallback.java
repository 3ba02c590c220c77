/*
 * Delivers the result of opening an endpoint across processes: the opened table and blackjack
 * interfaces arrive as two binders. The Proxy sends onEndpointOpened with FLAG_ONEWAY, so the
 * sender does not wait and gets no reply or exception back. On the receiving side, Stub.onTransact
 * turns each binder back into an ITable or an IBlackJack through that interface's own asInterface.
 */
package net.talmevex.agp.amoebaverse;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.talmevex.agp.blackjack.IBlackJack;
import net.talmevex.agp.table.ITable;

/**
 * Callback of IEndpoint.open; every call is sent one-way. The opened world's table and
 * blackjack interfaces travel as binders.
 */
public interface IEndpointCallback extends IInterface {
	public abstract static class Stub extends Binder implements IEndpointCallback {
		private static final String DESCRIPTOR = "net.talmevex.agp.amoebaverse.IEndpointCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IEndpointCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = (IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null)) && ((iin instanceof IEndpointCallback))) {
				return (IEndpointCallback)iin;
			}
			return new IEndpointCallback.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		static final int TRANSACTION_onEndpointOpened = IBinder.FIRST_CALL_TRANSACTION;

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// This is a one-way call with no reply parcel, so nothing is written back. A null
			// binder arrives as a null interface.
			case TRANSACTION_onEndpointOpened: {
				data.enforceInterface(DESCRIPTOR);
				ITable _arg0 = ITable.Stub.asInterface(data.readStrongBinder());
				IBlackJack _arg1 = IBlackJack.Stub.asInterface(data.readStrongBinder());
				this.onEndpointOpened(_arg0, _arg1);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IEndpointCallback {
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

			public void onEndpointOpened(ITable iTable, IBlackJack iBlackjack) throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The table binder is written before the blackjack binder, and the stub reads
					// them in that order. Swapping either side would hand each binder to the wrong
					// asInterface.
					_data.writeStrongBinder(((iTable != null)) ? (iTable.asBinder()) : (null));
					_data.writeStrongBinder(((iBlackjack != null)) ? (iBlackjack.asBinder()) : (null));
					// A null reply and FLAG_ONEWAY make transact return without waiting for the
					// receiver.
					mRemote.transact(Stub.TRANSACTION_onEndpointOpened, _data, null, IBinder.FLAG_ONEWAY);
				}
				finally {
					_data.recycle();
				}
			}
		}
	}

	public void onEndpointOpened(ITable iTable, IBlackJack iBlackjack) throws RemoteException;
}
