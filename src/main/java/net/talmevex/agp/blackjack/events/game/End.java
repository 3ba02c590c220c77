/*
 * Decodes the game-end event; its body is empty, so nothing is read.
 */
package net.talmevex.agp.blackjack.events.game;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class End extends Event {
	public End(DataInputStream in) throws IOException {}

	@Override
	public int get_serial_size() {
		return 0;
	}
}
