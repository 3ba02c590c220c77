/*
 * Sends a turn-nudge request naming a seat: write emits a Header with the turn-nudge type and a
 * one-byte payload size, then the seat index given to the constructor.
 */
package net.talmevex.agp.blackjack.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.blackjack.Messages;

public class TurnNudge extends Action {
	/**
	 * Seat the nudge targets, written as one signed byte.
	 */
	byte seat_index;

	public TurnNudge(byte seat_index){
		this.seat_index = seat_index;
	}

	@Override
	public int get_serial_size() { return 1; }

	@Override
	public void write(DataOutputStream out, WorldID dest) throws IOException {
		// The payload size of 1 matches the single byte written below.
		Header header = new Header(Messages.TYPE_ACTION_TURN_NUDGE, get_serial_size(), dest);
		header.write(out);
		out.writeByte(seat_index);
	}
}
