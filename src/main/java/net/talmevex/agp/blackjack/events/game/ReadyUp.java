package net.talmevex.agp.blackjack.events.game;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/**
 * The game is in the readying up state. At this point, each of the seated
 * players should elect their bet amount so that the dealer can deal each hand.
 * 
 */
public class ReadyUp extends Event {
	/**
	 * A state change with no payload, so nothing is read from the stream.
	 */
	public ReadyUp(DataInputStream in) throws IOException {}

	@Override
	public int get_serial_size() {
		return 0;
	}
}
