/*
 * Bundles a message type and an endpoint with a payload field that starts null.
 */
package net.talmevex.agp;

public class MessageContext {
	
	public byte type;
	public java.lang.Object data;
	public Endpoint endpoint;
	
	public MessageContext(byte type, Endpoint endpoint){
		this.type = type;
		data = null;
		this.endpoint = endpoint;
	}

}
