/*
 * Decodes a dealer hit event whose whole body is one Card, so its serial size is exactly the
 * card's.
 */
package net.talmevex.agp.blackjack.events.dealer;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;
import net.talmevex.agp.blackjack.objects.Card;

public class Hit extends Event {
	Card card;

	public Hit(DataInputStream in) throws IOException {
		card = new Card(in);
	}

	public Card get_card(){
		return card;
	}

	@Override
	public int get_serial_size() {
		return card.get_serial_size();
	}
}
