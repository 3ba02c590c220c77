package net.talmevex.agp.blackjack.events.game;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/**
 * The game is in the playing state. The cards are juggled about until someone
 * busts or stays OR everyone has stayed.
 * 
 */
public class Playing extends Event {
	/**
	 * A state change with no payload; nothing is read from the stream.
	 */
	public Playing(DataInputStream in) throws IOException {}

	@Override
	public int get_serial_size() {
		return 0;
	}
}
