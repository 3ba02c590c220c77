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
import net.talmevex.agp.SHA256;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.amoebaverse.events.CreateUserResult;
import net.talmevex.agp.users.Email;
import net.talmevex.agp.users.UserName;
import net.talmevex.agp.users.actions.Create;

/**
 * Binder service that runs one account creation at a time on a background thread and reports the
 * outcome to every registered callback.
 */
public class UserCreator extends IUserCreate.Stub {
	/** IUserCreator state variables **/
    final RemoteCallbackList<IUserCreateCallback> callbacks = new RemoteCallbackList<IUserCreateCallback>();
    CreateHandler handler = null;
    Create action = null;
	
	/** IUserCreator error definitions **/	
	public static final int ERROR_INTERNAL = 4;
	public static final int ERROR_FAILED_TO_CONNECT = 5;
	public static final int ERROR_PROTOCOL = 6;
	public static final int ERROR_DISCONNECTED = 7;
	
	/**
	 * Returns false without starting anything while action is set. Either result's broadcast clears
	 * it so another attempt can start.
	 */
	public boolean create(UserName username,
			SHA256 password,
			net.talmevex.agp.users.Square sqid,
			Email email,
			long referer_id) {
		
		// if another create is pending, return immediately
		if(action != null) {
			return false;
		}
		
		action = new Create(username, password, sqid, email, referer_id);
		handler = new CreateHandler();
		handler.start();
		
		return true;
	}
	public void open(IUserCreateCallback callback) throws RemoteException {
		 if(callback != null) callbacks.register(callback);
	}
	public void close(IUserCreateCallback callback) throws RemoteException {
		if(callback != null) callbacks.unregister(callback);
	}
	
	/**
	 * beginBroadcast and finishBroadcast must be paired. A RemoteException from one callback is
	 * swallowed so the rest still get notified.
	 */
	private void broadcastCreateFailed(int error) {
		final int count = callbacks.beginBroadcast();
		for(int x=0; x<count; x++) {
			IUserCreateCallback callback = callbacks.getBroadcastItem(x);
			try {
				callback.onCreateFailed(error);
			} catch (RemoteException e) {
				// this should never really happen
			}
		}
		callbacks.finishBroadcast();
		
		// clear action so later calls to create() don't fail
		action = null;
	}
	
	private class CreateHandler extends Thread {
		public void run() {

			// if there is no pending action, report an error
			if(action == null) {
				broadcastCreateFailed(ERROR_INTERNAL);
			}
		
			// connect to the server
			WorldID server = new WorldID(1);
			Socket sock = null;
			InetSocketAddress addr;
			try {
				AmoebaSSLSocketFactory sockFactory;

				// Any failure while setting up keys is reported as ERROR_INTERNAL.
				try {
					sockFactory = new AmoebaSSLSocketFactory();
				} catch (KeyManagementException e) {
					// should not happen if amoeba is correct
					broadcastCreateFailed(ERROR_INTERNAL);
					return;
				} catch (NoSuchAlgorithmException e) { 
					// should not happen if amoeba is correct
					broadcastCreateFailed(ERROR_INTERNAL);
					return;
				} catch (KeyStoreException e) { 
					// should not happen if amoeba is correct
					broadcastCreateFailed(ERROR_INTERNAL);
					return;
				} catch (UnrecoverableKeyException e) { 
					// should not happen if amoeba is correct
					broadcastCreateFailed(ERROR_INTERNAL);
					return;
				}


				sock = sockFactory.createSocket();
				addr = new InetSocketAddress("game-host.example", 3597);
				// Gives up connecting after SOCKET_TIMEOUT. An IOException while connecting or
				// writing maps to ERROR_FAILED_TO_CONNECT.
				sock.connect(addr, Connection.SOCKET_TIMEOUT);
	
				// write out create action
				DataOutputStream server_stream = new DataOutputStream(sock.getOutputStream());
				action.write(server_stream, server);
				server_stream.flush();
			} catch (IOException e) {
				if (sock != null) try { sock.close(); } catch (IOException e1) {}
				broadcastCreateFailed(ERROR_FAILED_TO_CONNECT);
				return;
			}

			CreateUserResult event_result;
			try {
				// read in header, check
				DataInputStream server_stream = new DataInputStream(sock.getInputStream());
				Header header = new Header();
				header.read(server_stream);				
				// Any other header type closes the socket and reports ERROR_PROTOCOL without
				// reading the body.
				if(header.get_type() != 9) {
					sock.close();
					broadcastCreateFailed(ERROR_PROTOCOL);
					return;
				}
				
				// read in message
				CreateUserResult event = new CreateUserResult(server_stream);
				event_result = event;

				sock.close();
			} catch (IOException e) {
				try { sock.close(); } catch (IOException e1) {}
				broadcastCreateFailed(ERROR_DISCONNECTED);
				return;
			}
			
			// notify result
			int result = event_result.get_result();
			// 0 means success. Any other server result is passed through unchanged as the error
			// code, so callbacks can receive values outside 4 to 7.
			if(result == 0) {
				// notify creater callbacks
				final int count = callbacks.beginBroadcast();
				for(int x=0; x<count; x++) {
					IUserCreateCallback callback = callbacks.getBroadcastItem(x);
					try {
						callback.onCreateSuccess(action.getUserName(),
								action.getPassword(), action.getSquare());
					} catch (RemoteException e) {
						// this should never really happen
					}
				}
				callbacks.finishBroadcast();
				action = null;

				return;
			}
			broadcastCreateFailed(result);
			return;
		}		
	}

}
