/*
 * Models a fixed seven-byte message header that holds a destination world, a message type and a
 * payload size. write and read use the same order: destination, then type, then size. A header
 * written by one side is read back field for field by the other.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Header extends NetData {

	// world id (4) + type (1) + size (2)
	private static final int HEADER_SIZE = 7;
	
	WorldID 	destination;
	short 		size;
	byte 		type;
	
	public WorldID get_destination(){
		return destination;
	}
	
	public byte get_type(){
		return type;
	}
	
	public short get_size(){
		return size;
	}
	
	public Header(){
		destination = new WorldID(0);
		size = 0;
		type = 0;
	}
	
	public Header(byte type, int size){
		destination = new WorldID(0);
		this.type = type;
		this.size = (short) size;
	}
	
	public Header(byte type, int size, WorldID destination){
		this.destination = destination;
		this.type = type;
		// Sizes above 1024 are stored as 1024, so 2000 becomes 1024 and 500 stays 500.
		this.size = (short) (size > 1024 ? 1024 : size); 
	}
	
	public void write(DataOutputStream out) throws IOException{
		destination.write(out);
		out.writeByte(type);
		out.writeShort(size);
	}
	public void read (DataInputStream in) throws IOException{
		destination.read(in);
		type = in.readByte();
		size = in.readShort();
	}
	public int get_serial_size(){
		return HEADER_SIZE;
	}
}
