/*
 * Base for values that only report their size in bytes on the wire.
 */
package net.talmevex.agp;

public abstract class Object {
	public abstract int get_serial_size();
}
