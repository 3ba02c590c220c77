/*
 * Wraps an eight-byte long that is read from a stream or given directly.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.IOException;

public class Lollies extends NetUInt64 {

	public Lollies(DataInputStream in) throws IOException {
		super(in);
	}

	public Lollies(long val) {
		super(val);
	}
	

}
