package net.talmevex.signup;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import net.talmevex.agp.AmoebaSSLSocketFactory;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.actions.Search;
import net.talmevex.agp.users.events.SearchResults;

/**
 * IUserSearch stub implementation.
 */
public class UserSearcher extends IUserSearch.Stub
{
	/**
	 * Starts idle with no search action and no worker thread; registered callbacks receive every
	 * result or error.
	 */
	public UserSearcher ()
	{
		/* Allocate the callback list. */
		this.callbacks = new RemoteCallbackList<IUserSearchCallback>();
		
		/* Initialize variables. */
		this.handler = null;
		this.action = null;
	}
	
	/* Error #'s */
	public final static int ERROR_INTERNAL         = 4;
	/**
	 * These codes are matched one by one in Username's error switch, so they must stay in step
	 * with it.
	 */
	public final static int ERROR_FAILED_TO_CONNECT= 5;
	public final static int ERROR_PROTOCOL         = 6;
	public final static int ERROR_DISCONNECTED     = 7;
	
	/* Active user search action */
	Search action;
	
	/* Inner class to process the search. */
	private class SearchHandler extends Thread
	{
		/* Constructor */
		public SearchHandler() { }
		
		/* Thread overrides */
		@Override
		public void run()
		{
			/* Check for a null search action (shouldn't occur) */
			if (action == null)
			{
				// Reported as an internal error so waiting clients still get a callback and the
				// action is cleared.
				broadcastError(UserSearcher.ERROR_INTERNAL);
				return;
			}
			
			/* Allocate the world id and ssl socket factory */
			AmoebaSSLSocketFactory socket_factory;
			WorldID world_id = new WorldID (1);
			
			/* Create the ssl socket factory */
			try
			{
				// Any key or keystore failure while building the factory is reported as
				// ERROR_INTERNAL.
				socket_factory = new AmoebaSSLSocketFactory();
			}
			catch (KeyManagementException e1) {
				broadcastError(UserSearcher.ERROR_INTERNAL);
				return;
			} catch (NoSuchAlgorithmException e1) {
				broadcastError(UserSearcher.ERROR_INTERNAL);
				return;
			} catch (KeyStoreException e1) {
				broadcastError(UserSearcher.ERROR_INTERNAL);
				return;
			} catch (UnrecoverableKeyException e1) {
				broadcastError(UserSearcher.ERROR_INTERNAL);
				return;
			}
			
			/* Connect to the Amoeba server */
			Socket socket = null;
			try
			{
				/* Create the socket */
				socket = socket_factory.createSocket();
				
				/* Connect to the Amoeba servers */
				InetSocketAddress socket_address = new InetSocketAddress ("lobby.example", 3597);
				// The connect timeout is SOCKET_TIMEOUT milliseconds. A timeout,
				// refused connection or failed write all end up as ERROR_FAILED_TO_CONNECT.
				socket.connect (socket_address, Connection.SOCKET_TIMEOUT);
				
				/* Get the socket output stream */
				DataOutputStream output_stream = new DataOutputStream(socket.getOutputStream());
				
				/* Perform the search action */
				action.write(output_stream, world_id);
				// Flush so the whole request reaches the server before the reply is read.
				output_stream.flush();
			} catch (IOException e) {
				if (socket != null) try { socket.close(); } catch (IOException e1) {}
				broadcastError(ERROR_FAILED_TO_CONNECT);
				return;
			}
			
			/* Allocate the return message */
			long userid;
			try
			{
				
				/* Get our socket input stream */
				DataInputStream inFromServer = new DataInputStream(socket.getInputStream());
				
				Header header = new Header ();
				// The header is read first and decides how the rest of the stream is parsed.
				header.read (inFromServer);
				
				/* Check the event type (11 is a search result) */
				if (header.get_type() != 11)
				{
					// A reply of any other type is not parsed. The socket is closed and the client
					// is told ERROR_PROTOCOL.
					socket.close();
					broadcastError (ERROR_PROTOCOL);
					return;
				}
				
				// The search result body follows the header directly on the same stream.
				SearchResults search_result = new SearchResults (inFromServer);
				userid = search_result.get_user_id();
				
				socket.close();
				
			} catch (IOException e) {
				// A read failure after the request was sent is reported as a disconnect, not a
				// connect failure.
				try { socket.close(); } catch (IOException e1) {}
				broadcastError(ERROR_DISCONNECTED);
				return;
			}
			
			/* Broadcast the result! */
			broadcastResult(userid);
		}
	}
	
	/* Callback list */
	final RemoteCallbackList<IUserSearchCallback> callbacks;

	/* Handler object */
	SearchHandler handler;
	
	/**
	 * A method to broadcast errors!
	 * @param error
	 */
    private void broadcastError(int error)
    {
        // beginBroadcast must always be paired with finishBroadcast. A RemoteException from a dead
        // callback is ignored so the remaining callbacks are still notified. This runs on the
        // search thread.
        final int count = callbacks.beginBroadcast();
        for (int i=0; i<count; i++)
        {
            try
            {
            	callbacks.getBroadcastItem(i).onError(error);
            }
            catch (RemoteException e) { }
        }
        callbacks.finishBroadcast();
        
        /* Set action to null. */
        this.action = null;
    }
    
    /**
     * A method to broadcast search results!
     * @param userid
     */
    private void broadcastResult(long userid)
    {
        // Same broadcast pattern as broadcastError. Clearing the action afterwards lets search
        // accept a new request.
        final int count = callbacks.beginBroadcast();
        for (int i=0; i<count; i++)
        {
            try
            {
            	callbacks.getBroadcastItem(i).onSearchResult(userid);
            }
            catch (RemoteException e) { }
        }
        callbacks.finishBroadcast();
        
        /* Set action to null. */
        this.action = null;
    }
	
    /* IUserSearch overrides */
	@Override
	public void close(IUserSearchCallback callback) throws RemoteException
	{
		/* Unregister the selected callback */
		if (callback != null)
			callbacks.unregister(callback);
	}

	/**
	 * A null callback is ignored rather than registered.
	 */
	@Override
	public void open(IUserSearchCallback callback) throws RemoteException
	{
		/* Register the selected callback */
		if (callback != null)
			callbacks.register(callback);
	}

	/**
	 * Only one search runs at a time. A second call returns false until the running search has
	 * broadcast its result or error, because only that broadcast clears the action.
	 */
	@Override
	public boolean search(UserName name) throws RemoteException
	{
		/* If the previous action is not null. */
		if (this.action != null)
			return false;
		
		/* Create a new search action. */
		this.action = new Search(name);
		
		/* Create and run the search handler. */
		this.handler = new SearchHandler ();
		// The network work runs on this new thread, so search returns without waiting for the
		// server.
		this.handler.start();
		
		/* Didn't fail yet, must be good to go! */
		return true;
	}
}
