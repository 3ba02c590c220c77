/*
 * Base for values whose write also takes the destination WorldID, with read and get_serial_size as
 * in NetData.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class NetType {
	
	public abstract void write(DataOutputStream out, WorldID destination ) throws IOException;
	public abstract void read (DataInputStream in) throws IOException;
	public abstract int  get_serial_size();

}
