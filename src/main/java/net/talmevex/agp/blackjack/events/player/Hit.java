/*
 * Decodes a player hit event: the seat index byte, the hand index byte, then the dealt Card.
 * get_serial_size adds those two bytes to the card's size.
 */
package net.talmevex.agp.blackjack.events.player;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;
import net.talmevex.agp.blackjack.objects.Card;

public class Hit extends Event {
	byte seat_index, handIndex;
	Card card;

	public Hit(DataInputStream in) throws IOException {
		seat_index = in.readByte();
		handIndex = in.readByte();
		card = new Card(in);
	}

	public byte get_seat_index(){
		return seat_index;
	}

	public byte getHandIndex() {
		return handIndex;
	}

	public Card get_card(){
		return card;
	}

	@Override
	public int get_serial_size() {
		return card.get_serial_size() + 2;
	}
}
