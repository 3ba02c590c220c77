/*
 * Encodes a stats check-in action: write sends a header with the check-in message type, an 8-byte
 * size and the destination, then the player id as one big-endian long.
 */
package net.talmevex.agp.referrals.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.referrals.Messages;

public class StatsCheckIn extends Action {
    private long player_id;
    
    public StatsCheckIn(long player_id){
        this.player_id = player_id;
    }
    
    public int get_serial_size() {
        return 8; // 1 long
    }

    public void write(DataOutputStream out, WorldID dest) throws IOException {
        // The declared size must equal the single long written next.
        Header ref_header = new Header(Messages.TYPE_ACTION_STATS_CHECK_IN, get_serial_size(), dest);
        ref_header.write(out);
        out.writeLong(player_id);
    }
    
}
