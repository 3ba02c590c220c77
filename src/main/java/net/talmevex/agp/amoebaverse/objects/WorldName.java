package net.talmevex.agp.amoebaverse.objects;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.NetString;

/** A wrapper for a string that will be transferred over the network. Functions
 *  exactly as the name implies.
 */
public class WorldName extends NetString {
    
    /** Creates a WorldName object from a packet
     *  @param in The DataInputStream containing the packet
     */
    public WorldName(DataInputStream in) throws IOException {
        super(in);
    }

    /** Creates a world name object from a string
     *  @param name The name of the world
     */
    public WorldName(String name) {
        super(name);
    }
    
    public int max() {
        // World names are limited to 16, much shorter than the 1500 used for MOTD text.
        return 16;
    }
}
