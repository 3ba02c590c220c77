package net.talmevex.agp.amoebaverse.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

/** Represents an award a user has earned for something.
 *
 *  Packet Bytes:
 *  -[1] award_id
 *  -[8] chips
 */
public class EarnedAward extends Event {
    public static final byte DAILY_LOGIN_BONUS = 0;
    public static final byte MULTI_DAILY_LOGIN_BONUS = 1;
    
   public byte awardId;
   public long chips;

   /**
    * Leaves awardId and chips at 0 until the public fields are set.
    */
   public EarnedAward () {}
   
   public EarnedAward(DataInputStream in) throws IOException {
	// Award byte first, then the 8-byte chip count.
	awardId = in.readByte();
	chips = in.readLong();
    }

    public int get_serial_size() {
        // award_id(1) + chips(8) = 9.
        return 9;
    }
}
