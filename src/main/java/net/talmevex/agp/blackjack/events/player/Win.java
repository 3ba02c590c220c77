/*
 * Decodes a winning-hand event: seat index, hand index and a type byte (plain win or blackjack,
 * per TYPE_WIN and TYPE_BLACKJACK), then a chip count long.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Win extends Event {
	public static final int TYPE_WIN = 0, TYPE_BLACKJACK = 1;

	private byte index;
	private long chips;
	private byte handIndex;
	private byte type;

	public Win(DataInputStream in) throws IOException {
		index = in.readByte();
		handIndex = in.readByte();
		type = in.readByte();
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

	public byte get_win_type(){ return type; }

	@Override
	public int get_serial_size() {
		// Three bytes plus an 8-byte long give 11.
		return 11;
	}
}
