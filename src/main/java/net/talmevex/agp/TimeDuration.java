/*
 * Holds a count of seconds taken from one signed stream byte, so its values run from -128 to 127.
 */
package net.talmevex.agp;

import java.io.DataInputStream;
import java.io.IOException;

public class TimeDuration extends Object {

	private long seconds;

	public TimeDuration(DataInputStream in) throws IOException {
		this.seconds = in.readByte();
	}

	public long get_seconds() {
		return seconds;
	}

	@Override
	public int get_serial_size() {
		return 8;
	}

}
