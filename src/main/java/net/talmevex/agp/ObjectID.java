/*
 * Object identifier held as a four-byte int, built from a number or read from a stream.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectID extends NetUInt32 {

	public ObjectID(int id) {
		super(id);
	}

	public ObjectID(DataInputStream in) throws IOException {
		super(in);
	}
}
