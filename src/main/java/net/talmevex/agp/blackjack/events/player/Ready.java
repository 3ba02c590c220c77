/*
 * Decodes a player-ready event: a seat index byte followed by a chip count long.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Ready extends Event {
	private byte index;
	private long chips;

	public Ready(DataInputStream in) throws IOException {
		index = in.readByte();
		chips = in.readLong();
	}

	public byte get_index(){
		return index;
	}

	public long getChips(){
		return chips;
	}

	@Override
	public int get_serial_size() {
		// One byte plus an 8-byte long give 9.
		return 9;
	}
}
