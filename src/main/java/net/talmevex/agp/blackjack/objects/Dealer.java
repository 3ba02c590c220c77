package net.talmevex.agp.blackjack.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.WorldID;

/**
 * The dealer is carried only as its world id.
 */
public class Dealer extends net.talmevex.agp.Object {
	WorldID id;

	public Dealer(DataInputStream in) throws IOException {
		id = new WorldID(in);
	}

	/**
	 * The size follows whatever the id's own encoding takes.
	 */
	public int get_serial_size() {
		return id.get_serial_size();
	}
}
