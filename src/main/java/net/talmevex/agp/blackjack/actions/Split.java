package net.talmevex.agp.blackjack.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;

public class Split extends Action {
	public Split(){}

	@Override
	public int get_serial_size() {
		return 0;
	}

	@Override
	public void write(DataOutputStream out, WorldID dest) throws IOException {
		// Type byte 26; get_serial_size is 0, so only the header goes out.
		Header header = new Header((byte) 26, get_serial_size(), dest);
		header.write(out);
	}
}
