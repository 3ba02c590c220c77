/*
 * Sends a ready request carrying the player's bet: write emits a Header with the ready type and an
 * 8-byte payload size, then the bet as a big-endian long.
 */
package net.talmevex.agp.blackjack.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.blackjack.Messages;

public class Ready extends Action {
	/**
	 * Bet amount set once by the constructor and sent unchanged.
	 */
	private long bet;

	public Ready(long bet){
		this.bet = bet;
	}

	@Override
	public int get_serial_size() { return 8; }

	@Override
	public void write(DataOutputStream out, WorldID dest) throws IOException {
		// The payload size of 8 must match the single writeLong below.
		Header header = new Header(Messages.TYPE_ACTION_READY, get_serial_size(), dest);
		header.write(out);
		out.writeLong(bet);
	}
}
