/*
 * Base activity that binds to the IConnect service for its lifetime, registers a callback once the
 * binder arrives, and forwards only disconnect notices to the subclass's on_disconnected. The
 * alive flag ties onCreate, onServiceConnected and onDestroy together, so a binder delivered after
 * destruction is not registered. The callback is unregistered both on destroy and when the service
 * drops.
 */
package net.talmevex.agp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

// current implementation made to be interchanged with CrocodileTabActivity
public abstract class CrocodileActivity extends Activity
{
	private IConnect iConnect = null;
	private boolean alive = false;

	/**
	 * The four connect results are received and ignored here.
	 */
	private final IConnectCallback.Stub iConnectCallback = new IConnectCallback.Stub()
	{
		@Override
		public void connected(long id, String username, String password)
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
			CrocodileActivity.this.on_disconnected(reason);
		}
	};
	
	private final ServiceConnection crocodileService = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Ignore a connection arriving after the activity was destroyed.
			if (alive)
			{
				iConnect = IConnect.Stub.asInterface(service);
				try
				{
					iConnect.open(iConnectCallback);
				}
				catch(RemoteException e)
				{
					// A failed open leaves iConnect null, so the later close calls are skipped.
					iConnect = null;
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			// Clean up nicely, to avoid memory leaks and other ... joys.
			try
			{
				if(iConnect != null)
					iConnect.close(iConnectCallback);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			iConnect = null;
		}
	};
	
	public abstract void on_disconnected(int reason);
	
	public void onMOTD(String motd)
	{
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//crocodile setup
		bindService(new Intent(IConnect.class.getName()), crocodileService, Context.BIND_AUTO_CREATE);
		// Set after bindService returns; the binder is reported later on the main thread, so the
		// flag is already true by then.
		alive = true;
	}
	
	@Override
	public void onDestroy()
	{
		//crocodile shutdown
		alive = false;
		// alive is cleared first, so a binder still in flight is ignored rather than registered on
		// a finishing activity.
		try
		{
			if (iConnect != null)
				iConnect.close(iConnectCallback);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		unbindService(crocodileService);
		
		super.onDestroy();
	}
}
