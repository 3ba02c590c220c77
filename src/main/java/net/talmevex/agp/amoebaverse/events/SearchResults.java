package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;
import net.talmevex.agp.amoebaverse.objects.World;

/** A list of worlds and some of their information - returned after a client
 *  searches for worlds.
 *
 *  Packet Bytes: <br>
 *  -[1]hits -- number of results returned <br>
 *  [amoebaverse.objects.World]worlds[] -- A list of world data
 */
public class SearchResults extends Event {
    /**
     * Read as an unsigned byte, 0 to 255.
     */
    private int hits = 0;
    private World worlds[];

    public SearchResults(DataInputStream in) throws IOException {
        hits = in.readUnsignedByte();
        // A zero count leaves worlds null and reads nothing more from the stream.
        if (hits != 0) {
          worlds = new World[hits]; // create array of size 'hits'
          for (int i = 0; i < hits; i++) {
            // Each World consumes its own variable-length bytes, so the worlds must be read in
            // sequence.
            World world = new World(in);
            worlds[i] = world;
          }
        }
    }

    /** Gets the number of worlds in the result set */
    public int get_hits() {
        return hits;
    }
    
    /** Returns the ith world.
     *  If an invalid index is given, function returns null
     */
    public World get_world(int index) {
        // The bounds check on hits comes first, so a zero-hit result returns null without touching
        // the null array.
        return ( (index < 0 || index >= hits) ? null : worlds[index] );
    }
    
    public int get_serial_size() {
        int size = 1;
        for (int i = 0; i < hits; i++) {
            size += worlds[i].get_serial_size();
        }
        return size;
    }
}
