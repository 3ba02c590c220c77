/*
 * Sends a hit request by writing one Header that pairs the hit message type with the destination
 * world; its size field comes from get_serial_size, so the header and body agree.
 */
package net.talmevex.agp.blackjack.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.blackjack.Messages;

public class Hit extends Action {
	public Hit(){}

	@Override
	public int get_serial_size() { return 0; }

	@Override
	public void write(DataOutputStream out, WorldID dest) throws IOException {
		// get_serial_size is 0, so only the header goes out.
		Header header = new Header(Messages.TYPE_ACTION_HIT, get_serial_size(), dest);
		header.write(out);
	}
}
