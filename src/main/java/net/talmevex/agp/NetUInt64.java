/*
 * Wraps a long that goes over the wire as eight big-endian bytes through readLong and writeLong.
 * Its constructors are protected, so instances come from subclasses or this package. read
 * overwrites the value in place.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetUInt64 extends NetData {

	private long data;
	
	protected NetUInt64(long val){
		data = val;
	}

	protected NetUInt64(DataInputStream in) throws IOException {
		data = in.readLong();
	}
	
	public long get(){
		return data;
	}
	
	public void set(long val){
		data = val;
	}

	@Override
	public int get_serial_size() {
		return 8;
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		data = in.readLong();
		
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeLong(data);
		
	}
}
