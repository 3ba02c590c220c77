/*
 * Defines a remote account-creation service with three blocking calls: open and close take a
 * callback binder, and create sends the new account's fields and returns a boolean. A caller
 * obtains an implementation through Stub.asInterface, which returns the local Stub or wraps a
 * remote binder in Proxy. Proxy marshals arguments into a Parcel, waits for the reply and rethrows
 * an exception recorded in it. On the service side, onTransact unmarshals the arguments in the
 * same order and writes the reply. Callback objects passed to open and close travel as binders and
 * are rebuilt with IUserCreateCallback.Stub.asInterface.
 */
package net.talmevex.signup;

import android.os.IBinder;
import android.os.IInterface;

/**
 * アカウント作成 インターフェース
 *
 */
public interface IUserCreate extends IInterface{

	public void open( IUserCreateCallback cb )throws android.os.RemoteException;
	public void close( IUserCreateCallback cb )throws android.os.RemoteException;
	public boolean create( net.talmevex.agp.users.UserName username , net.talmevex.agp.SHA256 hashed_password , net.talmevex.agp.users.Square sqid , net.talmevex.agp.users.Email email , long referer_user_id )throws android.os.RemoteException;
	
	public static abstract class Stub extends android.os.Binder implements net.talmevex.signup.IUserCreate
	{
		private static final java.lang.String DESCRIPTOR = "net.talmevex.signup.IUserCreate";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an net.talmevex.signup.IUserCreate interface,
		 * generating a proxy if needed.
		 */
		public static net.talmevex.signup.IUserCreate asInterface(android.os.IBinder obj)
		{
			if ((obj == null)) 
			{
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof net.talmevex.signup.IUserCreate))) 
			{
				return ((net.talmevex.signup.IUserCreate)iin);
			}
			return new net.talmevex.signup.IUserCreate.Stub.Proxy(obj);
		}

		@Override public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			boolean _result = false;
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				_result = true;
				break;
			}
			case TRANSACTION_open:
			{
				data.enforceInterface(DESCRIPTOR);
				net.talmevex.signup.IUserCreateCallback _arg0;
				// A null binder in the parcel yields a null callback, because asInterface returns
				// null for null, and open is then called with null.
				_arg0 = net.talmevex.signup.IUserCreateCallback.Stub.asInterface(data.readStrongBinder());
				this.open(_arg0);
				reply.writeNoException();
				_result = true;
				break;
			}
			case TRANSACTION_close:
			{
				data.enforceInterface(DESCRIPTOR);
				net.talmevex.signup.IUserCreateCallback _arg0;
				_arg0 = net.talmevex.signup.IUserCreateCallback.Stub.asInterface(data.readStrongBinder());
				this.close(_arg0);
				reply.writeNoException();
				_result = true;
				break;
			}
			case TRANSACTION_create:
			{
				data.enforceInterface(DESCRIPTOR);
				net.talmevex.agp.users.UserName _arg0;
				// Each parcelable argument is preceded by an int presence flag. A value of 0 means
				// the caller passed null and wrote nothing more for that argument; a nonzero value
				// means its fields follow. For example, a null email makes Proxy write 0, and this
				// side sets _arg3 to null without consuming any further data.
				if ((0!=data.readInt())) {
					_arg0 = net.talmevex.agp.users.UserName.CREATOR.createFromParcel(data);
				}
				else {
					_arg0 = null;
				}
				net.talmevex.agp.SHA256 _arg1;
				if ((0!=data.readInt())) {
					_arg1 = net.talmevex.agp.SHA256.CREATOR.createFromParcel(data);
				}
				else {
					_arg1 = null;
				}
				net.talmevex.agp.users.Square _arg2;
				if ((0!=data.readInt())) {
					_arg2 = net.talmevex.agp.users.Square.CREATOR.createFromParcel(data);
				}
				else {
					_arg2 = null;
				}
				net.talmevex.agp.users.Email _arg3;
				if ((0!=data.readInt())) {
					_arg3 = net.talmevex.agp.users.Email.CREATOR.createFromParcel(data);
				}
				else {
					_arg3 = null;
				}
				long _arg4;
				// referer_user_id is a plain long with no presence flag, and it is read last
				// because Proxy writes it last.
				_arg4 = data.readLong();
				boolean _result2 = this.create(_arg0, _arg1, _arg2, _arg3, _arg4);
				// The reply holds the no-exception marker followed by the result as an int, 1 for
				// true and 0 for false; Proxy.create reads them in that order.
				reply.writeNoException();
				reply.writeInt(((_result2)?(1):(0)));
				_result = true;
				break;
			}
			default:
			{
				_result = super.onTransact(code, data, reply, flags);
				break;
			}
			}
			return _result;
		}

		private static class Proxy implements net.talmevex.signup.IUserCreate
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public void open( IUserCreateCallback cb )throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing here.
					_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
					// Flags of 0 make this a blocking call: transact waits for onTransact to
					// finish, and readException then throws if the reply records an exception
					// instead of the no-exception marker.
					mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void close( IUserCreateCallback cb )throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean create( net.talmevex.agp.users.UserName username , net.talmevex.agp.SHA256 hashed_password , net.talmevex.agp.users.Square sqid , net.talmevex.agp.users.Email email , long referer_user_id )throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((username!=null)) {
						_data.writeInt(1);
						// The flag must come before writeToParcel so the receiving side knows
						// whether to invoke UserName.CREATOR. The same pattern repeats for each
						// parcelable below.
						username.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((hashed_password!=null)) {
						_data.writeInt(1);
						hashed_password.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((sqid!=null)) {
						_data.writeInt(1);
						sqid.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					if ((email!=null)) {
						_data.writeInt(1);
						email.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					_data.writeLong(referer_user_id);
					mRemote.transact(Stub.TRANSACTION_create, _data, _reply, 0);
					_reply.readException();
					// Any nonzero int decodes as true.
					_result = (0!=_reply.readInt());
				}
				finally {
					// Both Parcels are recycled in finally, including when transact or
					// readException throws. _result is returned only on the normal path.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/**
		 * These offsets must match the ones the receiving onTransact switches on.
		 */
		static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_create = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

}
