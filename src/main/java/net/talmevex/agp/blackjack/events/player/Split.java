/*
 * Decodes a player split event whose entire body is one byte, the seat index of the splitting
 * player.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Split extends Event {

	byte seatIndex;

	public Split(DataInputStream in) throws IOException {
		seatIndex = in.readByte();
	}

	public byte getSeatIndex() {
		return seatIndex;
	}

	@Override
	public int get_serial_size() {
		return 1;
	}
}
