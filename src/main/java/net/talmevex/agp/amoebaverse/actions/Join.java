package net.talmevex.agp.amoebaverse.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;

/** Requests to join a specific world. The server responds with a JoinResult.
 *
 *  Packet Bytes:
 *      -[4] id
 */
public class Join extends Action {
    /**
     * Sent as a 4-byte int; JoinResult returns its id as an 8-byte long.
     */
    int id;
    
    /** Creates a join request for the specified world ID
     *
     * @param id Specific world to join
     */
    public Join(int id) {
        this.id = id;
    }
    
    public void write(DataOutputStream out, WorldID dest) throws IOException {
        // Body is just the 4-byte id, matching get_serial_size().
        Header header = new Header((byte)7, get_serial_size(), dest);
        header.write(out);
        out.writeInt(id);
    }
    
    public int get_serial_size() { return 4; }
    
    public String toString() {
        return "" + id;
    }
}
