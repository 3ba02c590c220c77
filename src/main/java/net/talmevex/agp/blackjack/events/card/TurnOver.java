/*
 * Decodes a turned-over card event from the stream in this order: seat index, hand index, the
 * Card, then a target byte telling whether the card is the dealer's or a player's.
 */
package net.talmevex.agp.blackjack.events.card;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;
import net.talmevex.agp.blackjack.objects.Card;

public class TurnOver extends Event {
	private static final int TARGET_PLAYER = 0, TARGET_DEALER = 1;

	private byte index, handIndex;
	private Card card;
	private byte target;

	public TurnOver(DataInputStream in) throws IOException {
		index = in.readByte();
		handIndex = in.readByte();
		card = new Card(in);
		target = in.readByte();
	}

	public boolean is_dealers(){
		return target == TARGET_DEALER;
	}

	public byte getHandIndex() {
		return handIndex;
	}

	public byte get_seat_index(){
		return index;
	}

	public Card get_card(){
		return card;
	}

	@Override
	public int get_serial_size() {
		// Two index bytes plus the target byte, added to the card's own size.
		return card.get_serial_size() + 2 + 1;
	}
}
