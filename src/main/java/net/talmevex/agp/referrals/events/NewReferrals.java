/*
 * The constructor reads a one-byte referral count from the stream, and get_serial_size reports
 * that one byte.
 */
package net.talmevex.agp.referrals.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class NewReferrals extends Event {

    private byte count;

    public NewReferrals(DataInputStream ins) throws IOException {
        count = ins.readByte();
    }

    public byte getCount(){
        return count;
    }
    
    public int get_serial_size() {
        return 1;
    }

}
