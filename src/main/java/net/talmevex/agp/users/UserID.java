/*
 * Gives user identifiers their own type, built from a long or read from a stream through
 * NetUInt64.
 */
package net.talmevex.agp.users;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.NetUInt64;

public class UserID extends NetUInt64 {
	
	public UserID(long id) {
		super(id);
	}
	
	public UserID(DataInputStream in) throws IOException {
		super(in);
	}
	
}
