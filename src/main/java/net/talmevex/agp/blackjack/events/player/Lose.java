/*
 * Decodes a lost-hand event: seat index, hand index and a type byte (plain loss or bust, per
 * TYPE_LOSE and TYPE_BUST), then a chip count long.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Lose extends Event {
	public static final int TYPE_LOSE = 0, TYPE_BUST = 1;

	private byte index;
	private long chips;
	private byte handIndex;
	private byte type;

	public Lose(DataInputStream in) throws IOException {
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

	public byte getType() {
		return type;
	}

	public long getChips(){
		return chips;
	}

	@Override
	public int get_serial_size() {
		// Three bytes plus an 8-byte long give 11.
		return 11;
	}
}
