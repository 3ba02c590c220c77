/*
 * Tab-host counterpart of CrocodileActivity: it binds to the IConnect service in onCreate,
 * registers a callback when the binder arrives, and turns a disconnect notice into a call to the
 * subclass's on_disconnected, dropping the reason code. It keeps no alive flag, and onDestroy only
 * unbinds.
 */
package net.talmevex.agp;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

// current implementation made to be interchanged with CrocodileActivity
public abstract class CrocodileTabActivity extends TabActivity
{
	private IConnect iConnect = null;

	/**
	 * Only on_disconnected does anything; the connect results are ignored.
	 */
	private final IConnectCallback.Stub iConnectCallback = new IConnectCallback.Stub()
	{
		@Override
		public void connected(long id, String username, String password) throws RemoteException
		{
			
		}
		
		@Override
		public void connectedAsGuest(long id) throws RemoteException
		{
			
		}

		@Override
		public void connectFailed(byte reason) throws RemoteException
		{
			
		}

		@Override
		public void connectAsGuestFailed(byte reason) throws RemoteException
		{
			
		}

		@Override
		public void on_disconnected(int reason) throws RemoteException
		{
			CrocodileTabActivity.this.on_disconnected();
		}
	};
	
	private final ServiceConnection crocodileService = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
				iConnect = IConnect.Stub.asInterface(service);
				try
				{
					iConnect.open(iConnectCallback);
				}
				catch(RemoteException e)
				{
					// A failed open leaves no interface held.
					iConnect = null;
				}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Only clears the reference; no close is attempted here.
			iConnect = null;
		}
	};
	
	public abstract void on_disconnected();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//crocodile setup
		bindService(new Intent(IConnect.class.getName()), crocodileService, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onDestroy()
	{
		//crocodile shutdown
		unbindService(crocodileService);
		
		super.onDestroy();
	}
}
