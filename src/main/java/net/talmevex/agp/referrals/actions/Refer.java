/*
 * Encodes a referral action: write sends a header with the refer message type, the payload size
 * and the destination, then the user id and the referrer id as big-endian longs.
 */
package net.talmevex.agp.referrals.actions;

import java.io.DataOutputStream;
import java.io.IOException;

import net.talmevex.agp.Action;
import net.talmevex.agp.Header;
import net.talmevex.agp.WorldID;
import net.talmevex.agp.referrals.Messages;

public class Refer extends Action {
    private long userId;
    private long referrerId;
    
    public Refer(long userId, long referrerId) {
        this.userId = userId;
        this.referrerId = referrerId;
    }
    
    public int get_serial_size() {
        return 16; //2longs
    }
    
    public void write(DataOutputStream out, WorldID dest) throws IOException {
        // The header's size comes from get_serial_size, so it must stay 16 while write sends
        // exactly these two longs.
        Header ref_header = new Header(Messages.TYPE_ACTION_REFER, get_serial_size(), dest);
        ref_header.write(out);
        out.writeLong(userId);
        out.writeLong(referrerId);
    }
}
