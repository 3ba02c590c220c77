package net.talmevex.agp.amoebaverse.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;

/** Create a connect request to log in as guest
 *
 *  Packet Bytes: <br>
 *      -[4]action_id<br>
 */
public class ConnectAsGuest extends Action {

    /**
     * Body is only the trailing int from write(); there are no credentials.
     */
    public int get_serial_size() {
        return 4;
    }


    public void write(DataOutputStream out, WorldID dest) throws IOException {
        // Type byte 6 separates this from Connect (5); both end in the same int.
        Header header = new Header((byte)6, get_serial_size(), dest);
        header.write(out);
        out.writeInt(12);
    }
    
}
