/*
 * Outbound message base: gives its encoded size and writes itself for a destination.
 */
package net.talmevex.agp;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Action
{
	public abstract int get_serial_size();

	public abstract void write(DataOutputStream dos, WorldID destination) throws IOException;
}
