package net.talmevex.agp;

import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Endpoint class is used by the Connection class to abstract a callback API for
 * Message handling.
 *
 * NOTE: This API provides a simple way to filter incoming messages. The Connection class
 * constructs Endpoint dispatch map which can do the message filtering on its behalf
 * and route the message with only the destination id in the Header.
 *
 */
public abstract class Endpoint
{
	/**
	 * Key under which Connection registers this endpoint. Inbound headers whose destination
	 * matches it are routed here. parse() runs on the reader thread and handle() on the handler
	 * thread.
	 */
	protected int mEndpointID;
	
	/**
	 * Fixed at construction. Changing mEndpointID after registering leaves the map entry under the
	 * old key, so deregisterEndpoint would miss it.
	 */
	protected Endpoint(int endpointID)
	{
		mEndpointID = endpointID;
	}
	
	public int getEndpointID()
	{
		return mEndpointID;
	}
	
	/**
	 * This method is called when after an Endpoint has joined the Connection and it must prepare a connection to the server application.
	 * 
	 * This method must return true, if it fails it must return false.
	 * 
	 * @param data A value to identify the Endpoint for joining/leaving.
	 * @return True if the Endpoint joined, false on failure.
	 */
	public abstract boolean join(long data);
	
	/**
	 * This method is called when the Connection object will be exiting, and allows the Endpoint to inform the server of the exit.
	 * 
	 * This method must return true, if it fails it must return false.
	 * 
	 * @param data A value to identify the Endpoint for joining/leaving.
	 * @return True if the Endpoint left, false on failure.
	 */
	public abstract boolean leave(long data);
	
	/**
	 * This method is called after a Connection is established with the server.
	 * 
	 * This method must return true, if it fails it must return false.
	 * 
	 * @return True if this Endpoint opens successfully, false on failure.
	 */
	public abstract boolean open();
	
	/**
	 * This method is called before a Connection drops its connection with the server.
	 * 
	 * This method must return true, if it fails it must return false.
	 * 
	 * @return True if this Endpoint closes successfully, false on failure.
	 */
	public abstract boolean close();
	
	/**
	 * This method is called immediately after the Header Packet of a message is read into a Header object.
	 * 
	 * @param token A byte representing the messages type.
	 * @param dis The input stream where the message data can be found.
	 * @return The parsed message data to dispatch, or null if the message should be skipped.
	 * @throws IOException
	 */
	public abstract java.lang.Object parse(byte token, DataInputStream dis) throws IOException;

	/**
	 * This method is called when the a message is being handled
	 * 
	 * @param context The incoming context record of the message.
	 * @param dos The stream to send outbound messages.
	 * @return True if successful, false otherwise.
	 */
	public abstract boolean handle(MessageContext context, DataOutputStream dos) throws IOException;
	
	public abstract IBinder get_binder();
}
