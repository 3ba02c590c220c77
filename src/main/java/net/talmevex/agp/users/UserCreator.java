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
import net.talmevex.agp.SHA256;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.amoebaverse.events.CreateUserResult;
import net.talmevex.agp.users.actions.Create;

/**
 * The callback object for the amoeba user account creation action. The
 * interface is initially controlled by the caller; the open method must be
 * called to register a callback. Once the callback is registered, the create
 * method may be called to begin the action. Once the callback is successful,
 * or if one of the callback errors is received, the close method should be
 * called to unregister the callback.
 * 
 */
public class UserCreator extends IUserCreate.Stub {
	/* The error constants */
	public final static int ERROR_INTERNAL = 4;
	/**
	 * Codes 4 to 7 reach onCreateFailed, the same callback that receives any nonzero result code
	 * from the server.
	 */
	public final static int ERROR_FAILED_TO_CONNECT = 5;
	public final static int ERROR_PROTOCOL = 6;
	public final static int ERROR_DISCONNECTED = 7;

	/* The callback list */
	final RemoteCallbackList<IUserCreateCallback> callbacks = new RemoteCallbackList<IUserCreateCallback>();

	/* The relevant handlers */
	CreateHandler handler = null;
	/**
	 * Non-null while a request is in progress; create() refuses new requests until the result's
	 * broadcast clears it.
	 */
	Create action = null;

	/**
	 * The handler class does the actual work. It is launched when the create
	 * method is called, and attempts to create the user account. Once the
	 * action completes, one of the callbacks is called and the action is
	 * cleared.
	 */
	private class CreateHandler extends Thread {

		public void run() {
			/* Make sure we have a valid action */
			if (action == null) {
				broadcastCreateFailed(ERROR_INTERNAL);
			}

			/* Make the server object */
			WorldID server = new WorldID(1);

			/* Open the socket and send the account creation action */
			AmoebaSSLSocketFactory factory = null;
			Socket sock = null;
			try {
				/* Create the factory */
				factory = new AmoebaSSLSocketFactory();

				/* Create the socket and connect to the server */
				sock = factory.createSocket();
				InetSocketAddress addr = new InetSocketAddress(
						"lobby.example", 3597);
				// A timeout after SOCKET_TIMEOUT ms throws an IOException, reported as
				// ERROR_FAILED_TO_CONNECT, as is a failed write below.
				sock.connect(addr, Connection.SOCKET_TIMEOUT);
				sock.setSoTimeout(Connection.SOCKET_TIMEOUT);

				/* Create the streams and send the account creation action */
				DataOutputStream out = new DataOutputStream(
						sock.getOutputStream());
				action.write(out, server);
				out.flush();
			} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException | UnrecoverableKeyException e) {
				// Key store and TLS setup failures are local, so they are reported as internal
				// errors.
				broadcastCreateFailed(ERROR_INTERNAL);
				return;
			} catch (IOException e) {
				if (sock != null) try { sock.close(); } catch (IOException e1) {}
				broadcastCreateFailed(ERROR_FAILED_TO_CONNECT);
				return;
			}

			/* Wait for the account creation response */
			int result;
			try {
				DataInputStream in = new DataInputStream(sock.getInputStream());
				Header header = new Header();
				// From here on, any IOException, including the stream ending mid-header, is
				// reported as ERROR_DISCONNECTED.
				header.read(in);

				/* 9 is the create user result event type */
				if (header.get_type() == 9) {
					CreateUserResult event = new CreateUserResult(in);
					result = event.get_result();
					sock.close();
				} else {
					sock.close();
					broadcastCreateFailed(ERROR_PROTOCOL);
					return;
				}
			} catch (IOException e) {
				try { sock.close(); } catch (IOException e1) {}
				broadcastCreateFailed(ERROR_DISCONNECTED);
				return;
			}

			/* Broadcast callbacks to the clients; 0 means success */
			if (result == 0) {
				// beginBroadcast must be paired with finishBroadcast; a RemoteException from one
				// dead client is ignored so the rest still get the result.
				int N = callbacks.beginBroadcast();
				for (int i = 0; i < N; i++) {
					try {
						callbacks.getBroadcastItem(i).onCreateSuccess(
								action.getUserName(), action.getPassword(),
								action.getSquare());
					} catch (RemoteException e) {
					}
				}
				callbacks.finishBroadcast();
				action = null;
			} else {
				// Nonzero server codes are passed through unchanged.
				broadcastCreateFailed(result);
			}
		}
	}

	/**
	 * Notifies every callback, then clears action so create() can accept another request.
	 */
	private void broadcastCreateFailed(int rc) {
		int N = callbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				callbacks.getBroadcastItem(i).onCreateFailed(rc);
			} catch (RemoteException e) {
			}
		}
		callbacks.finishBroadcast();
		action = null;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean create(UserName username, SHA256 password, Square sqid,
			Email email, long referer_id) {
		boolean result = false;

		// While a request is in progress this returns false and starts no thread.
		if (action == null) {
			/* Create the action and handler */
			action = new Create(username, password, sqid, email, referer_id);
			handler = new CreateHandler();

			/* Start the action and set the result as successful */
			handler.start();
			result = true;
		}

		return result;
	}

	/** {@inheritDoc} */
	@Override
	public void open(IUserCreateCallback cb) throws RemoteException {
		if (cb != null) {
			callbacks.register(cb);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void close(IUserCreateCallback cb) throws RemoteException {
		if (cb != null) {
			callbacks.unregister(cb);
		}
	}

}
