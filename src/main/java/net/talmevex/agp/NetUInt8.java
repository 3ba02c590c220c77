/*
 * Wraps a single byte that is read and written as one byte on the wire.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NetUInt8 extends NetData{

	private byte data;
	
	protected NetUInt8(byte val){
		data = val;
	}
	
	protected NetUInt8(DataInputStream in) throws IOException {
		// Boxing and unboxing through Byte leaves the value exactly as readByte returned it,
		// signed from -128 to 127.
		data = ( new Byte(in.readByte()) ).byteValue();
	}
	
	public byte get(){
		return data;
	}
	
	public void set(byte val){
		data = val;
	}

	@Override
	public int get_serial_size() {
		return 1;
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		data = (new Byte(in.readByte())).byteValue();
		
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeByte(data);
	}
}
