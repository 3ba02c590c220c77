package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/** Tells a client that the server is about to shutdown.
 *
 *  Packet Bytes: none
 */
public class ShuttingDown extends Event {
    
    /**
     * The message has no body, so nothing is read.
     */
    public ShuttingDown(DataInputStream in) throws IOException {
    }
	
    public int get_serial_size() { return 0; }
}
