/*
 * Holds a length-limited string that goes over the wire as a two-byte unsigned length followed by
 * one byte per character, and through a Parcel as a plain string. Each subclass sets the limit
 * through max(), which the String constructor, set and read all check.
 */
package net.talmevex.agp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class NetString extends NetData implements Parcelable {

	String data;

	protected NetString(){
		data = new String("");
	}
	
	protected NetString(DataInputStream in) throws IOException {
		read(in);
	}
	
	protected NetString(String val){
		if(val.length() > max()){
			throw new ArrayIndexOutOfBoundsException();
		}
		data = val;
	}
	
	public boolean set(String val){
		if(val.length() > max()){
			return false;
		}
		data = val;
		return true;
	}
	
	abstract public int max();

	@Override
	public void write(DataOutputStream out) throws IOException {
		// writeBytes keeps only the low eight bits of each char. read's ISO-8859-1 decoding turns
		// those bits back into the same char for values below 256.
		out.writeShort((short)data.length() & 0xffff);
		out.writeBytes(data);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// Masking with 0xffff treats the prefix as unsigned, 0 to 65535, before it is compared
		// with max().
		int length = in.readShort() & 0xffff;
		if (length > max()){
			throw new IOException();
		}
		byte[] str = new byte[length];
		in.readFully(str, 0, length);
		data = new String(str, "ISO-8859-1");
	}

	@Override
	public int get_serial_size() {
		return data.length() + 2;
	}
	
	public String toString(){
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	protected NetString(Parcel in){
		data = in.readString();
	}

	public void readFromParcel(Parcel in){
		data = in.readString();
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(data);
	}
}
