/*
 * Sends a ready-nudge request as a header-only message whose Header holds the ready-nudge type,
 * the size reported by get_serial_size and the destination world passed to write.
 */
package net.talmevex.agp.blackjack.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.blackjack.Messages;

public class ReadyNudge extends Action {
	public ReadyNudge(){}

	@Override
	public int get_serial_size() { return 0; }

	@Override
	public void write(DataOutputStream out, WorldID dest) throws IOException {
		// A zero-length payload, so the header is the whole message.
		Header header = new Header(Messages.TYPE_ACTION_READY_NUDGE, get_serial_size(), dest);
		header.write(out);
	}
}
