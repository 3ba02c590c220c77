/*
 * World identifier stored as a four-byte int, built from a number or read from a stream.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldID extends NetUInt32 {

	public WorldID(DataInputStream in) throws IOException {
		super(0);
		read(in);
	}

	public WorldID(int id) {
		super(id);
	}

}
