/*
 * Wraps an int that goes over the wire as four big-endian bytes through readInt and writeInt. Its
 * constructors are protected, so instances come from subclasses or this package. read overwrites
 * the value in place.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetUInt32 extends NetData {

	private int data;
	
	protected NetUInt32(int val){
		data = val;
	}

	protected NetUInt32(DataInputStream in) throws IOException {
		data = in.readInt();
	}
	
	public int get(){
		return data;
	}
	
	public void set(int val){
		data = val;
	}

	@Override
	public int get_serial_size() {
		return 4;
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		data = in.readInt();
		
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(data);
		
	}
}
