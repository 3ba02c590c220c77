/*
 * Decodes a push event for one hand: seat index byte, hand index byte, then a chip count long,
 * read in that stream order.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Push extends Event {
	private byte index;
	private long chips;
	private byte handIndex;

	public Push(DataInputStream in) throws IOException {
		index = in.readByte();
		handIndex = in.readByte();
		chips = in.readLong();
	}

	public byte getHandIndex() {
		return handIndex;
	}

	public byte get_seat_index(){
		return index;
	}

	public long getChips(){
		return chips;
	}

	@Override
	public int get_serial_size() {
		// Two bytes plus an 8-byte long give 10.
		return 10;
	}
}
