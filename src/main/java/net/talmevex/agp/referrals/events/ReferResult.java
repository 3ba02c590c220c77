/*
 * The constructor reads one result byte, and getResult returns it unchanged. The class names codes
 * 0, 1 and 2 as ok, already referred and failed.
 */
package net.talmevex.agp.referrals.events;

import java.io.DataInputStream;
import java.io.IOException;

import net.talmevex.agp.Event;

public class ReferResult extends Event {
    private static byte RESULT_OK = 0;
    private static byte RESULT_ALREADY_REFERRED = 1;
    private static byte RESULT_FAILED = 2;
    private byte result;
    
    public ReferResult(DataInputStream ins) throws IOException {
        result = ins.readByte();
    }
    
    public byte getResult(){
        return result;
    }
 
    public int get_serial_size() {
        return 1;
    }
}
