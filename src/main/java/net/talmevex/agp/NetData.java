/*
 * Base for values that write themselves to a data stream, read themselves back and report their
 * encoded size in bytes.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class NetData {

	public abstract void write(DataOutputStream out) throws IOException;
	public abstract void read (DataInputStream in)  throws IOException;
	public abstract int get_serial_size();
}
