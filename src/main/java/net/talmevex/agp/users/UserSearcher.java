package net.talmevex.agp.users;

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
import net.talmevex.agp.Connection;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.users.actions.Search;
import net.talmevex.agp.users.events.SearchResults;

/**
 * The AIDL object for searching for a user by username. This object is seeded
 * with a UserName object, and takes the search results and sends them to the
 * registered callback. The user controls the complete transaction. Before the
 * search action is started, the caller must create a UserName object and then
 * register a callback object before triggering the search; the callback will
 * be used to receive the result of the search operation, whether through a
 * success or error.
 * 
 *
 */
public class UserSearcher extends IUserSearch.Stub {
	/* Error codes */
	public static final int ERROR_INTERNAL = 1;
	/**
	 * These values differ from UserCreator's constants of the same names, so callers must use this
	 * class's set.
	 */
	public static final int ERROR_FAILED_TO_CONNECT = 2;
	public static final int ERROR_PROTOCOL = 3;
	public static final int ERROR_DISCONNECTED = 4;
	
	/* The callback list */
	final RemoteCallbackList<IUserSearchCallback> callbacks = 
			new RemoteCallbackList<IUserSearchCallback>();
	
	/* The relevant handlers */
	SearchHandler handler = null;
	/**
	 * Non-null while a search is in progress; both broadcast methods clear it, so search() accepts
	 * a new name only after a result or error.
	 */
	Search action = null;
	
	private class SearchHandler extends Thread {
		/**
		 * The method that does the actual search action. The data must be
		 * properly setup before starting the thread, and if everything goes
		 * according to plan, the callback will execute with the result of the
		 * search. Upon any failure, one of the error callbacks is called.
		 */
		public void run() {
			/* Make sure we have a valid action to run */
			if (action == null) {
				broadcastError(ERROR_INTERNAL);
				return;
			}
			
			/* Make the server object */
			WorldID server = new WorldID(1);
			
			/* Open the socket and send the search action */
			AmoebaSSLSocketFactory factory = null;
			Socket sock = null;
			try {
				/* Create the AmoebaSSLSocketFactory */
				factory = new AmoebaSSLSocketFactory();
				
				/* Create the socket and connect to the server */
				sock = factory.createSocket();
				InetSocketAddress addr = new InetSocketAddress("lobby.example", 3597);
				// A timeout after SOCKET_TIMEOUT ms throws an IOException, reported as
				// ERROR_FAILED_TO_CONNECT, as is a failed write below.
				sock.connect(addr, Connection.SOCKET_TIMEOUT);
				sock.setSoTimeout(Connection.SOCKET_TIMEOUT);
				
				/* Create the streams and send the search action */
				DataOutputStream out = new DataOutputStream(sock.getOutputStream());
				action.write(out, server);
				out.flush();
			} catch (KeyManagementException
					| NoSuchAlgorithmException
					| KeyStoreException
					| UnrecoverableKeyException e) {
				// Key store and TLS setup failures are local, so they are reported as internal
				// errors.
				broadcastError(ERROR_INTERNAL);
				return;
			} catch (IOException e) {
				if (sock != null) try { sock.close(); } catch (IOException e1) {}
				broadcastError(ERROR_FAILED_TO_CONNECT);
				return;
			}
			
			/* Wait for the search result event */
			long uid;
			try {
				DataInputStream in = new DataInputStream(sock.getInputStream());
				Header header = new Header();
				// From here on, any IOException, including the stream ending before a full header
				// or event, is reported as ERROR_DISCONNECTED.
				header.read(in);
				
				/* 11 is the search results event type */
				if (header.get_type() == 11) {
					SearchResults event = new SearchResults(in);
					uid = event.get_user_id();
					// Only one event is expected, so the socket is closed before any callback
					// runs.
					sock.close();
				} else {
					sock.close();
					broadcastError(ERROR_PROTOCOL);
					return;
				}
			} catch (IOException e) {
				try { sock.close(); } catch (IOException e1) {}
				broadcastError(ERROR_DISCONNECTED);
				return;
			}
			
			/* Broadcast the result to the callbacks */
			broadcastResult(uid);
		}
	}
	
	private void broadcastError(int errno) {
		// beginBroadcast must be paired with finishBroadcast; a dead client's RemoteException is
		// ignored so the others are still notified.
		int N = callbacks.beginBroadcast();
		for (int i=0; i<N; i++) {
			try {
				callbacks.getBroadcastItem(i).onError(errno);
			} catch (RemoteException e) {}
		}
		callbacks.finishBroadcast();
		action = null;
	}
	
	private void broadcastResult(long uid) {
		int N = callbacks.beginBroadcast();
		for (int i=0; i<N; i++) {
			try {
				callbacks.getBroadcastItem(i).onSearchResult(uid);
			} catch (RemoteException e) {}
		}
		callbacks.finishBroadcast();
		action = null;
	}

	/** {@inheritDoc} */
	@Override
	public void close(IUserSearchCallback callback) throws RemoteException {
		if (callback != null) {
			callbacks.unregister(callback);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void open(IUserSearchCallback callback) throws RemoteException {
		// A null callback is ignored rather than registered.
		if (callback != null) {
			callbacks.register(callback);
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean search(UserName name) throws RemoteException {
		boolean result = false;
		
		// While a search is in progress this returns false and starts no thread.
		if (action == null) {
			/* Create the search action and handler */
			action = new Search(name);
			handler = new SearchHandler();
			
			/* Start the action and set the result to true */
			handler.start();
			result = true;
		}
		
		return result;
	}

}
