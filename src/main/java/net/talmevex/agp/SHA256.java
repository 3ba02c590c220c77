/*
 * Holds a digest as 64 lowercase hex characters, either computed from a string or set directly. It
 * sends exactly 64 bytes of that text over the wire with no length prefix, and a Parcel carries it
 * as a string.
 */
package net.talmevex.agp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256 extends NetData implements Parcelable {
	String data;

	public SHA256() {
	}

	public SHA256(String str) throws NoSuchAlgorithmException {
		// this constructor creates a sha256 digest from a string
		data = "";
		MessageDigest md = MessageDigest.getInstance("SHA256");
		md.update(str.getBytes());
		byte[] mdbytes = md.digest();
		for (int i = 0; i < mdbytes.length; i++) {
			// Adding 256 forces a three-digit hex string, so substring(1) keeps two digits with
			// any leading zero: byte 0x0a gives 266, then "10a", then "0a".
			data += Integer.toString(256 + (0xff & mdbytes[i]),16).substring(1);
		}
	}

	protected SHA256(Parcel parcel) {
		data = parcel.readString();
	}

	public void set_digest(String hash) {
		data = hash;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		// Sends exactly 64 bytes, the hex length of a 32-byte digest, matching the fixed 64 that
		// read expects.
		out.write(data.getBytes(), 0, 64);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// Reads exactly 64 bytes and decodes them with the platform default charset.
		byte[] str = new byte[64];
		in.readFully(str);
		data = new String(str);
	}

	@Override
	public int get_serial_size() {
		return 64;
	}

	public String toString() {
		return data;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
	}

	public static final Parcelable.Creator<SHA256> CREATOR = new Parcelable.Creator<SHA256>() {
		public SHA256 createFromParcel(Parcel in) {
			return new SHA256(in);
		}

		public SHA256[] newArray(int size) {
			return new SHA256[size];
		}
	};
}
