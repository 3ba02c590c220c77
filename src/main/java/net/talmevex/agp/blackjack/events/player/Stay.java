/*
 * Decodes a player stay event; its one-byte body is the seat index, so get_serial_size is 1.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Stay extends Event {
	private byte seat_index;

	public Stay(DataInputStream in) throws IOException {
		seat_index = in.readByte();
	}

	public byte getSeatIndex() {
		return seat_index;
	}

	@Override
	public int get_serial_size() {
		return 1;
	}
}
