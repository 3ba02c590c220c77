package net.talmevex.agp;

import android.os.Handler;
import android.os.Message;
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
import java.util.TreeMap;

import net.talmevex.agp.amoebaverse.actions.Connect;
import net.talmevex.agp.amoebaverse.actions.ConnectAsGuest;
import net.talmevex.agp.amoebaverse.events.JoinResult;

/**
 * Singleton built in the static initializer, so its Handler binds to the Looper of whichever
 * thread first loads this class, and that thread must have one. Socket, connector, reader and
 * disconnecting change only inside handleMessage; worker threads report back by posting messages.
 */
public class Connection
{
	// The fully qualified domain name of the SGP server.
	public static final String SERVER_URI = "sgp-host.example";
	// The TCP port of the SGP server.
	public static final int SGP_PORT = 3597;
	// The socket timeout to use in milliseconds.
	public static final int SOCKET_TIMEOUT = 10000;
	
	/**
	 * These codes reach on_disconnected. disconnect() maps any other value to DEFAULT.
	 */
	public static final int DISCONNECT_REASON_DEFAULT = 0;
	public static final int DISCONNECT_REASON_MAINTENANCE = 1;
	public static final int DISCONNECT_REASON_SOCKET = 2;
	
	// Handle messages.
	public static final int HANDLE_ENDPOINT_MESSAGE = 3;
	
	// Connect and simultaneously join the lobby.
	private static final int HANDLE_CONNECT = 0;
	// Complete a connect and join the lobby.
	private static final int HANDLE_CONNECT_RESULT = 1;
	// Disconnect from the server.
	private static final int HANDLE_DISCONNECT = 2;
	
	// The singleton instance of this class.
	public static final Connection instance = new Connection();

	// The self-managed user id for Connection instance.
	private long userId;

	// The map of live Endpoints indexed by Endpoint ID.
	private final TreeMap<Integer, Endpoint> endpoints = new TreeMap<Integer, Endpoint>();
	
	// Set to true at the start of a disconnect and false after a connect.
	private boolean disconnecting = false;

	// The SGP connection reader thread.
	private volatile SGPReader reader = null;

	// The SGP connection socket.
	private Socket socket = null;

	// The SGP connection system thread.
	private Connector connector = null;
	
	// The list of observers of the connection.
	private RemoteCallbackList<IConnectCallback> callbacks = new RemoteCallbackList<IConnectCallback>();

	// The message dispatch thread for the connection.
	private final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HANDLE_CONNECT:
				{
					// Connect to SGP and join the lobby.
					ConnectRequest request = (ConnectRequest)msg.obj;
					
					// A connect starts only when there is no open socket and no running Connector.
					// Otherwise it fails at once with status 0.
					if(socket == null && connector == null)
					{
						connector = new Connector(request);
						if (connector == null)
						{
							// Cannot allocate any more resources.
							try
							{
								request.callback.connectFailed((byte)0);
							}
							catch (RemoteException e)
							{
								// The observer died, oh well.
							}
						}
						// Clear the disconnecting state.
						else
						{
							// Clearing this lets the next HANDLE_DISCONNECT act again.
							disconnecting = false;
							connector.start();
						}
					}
					else
					{
						// This callback is trying to be processed while either a disconnect is occurring or
						// there is already a connection in progress. If there is already a connection in progress
						// then this should have been disallowed.
						try
						{
							if(request.username != null)
								request.callback.connectFailed((byte)0);
							else
								request.callback.connectAsGuestFailed((byte)0);
						}
						catch (RemoteException e)
						{
							//
						}
					}
					return;
				}
				
				case HANDLE_CONNECT_RESULT:
				{
					// Complete a connect and join the lobby.
					ConnectResult results = (ConnectResult)msg.obj;
									
					// Cleared first so a later HANDLE_CONNECT can start a new Connector.
					connector = null;

					// If a disconnect has occurred then do another socket closure, otherwise set the socket value.
					if(socket != null || disconnecting)
					{
						if(results.socket != null && results.socket.isConnected())
						{
							try
							{
								results.socket.close();
							}
							catch (IOException e)
							{
								//
							}
						}
						
						// Update all the callbacks back.
						if(results.callback != null)
						{
							// A socket is already held here, or a disconnect came meanwhile, so the
							// caller is told the connect failed, even if the Connector reported 4.
							try
							{
								// A null username marks a guest request and selects the guest
								// callback.
								if(results.request.username != null)
									results.callback.connectFailed(results.status);
								else
									results.callback.connectAsGuestFailed(results.status);
							}
							catch (RemoteException e)
							{
								//
							}
						}
					}
					// In this case there was not a disconnect so we can finish.
					else
					{
						// 4 is the only success status, and the Connector sends it only together
						// with a connected socket.
						if(results.status == 4)
						{
							socket = results.socket;
							
							// Update all the callbacks back.
							if(results.callback != null)
							{
								try
								{
									if(results.request.username != null)
										results.callback.connected(results.pid, results.request.username, results.request.hashed_password);
									else
										results.callback.connectedAsGuest(results.pid);
								}
								catch (RemoteException e)
								{
									//
								}
							}
							
							// Started only after socket is assigned, because SGPReader opens its
							// input stream from that field.
							reader = new SGPReader();
							reader.start();
						}
						else
						{
							socket = null;
							
							if(results.socket != null && results.socket.isConnected())
							{
								try
								{
									results.socket.close();
								}
								catch (IOException e)
								{
									//
								}
							}
							
							// Update all the callbacks back.
							if(results.callback != null)
							{
								try
								{
									if(results.request.username != null)
										results.callback.connectFailed(results.status);
									else
										results.callback.connectAsGuestFailed(results.status);
								}
								catch (RemoteException e)
								{
									//
								}
							}
						}
					}
					return;
				}
				
				case HANDLE_DISCONNECT:
				{
					// Handle a disconnect.
					int disconnect_code = (Integer)msg.obj;
					
					// Only the first of several queued disconnects acts. Later ones are absorbed
					// until a new Connector clears the flag.
					if(!disconnecting)
					{
						// Mark this as disconnecting to trample other disconnect method calls.
						disconnecting = true;
						
						// Update all the callbacks back.
						int N = callbacks.beginBroadcast();
						for(int index=0; index<N; ++index)
						{
							try
							{
								// Observers hear about the disconnect before the socket is closed.
								callbacks.getBroadcastItem(index).on_disconnected(disconnect_code);
							}
							catch (RemoteException e)
							{
								//
							}
						}
						// RemoteException is caught per observer, so one dead observer does not
						// skip the rest or this paired call.
						callbacks.finishBroadcast();
						
						// Dropping the reference does not stop the thread. Closing the socket
						// below makes its blocked read throw, and the disconnect it posts is
						// absorbed.
						reader = null;
						if(socket != null)
						{
							if(socket.isConnected())
							{
								try
								{
									socket.close();
								}
								catch (IOException e)
								{
									//
								}
							}
							socket = null;
						}
					}
					return;
				}

				// Dispatch a message to an Endpoint handler.
				case HANDLE_ENDPOINT_MESSAGE:
				{
					// Endpoint messages that arrive after a disconnect are dropped.
					if(socket == null)
						break;

					// Dispatch the message to the handler.
					try
					{
						MessageContext context = (MessageContext)msg.obj;
						
						DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
						
						// handle() runs on the handler thread, never on the reader thread.
						context.endpoint.handle(context, dos);
					}
					catch (IOException e)
					{
						// A write failure in any endpoint tears down the whole connection.
						disconnect(DISCONNECT_REASON_SOCKET);
					}
					break;
				}
			}
		}
	};
	
	// This sets up a connection to the server on its own thread, covering the DNS lookup, SSL handshake and
	// lobby join of setting up a connection.
	private class Connector extends Thread
	{
		ConnectRequest request = null;
		
		Connector(ConnectRequest request)
		{
			this.request = request;
		}
		
		/**
		 * Posts the outcome to the handler. This thread never assigns Connection's socket field.
		 */
		private void send_result(byte connect_result, long id, Socket socket)
		{
			IConnectCallback callback = null;
			
			if(request != null)
				callback = request.callback;
			
			// The socket is non-null only with status 4.
			ConnectResult results = new ConnectResult(connect_result, id, socket, request, callback);
			
			Message connect_result_msg = new Message();
			connect_result_msg.what = HANDLE_CONNECT_RESULT;
			connect_result_msg.obj = results;
			handler.sendMessage(connect_result_msg);
		}
		
		/**
		 * Status codes sent: 0 for I/O failure, 2 for a reply of the wrong type, 4 for success,
		 * otherwise the join result's own code.
		 */
		@Override
		public void run()
		{
			WorldID server = new WorldID(0);
			Action join = null;
			Socket connect_socket = null;
			
			// do the following:
			// - DNS lookup.
			// - SSL Handshake.
			// - Join server.
			
			// reset userId to be 0.
			userId = 0;
			
			// Create the right handshake data depending on guest or loggedin user.
			if(request.username != null)
			{
				// The presence of a username picks the logged-in join over the guest join.
				join = new Connect(request.username, request.hashed_password);
			}
			else
			{
				join = new ConnectAsGuest();
			}

			// Connect to SGP and join the lobby.
			try
			{			
				AmoebaSSLSocketFactory sslFactory = new AmoebaSSLSocketFactory();
				connect_socket = sslFactory.createSocket();

				InetSocketAddress remote_point = new InetSocketAddress(Connection.SERVER_URI, Connection.SGP_PORT);
				// Only this connect step is bounded by SOCKET_TIMEOUT, which is 10,000 ms.
				connect_socket.connect(remote_point, Connection.SOCKET_TIMEOUT);
			}
			catch(IOException e)
			{
				send_result((byte)0, 0, null);
				return;
			}
			catch (KeyManagementException e)
			{
				e.printStackTrace();
				send_result((byte)0, 0, null);
				return;
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				send_result((byte)0, 0, null);
				return;
			}
			catch (KeyStoreException e)
			{
				e.printStackTrace();
				send_result((byte)0, 0, null);
				return;
			}
			catch (UnrecoverableKeyException e)
			{
				e.printStackTrace();
				send_result((byte)0, 0, null);
				return;
			}
			
			// Join the lobby.
			try
			{
				// Write out the join request.
				DataOutputStream dos = new DataOutputStream(connect_socket.getOutputStream());
				join.write(dos, server);
				// Flushed before reading, so the request is sent before this thread blocks on the
				// reply.
				dos.flush();
				
				// Read in the join result.
				DataInputStream dis = new DataInputStream(connect_socket.getInputStream());
				
				Header inbound_header = new Header();
				inbound_header.read(dis);
				
				// 20 is the join result event type.
				if(inbound_header.get_type() != 20)
				{
					connect_socket.close();
					send_result((byte)2, 0, null);
					return;
				}
				
				JoinResult result = new JoinResult(dis);
				
				// Did we successfully join the lobby?
				if(!result.is_success())
				{
					// Nope! clean up and callback the failure.
					connect_socket.close();
					// The server's own result code is passed through as the status.
					send_result(result.get_result(), 0, null);
					return;
				}
				
				// Save the information, the process was successful after all.
				userId = result.get_id();
			}
			catch(IOException e)
			{

				if(connect_socket != null && connect_socket.isConnected())
				{
					try
					{
						connect_socket.close();
					}
					catch (IOException e1)
					{
						//
					}
				}

				send_result((byte)0, 0, null);
				return;
			}

			// Ownership of connect_socket passes to the handler, which stores it as socket.
			send_result((byte)4, userId, connect_socket);
		}
	}

	// The reader thread for the SGP socket.
	private class SGPReader extends Thread
	{
		/**
		 * Loops until a read fails, including when HANDLE_DISCONNECT closes the socket. It then
		 * posts a disconnect, ignored if one is already running.
		 */
		@Override
		public void run()
		{
			try
			{
				DataInputStream dis = new DataInputStream(socket.getInputStream());

				while(true)
				{
					// Block on receiving a message.
					Header inbound_header = new Header();
					inbound_header.read(dis);
					
					// try and retrieve the endpoint dispatcher from the inmap.
					Endpoint endpoint = endpoints.get(inbound_header.get_destination().get());
					
					// If the endpoint does not exist, then skip the message.
					if(endpoint == null)
					{
						// Skipping exactly get_size bytes after the header keeps the stream
						// aligned on the next header.
						for(int i=0; i<inbound_header.get_size(); ++i)
						{
							dis.readByte();
						}
						continue;
					}

					// Create the event data from the inbound stream, make sure to skip if null.
					java.lang.Object event_data = endpoint.parse(inbound_header.get_type(), dis);
					if(event_data == null)
					{
						// For some reason the event wasn't created, the event type could be invalid.
						// For protection bleed out the rest of the message in case the endpoint
						// was bad.
						for(int i=0; i<inbound_header.get_size(); ++i)
						{
							dis.readByte();
						}
						continue;
					}

					// Now dispatch the event to the endpoint handler thread.
					MessageContext context = new MessageContext(inbound_header.get_type(), endpoint);
					context.data = event_data;
					if(context.data != null)
					{
						Message dispatch = new Message();
						dispatch.obj = context;
						dispatch.what = HANDLE_ENDPOINT_MESSAGE;
						// Handing off here keeps endpoint handling off this blocking reader
						// thread.
						handler.sendMessage(dispatch);
					}
				}
			}
			catch(IOException e)
			{
				// A reader that a disconnect or a newer connect has replaced posts nothing.
				if(reader == this)
					disconnect(DISCONNECT_REASON_SOCKET);
			}
		}
	}

	/**
	 * A null username marks a guest request.
	 */
	private class ConnectRequest
	{
		public ConnectRequest(IConnectCallback callback)
		{
			this.callback = callback;
		}

		public ConnectRequest(String username, String hashed_password, IConnectCallback callback)
		{
			this.username = username;
			this.hashed_password = hashed_password;
			this.callback = callback;
		}
		
		String username;
		String hashed_password;
		IConnectCallback callback;
	}
	
	/**
	 * pid carries the user id from the join result.
	 */
	private class ConnectResult
	{
		public ConnectResult(byte status, long pid, Socket socket, ConnectRequest request, IConnectCallback callback)
		{
			this.status = status;
			this.pid = pid;
			this.socket = socket;
			this.callback = callback;
			this.request = request;
		}

		byte status;
		long pid;
		ConnectRequest request;
		Socket socket;
		IConnectCallback callback;
	}

	// The private constructor.
	private Connection()
	{
		//
	}

	public static Connection get_instance()
	{
		return instance;
	}

	/**
	 * Reads 0 while a Connector is running and after a failed join. Written from the Connector
	 * thread.
	 */
	public long getUserId()
	{
		return userId;
	}

	public void sendMessage(Message message)
	{
		handler.sendMessage(message);
	}

	public void deregisterEndpoint(Endpoint endpoint)
	{
		endpoints.remove(endpoint.getEndpointID());
	}

	public void registerEndpoint(Endpoint endpoint)
	{
		// Replaces any endpoint already registered under the same id.
		endpoints.put(endpoint.getEndpointID(), endpoint);
	}

	public Endpoint getEndpoint(int eid)
	{
		return endpoints.get(eid);
	}
	
	/**
	 * Only posts a message. Teardown happens later on the handler thread, so the socket may still
	 * be open when this returns.
	 */
	public void disconnect(int reason)
	{
		Message disconnect_msg = new Message();
		disconnect_msg.what = HANDLE_DISCONNECT;
		switch(reason)
		{
		case DISCONNECT_REASON_DEFAULT:
		case DISCONNECT_REASON_MAINTENANCE:
		case DISCONNECT_REASON_SOCKET:
			break;
		default:
			reason = DISCONNECT_REASON_DEFAULT;
			break;
		}
		disconnect_msg.obj = reason;
		handler.sendMessage(disconnect_msg);
	}
	
	private IConnect.Stub stub = new IConnect.Stub()
	{
		@Override
		public boolean connectAsGuest(IConnectCallback callback) throws RemoteException
		{
			ConnectRequest connect_guest_request = new ConnectRequest(callback);
			
			Message connect_guest = new Message();
			connect_guest.what = HANDLE_CONNECT;
			connect_guest.obj = connect_guest_request;
			handler.sendMessage(connect_guest);
			// Always true; the real outcome arrives later through the callback.
			return true;
		}
		
		@Override
		public boolean connect(String uname, String password, IConnectCallback callback) throws RemoteException
		{
			ConnectRequest connect_request =  new ConnectRequest(uname, password, callback);
			
			Message connect = new Message();
			connect.what = HANDLE_CONNECT;
			connect.obj = connect_request;
			handler.sendMessage(connect);
			return true;
		}

		@Override
		public void open(IConnectCallback callback) throws RemoteException
		{
			// A null callback is ignored.
			if(callback != null)
				callbacks.register(callback);
		}

		@Override
		public void close(IConnectCallback callback) throws RemoteException
		{
			if(callback != null)
				callbacks.unregister(callback);
		}

		@Override
		public void disconnect() 
		{
			instance.disconnect(DISCONNECT_REASON_DEFAULT);
		}

	};
	
	public IConnect.Stub get_stub()
	{
		return stub;
	}
}
