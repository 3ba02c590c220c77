/*
 * Parses a 22-byte fixed-format timestamp after checking every separator and digit, and keeps it
 * as readable text without the fractional seconds. write rebuilds the wire form from that text,
 * and the Parcel methods carry the text itself. read or the Parcel constructor must set a value
 * before write can run.
 */
package net.talmevex.agp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PosixTime extends Object implements Parcelable {

	private String timeString;

	public PosixTime(){

	}


	// expects "yyyyMMddTHHmmss.ffffff" and keeps it as "yyyy-MM-dd HH:mm:ss"
	public void read (DataInputStream in) throws IOException{
		// readShort is signed, so any prefix other than 22, including negative ones, is rejected
		// before any text is read.
		int length = in.readShort();
		if ( length != 22 ){
			throw new IOException();
		}
		byte [] string = new byte[length];
		in.readFully(string, 0, length);
		// The 22 bytes split into eight date digits, 'T' at index 8, six time digits at 9 to 14,
		// '.' at 15 and six fraction digits at 16 to 21.
		if ( string[8] != 'T' || string[15] != '.'){
			throw new IOException();
		}
		if ( !allDigits(string, 0, 8) ) throw new IOException();
		if ( !allDigits(string, 9, 6) ) throw new IOException();
		if ( !allDigits(string, 16, 6) ) throw new IOException();
		String tmp = new String(string);
		// The substring indexes skip the 'T' at index 8 and stop before the '.' at 15, so the six
		// fraction digits are not kept.
		timeString = 
				tmp.substring(0, 4) + "-" +
				tmp.substring(4, 6) + "-" +
				tmp.substring(6, 8) + " " +
				tmp.substring(9, 11) + ":" +
				tmp.substring(11, 13) + ":" +
				tmp.substring(13, 15);
	}

	// writes the kept text back in the read pattern; the fraction that read dropped goes out as zeros
	public void write(DataOutputStream out) throws IOException{
		String t = timeString;
		out.writeShort(22);
		out.writeBytes(t.substring(0, 4) + t.substring(5, 7) + t.substring(8, 10) + "T"
				+ t.substring(11, 13) + t.substring(14, 16) + t.substring(17, 19) + ".000000");
	}

	public PosixTime(Parcel parcel) {
		timeString = parcel.readString();
	}

	public String getString(){
		return timeString;
	}

	@Override
	public int get_serial_size() {
		// 24 counts the two-byte length prefix plus the 22 text bytes.
		return 24;
	}

	private boolean allDigits(byte[] s, int offset, int n){
		// Walks the n bytes from offset+n-1 down to offset and fails on the first byte outside '0'
		// to '9'.
		for ( int i = n - 1; i >= 0 ; i-- ){
			if ( s[offset + i] < '0' || s[offset + i] > '9') return false;
		}
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
	   parcel.writeString(timeString);
	}

	public static final Parcelable.Creator<PosixTime> CREATOR = new Parcelable.Creator<PosixTime>() {
		public PosixTime createFromParcel(Parcel in) {
			return new PosixTime(in);
		}

		public PosixTime[] newArray(int size) {
			return new PosixTime[size];
		}
	};
}
