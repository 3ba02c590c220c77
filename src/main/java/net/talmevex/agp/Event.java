/*
 * Inbound message base, exposing only its encoded size.
 */
package net.talmevex.agp;

public abstract class Event
{
	public abstract int get_serial_size();
}
