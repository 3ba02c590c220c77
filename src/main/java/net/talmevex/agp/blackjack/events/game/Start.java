/*
 * Decodes the game-start event; the body is empty, so the constructor reads nothing.
 */
package net.talmevex.agp.blackjack.events.game;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class Start extends Event {
	public Start(DataInputStream in) throws IOException {}

	@Override
	public int get_serial_size() {
		return 0;
	}
}
